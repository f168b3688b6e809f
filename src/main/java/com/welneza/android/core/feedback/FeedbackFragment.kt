/*
 * A bottom-sheet dialog collects a feedback subject and message, checks that neither is empty, and
 * hands them to FeedbackPresenter to post. The presenter answers through the FeedbackView
 * callbacks, which toggle progress, show errors in a toast or switch to the success panel.
 * onViewCreated creates the presenter and sets every lateinit view field, so the listeners and
 * callbacks depend on it having run. Arguments either prefill the subject or supply suggestions
 * for it. A "sent" flag kept in the saved state restores the success panel after the fragment is
 * recreated.
 */
package com.welneza.android.core.feedback

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputLayout
import com.welneza.android.core.R
import com.welneza.android.core.api.datamanager.UserDataManager
import com.welneza.android.core.feedback.api.ZammadDataManager

/**
 * A simple [Fragment] subclass.
 */
class FeedbackFragment : BottomSheetDialogFragment(),
                         FeedbackPresenter.FeedbackView {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The no-title feature is requested here because requestFeature must come before content
        // is added to the dialog window.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.frag_feedback_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val userDataManager: UserDataManager = UserDataManager.getInstance()
        val zammadDataManager: ZammadDataManager = ZammadDataManager.getInstance()
        presenter = FeedbackPresenter(userDataManager, zammadDataManager, this)
        tvEditMsg = view.findViewById(R.id.et_feedback_msg)
        tvEditSubject = view.findViewById(R.id.et_feedback_subject)
        tvLayoutEditMsg = view.findViewById(R.id.til_feedback_msg)
        tvBtnSend = view.findViewById(R.id.tv_feedback_post)
        tvBtnOk = view.findViewById(R.id.tv_feedback_btnOk)
        llSuccessLayout = view.findViewById(R.id.ll_feedback_post_sucess_layout)
        pbSendProgress = view.findViewById(R.id.pb_feedback_post_progress)
        llPostLayout = view.findViewById(R.id.ll_feedback_post_layout)

        requireView().findViewById<Toolbar>(R.id.toolbar)
                .setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
                    override fun onMenuItemClick(item: MenuItem): Boolean {
                        // Only the close item is consumed here; any other item returns false so it
                        // can be handled elsewhere.
                        if (item.itemId == R.id.menu_action_close) {
                            dismiss()
                            return true
                        }
                        return false
                    }
                })

        val args: Bundle? = arguments
        if (args != null) {
            //If we have a subject, we prefill it, else we add some recommended subjects
            if (args.getString(SUB_KEY, "").length > 0) {
                tvEditSubject.setText(args.getString(SUB_KEY))
            } else {
                val subject_sugg: ArrayAdapter<String> =
                    ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line,
                            args.getStringArrayList(SUB_SUGGESTIONS_KEY)!!)
                tvEditSubject.setAdapter(subject_sugg)
            }

        }
        if (savedInstanceState != null)
            // After recreation, a feedback post that already succeeded shows the success panel
            // again instead of the empty form.
            if (savedInstanceState.getBoolean("sent", false)) {
                sent = true
                showSuccess()
            }

        tvBtnSend.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                //Validate input
                if (!validateInput())
                    return
                // The result comes back through showProgress, onError or onFeedbackPosted.
                presenter.postFeedback(context!!, tvEditSubject.text.toString(),
                        tvEditMsg.text.toString())
            }
        })

        tvBtnOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dismiss()
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("sent", sent)
    }

    /**
     * Validation stops at the first empty field, so only one error shows at a time. With both
     * fields empty, only the subject is flagged; once the subject is filled, its error clears and
     * the message error appears. Clearing the error on a valid field removes any stale one.
     */
    private fun validateInput(): Boolean {
        //Text cannot be empty to be posted
        if (tvEditSubject.text.toString().length == 0) {
            // The subject error goes on the field itself, while the message error goes through its
            // TextInputLayout.
            requireView().findViewById<AutoCompleteTextView>(R.id.et_feedback_subject)
                    .setError("Should not be empty")
            return false
        } else {
            requireView().findViewById<AutoCompleteTextView>(R.id.et_feedback_subject)
                    .setError(null)
        }

        if (tvEditMsg.text.toString().length == 0) {
            tvLayoutEditMsg.setError("Should not be empty")
            return false
        } else {
            tvLayoutEditMsg.setError(null)
        }

        return true
    }

    /**
     * Setting sent lets onSaveInstanceState keep the success state across recreation.
     */
    override fun onFeedbackPosted() {
        sent = true
        showSuccess()
    }

    fun showSuccess() {
        llPostLayout.visibility = View.GONE
        llSuccessLayout.visibility = View.VISIBLE
        // Disabling the inputs stops edits to feedback that has already been sent.
        tvEditSubject.isEnabled = false
        tvEditMsg.isEnabled = false
    }

    override fun showProgress(show: Boolean) {
        if (show) {
            pbSendProgress.visibility = View.VISIBLE
            // The send button stays disabled while the progress bar shows, so a second post cannot
            // start during one that is still running.
            tvBtnSend.isEnabled = false
        } else {
            pbSendProgress.visibility = View.GONE
            tvBtnSend.isEnabled = true
        }
    }

    override fun onError(msg: String?) {
        // The presenter's message is shown as a long toast.
        Toast.makeText(context!!, msg!!, Toast.LENGTH_LONG)
                .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A post still running when the dialog closes reports to nothing.
        presenter.unSubscribe()
    }

    private lateinit var presenter: FeedbackPresenter
    private lateinit var tvEditSubject: AutoCompleteTextView
    private lateinit var tvEditMsg: EditText
    private lateinit var tvLayoutEditMsg: TextInputLayout
    private lateinit var tvBtnSend: TextView
    private lateinit var llPostLayout: View
    private lateinit var llSuccessLayout: View
    private lateinit var tvBtnOk: TextView
    private lateinit var pbSendProgress: ProgressBar
    /**
     * This is saved under the "sent" key and read back in onViewCreated.
     */
    private var sent = false

    companion object {
        /**
         * These keys link the bundle written by newInstance to the values read in onViewCreated.
         */
        const val SUB_KEY = "sub_key"
        const val SUB_SUGGESTIONS_KEY = "sub_suggestions_key"
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment FeedbackFragment.
         */
        fun newInstance(subject: String, subjectSuggestions: ArrayList<String>): FeedbackFragment {
            val instance : FeedbackFragment = FeedbackFragment()
            val bundle = Bundle()
            // An empty subject makes onViewCreated offer the suggestions list instead of
            // prefilling the subject.
            bundle.putString(SUB_KEY, subject)
            bundle.putStringArrayList(SUB_SUGGESTIONS_KEY, subjectSuggestions)
            instance.arguments = bundle
            return instance
        }

    }
}
