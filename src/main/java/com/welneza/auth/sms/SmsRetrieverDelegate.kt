package com.welneza.auth.sms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.GoogleApiClient

@Suppress("unused")
object SmsRetrieverDelegate {
    private var hintClient: GoogleApiClient? = null

    /**
     * One start serves one message, so this has to be called again for each code awaited.
     */
    fun startSmsRetriever(ctx: Context) {

        // Get an instance of SmsRetrieverClient, used to start listening for a matching
        // SMS message.
        val client = SmsRetriever.getClient(ctx)
        // Starts SmsRetriever, which waits for ONE matching SMS message until timeout.
        // The matching SMS message will be sent via a Broadcast Intent with
        // action SmsRetriever#SMS_RETRIEVED_ACTION.
        val task = client.startSmsRetriever()

        // Listen for success/failure of the start Task.
        task.addOnSuccessListener {
            // Successfully started retriever, expect broadcast intent
            Log.i("SmsRetrieverDelegate", "Successfully started listening for Sms")
        }
        // A failed start is only logged. Nothing reaches the caller and no broadcast follows.
        task.addOnFailureListener { e ->
            // Failed to start retriever
            e.printStackTrace()
            Log.i("SmsRetrieverDelegate", "SmsRetriever fail: ${e.message}")
        }
    }

    /**
     * Opens the system phone-number picker. The result arrives in the activity's onActivityResult
     * under requestCode, where getPhoneNumberOnActivityResult reads it.
     */
    fun requestPhoneNumberHint(activity: FragmentActivity, requestCode: Int) {

        val hintRequest = HintRequest.Builder().apply {
            // Lets the user dismiss the picker without choosing a number.
            val config = CredentialPickerConfig.Builder().setShowCancelButton(true).build()
            setHintPickerConfig(config)
            // Asks the picker for phone numbers as identifiers.
            setPhoneNumberIdentifierSupported(true)
        }.build()
        // enableAutoManage ties connecting and disconnecting to the activity lifecycle. It uses
        // the default client id, so the previous picker's client is released first: a second
        // client under that id in the same activity throws IllegalStateException.
        hintClient?.stopAutoManage(activity)
        val mGoogleApiClient = GoogleApiClient.Builder(activity)
            .addConnectionCallbacks(object :
                GoogleApiClient.ConnectionCallbacks {
                override fun onConnected(pBundle: Bundle?) {
                    Log.d("SmsRetrieverDelegate", "Connected")
                }

                override fun onConnectionSuspended(pCause: Int) {
                    Log.d(
                        "SmsRetrieverDelegate",
                        "GoogleApiClient is suspended with cause code: $pCause"
                    )
                }
            })
            .enableAutoManage(activity) { connectionResult ->
                Log.d(
                    "SmsRetrieverDelegate",
                    "GoogleApiClient failed to connect: $connectionResult"
                )
            }
            .addApi(Auth.CREDENTIALS_API)
            .build()
        hintClient = mGoogleApiClient

        val intent = Auth.CredentialsApi.getHintPickerIntent(
            mGoogleApiClient, hintRequest
        )
        // No fill-in intent and zero flags, so the picker's IntentSender is launched unchanged.
        ActivityCompat.startIntentSenderForResult(
            activity, intent.intentSender,
            requestCode, null, 0, 0, 0, null
        )
    }

    /**
     * Expects the data Intent of a successful hint-picker result.
     */
    fun getPhoneNumberOnActivityResult(data: Intent): String {
        // Obtain the phone number from the result
        val credential = data.getParcelableExtra<Credential>(Credential.EXTRA_KEY)
        // The chosen phone number is the Credential's id.
        return credential.id
    }
}
