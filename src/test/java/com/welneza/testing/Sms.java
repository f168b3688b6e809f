package com.welneza.testing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/** An SMS reaching the app the way Play services' SMS Retriever hands it over. */
public final class Sms {

    private Sms() {
    }

    /** The server's last text to this phone arrives (Robolectric ignores the receiver's permission). */
    public static void arrives(Context context, String phone) {
        Bundle extras = new Bundle();
        extras.putParcelable(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        extras.putString(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> " + TestServer.lastCodeSentTo(phone) + " is your Soko verification code");
        context.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(extras));
    }
}
