package com.welneza.android.core

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.android.DaggerApplication

/**
 * The application class must supply these order navigation and remote config hooks.
 */
abstract class ModuleCallbacks : DaggerApplication() {
    abstract fun openOrderHistoryPage(context: Context, page: Int)
    abstract fun openPurchaseOrder(context: Context, code: String, type: String, order_id : Long)
    abstract fun getFirebaseRemoteConfig(): FirebaseRemoteConfig
}
