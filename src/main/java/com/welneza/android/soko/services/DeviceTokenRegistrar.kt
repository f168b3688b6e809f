/*
 * Registers this device's FCM token with the backend for the signed-in user. The shorter overloads
 * fill in missing arguments and end in the three-argument form. The one-argument form reads the
 * token from FirebaseInstanceId, and the two-argument form passes an empty device id. The
 * subscription runs on the io scheduler and is not kept, so callers cannot wait on it or cancel
 * it.
 */
package com.welneza.android.soko.services

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.iid.FirebaseInstanceId
import com.welneza.android.core.api.datamanager.UserDataManager
import rx.schedulers.Schedulers

object DeviceTokenRegistrar {
    private val TAG = DeviceTokenRegistrar::class.java.simpleName

    fun registerDevice(context: Context) {
        Log.d(TAG, "registerDevice: from context")
        val instanceID = FirebaseInstanceId.getInstance()
        val fcmToken = instanceID.token
        registerDevice(context, fcmToken)
    }

    fun registerDevice(context: Context, fcmToken: String?) {
        registerDevice(context, fcmToken, "")
    }

    fun registerDevice(context: Context, fcmToken: String?, device_id: String) {
        val dataManager = UserDataManager.getInstance()
        // first() takes only the first user emitted, so one registration call is made per
        // invocation.
        dataManager.getUser(context)
                .first()
                .flatMapCompletable { sokoUser ->
                    Log.d(TAG, "registerDevice: ${sokoUser.id} ${sokoUser.contact_phone}")
                    dataManager.registerAndroidDeviceId(sokoUser.id.toString(), sokoUser.contact_phone,
                            fcmToken,
                            device_id)
                }.subscribeOn(Schedulers.io())
                .subscribe(
                        {
                            Log.d(TAG, "Device Token Registration: Success")
                        }
                ) { throwable ->
                    throwable.printStackTrace()
                    // Failures are logged and reported to Crashlytics instead of being rethrown to
                    // the caller.
                    Log.e(TAG, "onHandleIntent: $throwable")
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                }
    }
}
