package com.welneza.android.core

import android.content.Context
import android.content.Intent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.android.DaggerApplication

/**
 * The application class must supply these order navigation and remote config hooks.
 */
abstract class ModuleCallbacks : DaggerApplication() {
    init {
        instance = this
    }

    abstract fun openOrderHistoryPage(context: Context, page: Int)
    abstract fun openPurchaseOrder(context: Context, code: String, type: String, order_id : Long)
    /** The place picker, to start for a result: the chosen core Location under "place_result_key". */
    abstract fun locationPickerIntent(context: Context): Intent
    abstract val firebaseRemoteConfig: FirebaseRemoteConfig

    companion object {
        /**
         * The running application, set when it is constructed: core code without a context at
         * hand (ApiAccess's server settings) reads its resources through it.
         */
        @JvmStatic
        lateinit var instance: ModuleCallbacks
            private set
    }
}
