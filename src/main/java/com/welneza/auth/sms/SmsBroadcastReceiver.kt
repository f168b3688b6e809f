/*
 * Receives the SMS Retriever broadcast and, on success, pulls a code out of the message text. It
 * then rebroadcasts the code within this app's package, under a VERIFIED action with the code in
 * EXTRA_CODE. A timeout is only logged, and other status codes are ignored. A listener registers
 * for that action and reads EXTRA_CODE.
 */
package com.welneza.auth.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * BroadcastReceiver to wait for SMS messages. Should filter Intents on
 * SmsRetriever.SMS_RETRIEVED_ACTION.
 */
class SmsBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent!!.action) {
            val extras = intent.extras
            val status = extras[SmsRetriever.EXTRA_STATUS] as Status
            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // Get SMS message contents
                    val message = extras[SmsRetriever.EXTRA_SMS_MESSAGE] as String
                    forwardCodeBroadcast(context, message)
                }
                CommonStatusCodes.TIMEOUT -> Log.e(
                    "SmsBroadcastReceiver",
                    "Waiting for SMS timed out …"
                )
            }
        }
    }

    private fun forwardCodeBroadcast(context: Context?, message: String) {
        // A blank message gives an empty code without calling the extractor.
        val code = if (message.isNotBlank()) extractCodeFromMessage(message) else ""

        context?.let {
            it.sendBroadcast(
                Intent(SMS_BROADCAST_VERIFIED_ACTION)
                    .setPackage(it.packageName)
                    .putExtra(EXTRA_CODE, code)
            )
        }
    }

    // The code is taken as the second space-separated word of the message
    private fun extractCodeFromMessage(message: String): String {
        // For "Code 1234 expires" this returns "1234". A message with no space comes back whole,
        // because substringAfter returns the original string when the delimiter is missing.
        return message.substringAfter(" ").substringBefore(" ").trim()
    }

    companion object {
        private const val SMS_BROADCAST_VERIFIED_ACTION = "com.welneza.auth.sms.SmsBroadcastReceiver.VERIFIED"
        const val EXTRA_CODE = "com.welneza.auth.sms.SmsBroadcastReceiver.CODE"
    }
}
