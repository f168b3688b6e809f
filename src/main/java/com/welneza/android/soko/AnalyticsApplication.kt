/*
 * Sets up process-wide services when the app starts, and answers navigation requests from the
 * onboarding module. onCreate runs a fixed order of steps. It registers on the default EventBus,
 * adds a job creator and tries to update the security provider. It then creates the local database
 * and hands it to the API cache and the feedback manager. Last, it starts a remote config fetch,
 * registers notification channels and sets a default font. HTTP transaction events posted on the
 * bus collect in a shared list, and the OnboardingCallback methods build intents for the order,
 * archive, location and sign-in screens.
 */
package com.welneza.android.soko

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.multidex.MultiDex

import com.evernote.android.job.JobManager
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.welneza.android.core.ModuleCallbacks
import com.welneza.android.core.api.ApiAccess
import com.welneza.android.core.api.datamanager.local.db.SokoDb
import com.welneza.android.core.apiprofiler.HttpTransaction
import com.welneza.android.core.apiprofiler.TransactionEvent
import com.welneza.android.core.data.Data
import com.welneza.android.core.feedback.api.ZammadDataManager
import com.welneza.android.onboarding.di.DaggerAppComponent
import com.welneza.android.onboarding.ui.user.OnboardingCallback
import com.welneza.android.soko.jobs.SokoJobCreator
import com.welneza.android.soko.main.ArchivePage
import com.welneza.android.soko.main.artisanprofile.location.LocationRequestActivity
import com.welneza.android.soko.order.PurchaseOrderActivity
import com.welneza.android.soko.signin.SignInActivity
import com.welneza.auth.SokoAuthManager

