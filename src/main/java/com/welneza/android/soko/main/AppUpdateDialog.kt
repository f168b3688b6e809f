/*
 * Builds its content from an AppVersion that the caller must put in the arguments under
 * APP_VERSION_EXTRA before the dialog is shown.
 */
package com.welneza.android.soko.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.welneza.android.core.models.AppVersion
import com.welneza.android.soko.R

/**
 * Tells of a newer app version with the server's message. Update opens the app's store page;
 * Later is offered only when the update isn't forced.
 */
class AppUpdateDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.app_update_dialog, container, false)
        // Without arguments, requireArguments throws IllegalStateException; without the
        // AppVersion, the !! throws a NullPointerException.
        val appVersion = requireArguments().getParcelable<AppVersion>(APP_VERSION_EXTRA)!!
        view.findViewById<TextView>(R.id.tv_update_message).text = appVersion.message
        view.findViewById<Button>(R.id.btn_update).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().packageName)))
        }
        val later = view.findViewById<Button>(R.id.btn_update_later)
        // Only the Later button is affected here; Update is wired the same way whether or not the
        // update is forced.
        if (appVersion.doForceUpdate()) {
            later.visibility = View.GONE
        } else {
            later.setOnClickListener { dismiss() }
        }
        return view
    }

    companion object {
        /**
         * Key the caller uses to put the Parcelable AppVersion into the arguments Bundle.
         */
        const val APP_VERSION_EXTRA = "app_version_extra"
    }
}
