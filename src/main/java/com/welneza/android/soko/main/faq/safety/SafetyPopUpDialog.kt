/*
 * Displays one safety pop-up as a dialog without a title bar. newInstance puts the PopUpData into
 * the fragment's arguments Bundle, which is kept when the fragment is recreated. onViewCreated
 * reads it back and reveals the message container for type 0 or the image container for type 1,
 * loading the image from assets. The OK button only dismisses the dialog.
 */
package com.welneza.android.soko.main.faq.safety

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.welneza.android.soko.R
import java.io.IOException
import java.io.InputStream

class SafetyPopUpDialog : DialogFragment() {
    companion object {

        private var DATA_KEY = "dadada"

        fun newInstance(
            message: SafetyPopUp.PopUpData
        ): DialogFragment {
            val dialog = SafetyPopUpDialog()
            val bundle = Bundle()
            bundle.putParcelable(
                DATA_KEY,
                message
            )
            dialog.arguments = bundle

            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The title is removed here, before the dialog's content view is set, because
        // requestFeature must come before that.
        return super.onCreateDialog(savedInstanceState).apply { window!!.requestFeature(Window.FEATURE_NO_TITLE) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.safety_pop_up_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both !! fail fast if the fragment was created without going through newInstance.
        val data = arguments!!.getParcelable<SafetyPopUp.PopUpData>(DATA_KEY)!!
         // Any type other than 0 or 1 leaves both containers untouched; the OK button is still
         // wired below.
         when (data.type){
            0->{
                requireView().findViewById<LinearLayout>(R.id.ll_popUp_message_parent).visibility = View.VISIBLE

                requireView().findViewById<ImageView>(R.id.iv_popUp_icon).setImageResource(data.icon!!)
                requireView().findViewById<TextView>(R.id.tv_popUp_message).text = data.message
            }
            1->{
                requireView().findViewById<LinearLayout>(R.id.ll_popUp_image_parent).visibility = View.VISIBLE

                requireView().findViewById<ImageView>(R.id.iv_popUp_image)
                    .setImageDrawable(
                        getDrawableFromAssets(context!!, data.imgPath)
                    )
            }
        }

        requireView().findViewById<MaterialButton>(R.id.mb_popUp_okBtn).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Returns null when the path is null or when opening or decoding throws IOException. The
     * finally block closes the stream whether or not decoding succeeded.
     */
    private fun getDrawableFromAssets(
        context: Context,
        s: String?
    ): Drawable? {
        var inputStream: InputStream? = null
        var drawable: Drawable? = null
        if(s != null){
            try {
                // get input stream
                inputStream =  context.assets.open(s)
                // load image as Drawable
                drawable = Drawable.createFromStream(inputStream, null)
            }
            catch(ex: IOException) {
                ex.printStackTrace()
            }
            finally {
                try {
                    inputStream?.close()
                }
                catch(ex: IOException) {
                    ex.printStackTrace()
                }
            }
        }
        return drawable
    }
}