import dagger.android.AndroidInjector
import dagger.android.DaggerApplication

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AnalyticsApplication : ModuleCallbacks(), OnboardingCallback {

    /**
     * Only onTransactionEvent adds to this list. Entries are compared with equals, so a
     * transaction that is already present is not added again.
     */
    val transactions = ArrayList<HttpTransaction>()

    /**
     * Throws UninitializedPropertyAccessException if read before onCreate assigns the field.
     */
    override lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

    protected override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed here, before onCreate, so classes in secondary dex files can load during
        // startup on platforms without native multidex.
        MultiDex.install(this);
    }

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        // Builds the Dagger component seeded with this application; DaggerApplication uses the
        // returned injector to inject this instance.
        return DaggerAppComponent.builder().create(this)
    }


    val notificationChannelID: String
        get() {
            // The package name also serves as the ID of the default notification channel, so that
            // ID stays the same across launches.
            return packageName
        }


    override fun onCreate() {
        super.onCreate()

        //Initialization
        EventBus.getDefault().register(this)
        // Registered at startup so that jobs scheduled through JobManager can be matched to job
        // classes as soon as the process starts.
        JobManager.create(this).addJobCreator(SokoJobCreator())
        try {
            // A failure here does not stop startup. A repairable error shows a system notification
            // with the status code so the user can fix Play services, while an unavailable one is
            // only recorded to Crashlytics.
            ProviderInstaller.installIfNeeded(this)
        } catch (e: GooglePlayServicesRepairableException) {
            GoogleApiAvailability.getInstance().showErrorNotification(this, e.connectionStatusCode)
        } catch (e: GooglePlayServicesNotAvailableException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // ****************************************************************
        // Initialize DB
        // ****************************************************************
        SokoDb.createInstance(applicationContext)

        val apiAccess = ApiAccess.getINstance()
        // The client returned by SokoAuthManager.init, which is given the current client and the
        // API URL, replaces the one ApiAccess holds. The !! throws a NullPointerException if no
        // API URL is set.
        apiAccess.setHttpClient(SokoAuthManager.init(this,
          apiAccess.getHttpClient(),
          ApiAccess.getApiURL()!!))
        // Relies on createInstance above. The same database supplies the Apollo SQL helper for the
        // response cache here, and it is passed to ZammadDataManager on the next line.
        apiAccess.buildCacheFactory(SokoDb.getInstance(applicationContext).apolloSqlHelper)
        ZammadDataManager.init(Data.getUserEmail(this), SokoDb.getInstance(this))

        // ****************************************************************
        // Firebase remote config initialization
        // ****************************************************************
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // Built with no options, so the library's default fetch settings apply.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
          .build()
        firebaseRemoteConfig.setConfigSettings(configSettings)
        // Values from this XML resource answer reads until a fetched set is activated, and they
        // still do if the fetch fails.
        firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults)
        val fetchTask = firebaseRemoteConfig.fetch()
        fetchTask
          .addOnCompleteListener(object : OnCompleteListener<Void> {
              override fun onComplete(p0: Task<Void>) {
                  if (p0.isSuccessful) {
                      // Fetched values take effect only after activation, and only after a
                      // successful fetch. A failed fetch leaves the defaults or earlier activated
                      // values in place.
                      firebaseRemoteConfig.activateFetched()
                  }
              }
          })
        fetchTask.addOnFailureListener(object : OnFailureListener {
            override fun onFailure(p0: Exception) {
                p0.printStackTrace()
            }
        })

        //Method Register Notification Channels
        registerNotificationChanel()

        // Initiating View Pump
        ViewPump.init(
          ViewPump.builder()
            .addInterceptor(CalligraphyInterceptor(
              CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/GT-America-Regular.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()))
            .build())

    }

    /**
     * MAIN mode delivers events on the main thread, so the list is changed only there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransactionEvent(transactionEvent: TransactionEvent) {
        if (!transactions.contains(transactionEvent.httpTransaction)) {
            transactions.add(transactionEvent.httpTransaction)
        }
    }


    /**
     * Method registers notification channels for the app
     */
    private fun registerNotificationChanel() {
        // Notification channels exist only from API 26 (O); on older versions nothing is
        // registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(
              notificationChannelID,
              name,
              importance
            )
            channel.description = "default_soko_channel"
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE)
              as NotificationManager
            // The channel uses the package name from notificationChannelID as its ID and the app
            // name as its user-visible name.
            notificationManager.createNotificationChannel(channel)

            //Order Update Notification Channel
            val orderUpdateChannel = NotificationChannel(
              "soko:order_update_chan",
              "Order Updates",
              NotificationManager.IMPORTANCE_HIGH
            )
            // High importance lets order updates appear as heads-up notifications, unlike the two
            // default-importance channels.
            notificationManager.createNotificationChannel(orderUpdateChannel)

            //Payment Report Sync Notification Channel
            val paymentReportSyncChannel = NotificationChannel(
              "job:payments_report_syn_channel",
              "Sync Payments Report",
              NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(paymentReportSyncChannel)


        }
    }


    // OnboardingCallback implementation
    override fun openPurchaseOrder(context: Context, orderCode: String, orderType: String, storeId: Long) {
        // getOpenOrderIntent takes storeId before orderCode, which is a different order from this
        // method's parameters.
        val intent = PurchaseOrderActivity.getOpenOrderIntent(context, storeId, orderCode,
          orderType)
        context.startActivity(intent)
    }

    override fun openOrderHistoryPage(context: Context, page: Int) {
        context.startActivity(ArchivePage.newIntent(context, page))
    }

    /**
     * Only builds the intent; the caller decides how to start it.
     */
    override fun locationPickerIntent(context: Context) = Intent(context, LocationRequestActivity::class.java)

    override fun onRequestLogin() {
        // The session is cleared before the sign-in screen opens, so that screen starts logged
        // out.
        SokoAuthManager.logout()
        launchSignInActivity()
    }

    private fun launchSignInActivity() {
        val intent = Intent(this, SignInActivity::class.java)
        // NEW_TASK lets an activity start from the application context. CLEAR_TASK removes the
        // existing task, so pressing back cannot return to screens from the ended session.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    companion object {
        private const val TAG = "AnalyticsApplication"
    }


}
