/*
 * Runs the main screen: a navigation drawer around a fragment container that first holds the
 * dashboard. onCreate builds the dashboard and presenter, wires the drawer rows, schedules
 * background jobs and subscribes the presenter last; the presenter then calls back through the
 * MainActivityView methods here, such as user load, NDA prompt, app update, level change, surveys
 * and logout results. Drawer row clicks go through closeDrawer, which attaches a one-shot listener
 * so each row's navigation runs only after the close animation ends. A deferred level dialog and
 * new certifications are kept across recreation and handed to the achievements fragment when
 * Performance is opened.
 */
package com.welneza.android.soko.main

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment

import com.andexert.library.RippleView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welneza.android.core.api.WorkshopDetailsQuery
import com.welneza.android.core.api.datamanager.UserDataManager
import com.welneza.android.core.api.type.WorkshopStatus
import com.welneza.android.core.apiprofiler.TransactionsView
import com.welneza.android.core.feedback.SupportActivity
import com.welneza.android.core.models.AppVersion
import com.welneza.android.core.models.Certification
import com.welneza.android.core.models.Level
import com.welneza.android.core.models.ListOrderItem
import com.welneza.android.core.models.Payment
import com.welneza.android.core.models.PolicyDoc
import com.welneza.android.core.models.User
import com.welneza.android.core.onboarding.workshop.WizardHost
import com.welneza.android.core.utils.PrefUtils
import com.welneza.android.soko.AnalyticsApplication
import com.welneza.android.soko.R
import com.welneza.android.soko.SettingsActivity
import com.welneza.android.soko.achievements.AchievementsFragment
import com.welneza.android.soko.checkin.ProgressCheckinActivity
import com.welneza.android.soko.docs.PolicyDocActivity
import com.welneza.android.soko.jobs.UserReminder
import com.welneza.android.soko.main.activity.MainActivityPresenter
import com.welneza.android.soko.main.activity.MainActivityView
import com.welneza.android.soko.main.faq.FAQActivity
import com.welneza.android.soko.main.faq.safety.SafetyPopUp
import com.welneza.android.soko.newsfeed.NewsFeedActivity
import com.welneza.android.soko.order.PurchaseOrderActivity
import com.welneza.android.soko.reports.ReportsActivity
import com.welneza.android.soko.survey.SurveyActivity
import com.welneza.android.soko.widget.AchievementsTutorialPage
import com.welneza.android.soko.widget.HelpDialog
import com.welneza.dashboard.DashboardFragment
import com.welneza.sampling.SamplingActivity
import com.welneza.workshopprofile.ProfileActivity
import com.welneza.workshopprofile.finance.deductions.LoanSummaryActivity
import com.welneza.workshopprofile.inventory.InventoryActivity
import com.welneza.workshopprofile.job.PaymentsDataUpdateJob
import com.welneza.workshopprofile.job.SummaryDigestNotifyJob

class MainActivity : AppCompatActivity(), View.OnClickListener, MainActivityView,
        DrawerLayout.DrawerListener, DashboardFragment.Contract {

    /**
     * Certifications restored from instance state under "new"; once non-empty they are passed to a
     * newly created AchievementsFragment under "bdgextras" and cleared.
     */
    private var newCerts: ArrayList<Certification>? = null
    /**
     * Created in onCreate and used with !! everywhere else, so no presenter-calling method may run
     * before onCreate.
     */
    private var activityPresenter: MainActivityPresenter? = null
    /**
     * Built lazily by showLoggingOutProgress and reused on later logouts; dismissed in onDestroy
     * so no dialog window outlives the activity.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * Level dialog model held back while the achievements tutorial page is visible; saved under
     * "help" and handed to AchievementsFragment on Performance.
     */
    private var pendingLevelHelp: HelpDialog.HelpModel? = null
    /**
     * Holds the NDA dialog created by onLoadNda.
     */
    private var signNdaAlert: AlertDialog? = null
    /**
     * Checked only in onWorkshopLevelAdvanced; while it is non-null and visible, level dialogs are
     * deferred.
     */
    private var achievementsTutorialPage: AchievementsTutorialPage? = null
    /**
     * The current one-shot close listener from closeDrawer; replaced on each call, so at most one
     * is attached besides the activity itself.
     */
    private var drawerListener: DrawerLayout.DrawerListener? = null
    /**
     * Request code for the progress check-in launch in reportProgress.
     */
    private val CHECKIN_REQUEST_CODE = 666
    /**
     * Each of these getters calls findViewById on every access, so they are valid only after
     * setContentView in onCreate and repeat the lookup each time.
     */
    private val nav_drawer get() = findViewById<DrawerLayout>(R.id.nav_drawer)
    private val rvNav_settings get() = findViewById<View>(R.id.rvNav_settings)
    private val rvNav_support get() = findViewById<View>(R.id.rvNav_support)
    private val rvNav_news get() = findViewById<View>(R.id.rvNav_news)
    private val rvNav_logout get() = findViewById<View>(R.id.rvNav_logout)
    private val rvNav_reports get() = findViewById<View>(R.id.rvNav_reports)
    private val rvNav_faq get() = findViewById<View>(R.id.rvNav_faq)
    private val rvNav_history get() = findViewById<View>(R.id.rvNav_history)
    private val rvNav_surveys get() = findViewById<View>(R.id.rvNav_surveys)
    private val rvNav_inventory get() = findViewById<View>(R.id.rvNav_inventory)
    private val rvNav_sampling get() = findViewById<View>(R.id.rvNav_sampling)
    private val rvNav_Performance get() = findViewById<View>(R.id.rvNav_Performance)
    private val rvNav_workshopProfile get() = findViewById<View>(R.id.rvNav_workshopProfile)
    private val rvNav_docs get() = findViewById<View>(R.id.rvNav_docs)
    private val nav_user_name get() = findViewById<TextView>(R.id.nav_user_name)
    private val tv_nav_surveysNewCount get() = findViewById<TextView>(R.id.tv_nav_surveysNewCount)


    /**
     * Order matters: the layout is set before any view getter, the presenter exists before
     * subscribe, and subscribe runs last so presenter callbacks find views and listeners ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Restores the values written by both onSaveInstanceState overloads under the same "help"
        // and "new" keys.
        savedInstanceState?.let {
            pendingLevelHelp = savedInstanceState.getParcelable("help")
            newCerts = savedInstanceState.getParcelableArrayList<Certification>("new")
        }

        // dashboard fragment
        var dashboardFragment = supportFragmentManager.findFragmentByTag(DashboardFragment::class.java.simpleName)
        // After recreation the fragment manager restores the dashboard under its class-name tag;
        // setContract is called on either instance so callbacks reach the activity that is now
        // running.
        if (dashboardFragment == null) {
            dashboardFragment = DashboardFragment.newInstance()
        }

        (dashboardFragment as DashboardFragment).setContract(this)

        val trans = supportFragmentManager.beginTransaction()
        // The same class-name tag is used here so the lookup above finds this fragment on the next
        // onCreate.
        trans.replace(R.id.frag_container, dashboardFragment,DashboardFragment::class.java.simpleName)
        trans.commit()

        //dashboard presenter
        val userManager = UserDataManager.getInstance()
        // The "artisan_force_surveys" flag is read once and fixed in the presenter; a changed
        // remote value takes effect only on the next onCreate.
        val remoteConfig = (application as AnalyticsApplication).firebaseRemoteConfig
        val forceSurveys = remoteConfig.getBoolean("artisan_force_surveys")
        activityPresenter = MainActivityPresenter(this, userManager, forceSurveys)

        //adding drawer listener
        nav_drawer.addDrawerListener(this)

        //adding onclick listeners
        rvNav_settings.setOnClickListener(this)
        rvNav_support.setOnClickListener(this)
        rvNav_news.setOnClickListener(this)

        rvNav_logout.setOnClickListener(this)
        rvNav_reports.setOnClickListener(this)
        rvNav_faq.setOnClickListener(this)
        rvNav_history.setOnClickListener(this)
        rvNav_surveys.setOnClickListener(this)
        rvNav_inventory.setOnClickListener(this)
        rvNav_sampling.setOnClickListener(this)
        rvNav_Performance.setOnClickListener(this)
        rvNav_workshopProfile.setOnClickListener(this)

        // With "show_documents" off the row is hidden and gets no click listener.
        val firebaseRemoteConfig = (application as AnalyticsApplication).firebaseRemoteConfig
        if (firebaseRemoteConfig.getBoolean("show_documents"))
        {
            rvNav_docs.visibility = View.VISIBLE
            rvNav_docs.setOnClickListener(this)
        }
        else
        {
            rvNav_docs.visibility = View.GONE
        }

        UserReminder.schedule(this, 0)

        // The payments sync job is queued only while prefs do not mark payments as synced.
        if (!PrefUtils.arePaymentsSynced(baseContext)) {
            PaymentsDataUpdateJob.scheduleForNow(applicationContext)
        }

        SummaryDigestNotifyJob.calculateJobSchedule(this)

        // The safety popup is shown only when isFirstTimeNavShowcase returns false.
        if (!PrefUtils.isFirstTimeNavShowcase(this))
        {
            SafetyPopUp.showPopUp(this)
        }

        activityPresenter!!.subscribe(this)
    }

    /**
     * Paired with subscribe in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        activityPresenter!!.unSubscribe()
        progressDialog?.dismiss()
    }

    override fun onUserLoad(user: User, workshopDetail: WorkshopDetailsQuery.Workshop?) {
        // An account with no workshop (a new one) registers its workshop in the wizard instead,
        // started once though the stored user and then the server's come here.
        if (workshopDetail == null) {
            if (!isFinishing) startActivity(Intent(this, WizardHost::class.java))
            finish()
            return
        }
        // Example: first name "Ann" and last name "Lee" show as "Ann Lee".
        nav_user_name.text = user.first_name + " " + user.last_name

        // Visibility is set in both branches, so when this runs twice, the second call's status
        // decides whether Performance is shown; a non-ACTIVE workshop also gets the onboarding
        // welcome.
        if (workshopDetail.status() != WorkshopStatus.ACTIVE) {

            val v = findViewById<View>(R.id.rvNav_Performance) as RippleView
            v.visibility = View.GONE
            activityPresenter!!.showOnboardingWelcome(user.first_name, this)
        } else {
            val v = findViewById<View>(R.id.rvNav_Performance) as RippleView
            v.visibility = View.VISIBLE
        }

        // Tags crash reports with the user's id as a string.
        FirebaseCrashlytics.getInstance().setUserId(user.id.toString())
    }

    override fun onLoadNda(policyDoc: PolicyDoc) {

        // Only a positive button is set; it passes the PolicyDoc as a parcelable under
        // "open_doc_extra" to PolicyDocActivity.
        signNdaAlert = AlertDialog.Builder(this)
                .setTitle("Non-Disclosure Agreement")
                .setMessage("We need you to read and sign our Invention and Non-Disclosure Agreement")
                .setPositiveButton("Read Document") { dialog, which ->
                    val docIntent = Intent(this@MainActivity, PolicyDocActivity::class.java)
                    val nextIntentBundle = Bundle()
                    nextIntentBundle.putParcelable("open_doc_extra", policyDoc)
                    docIntent.putExtras(nextIntentBundle)
                    this@MainActivity.startActivity(docIntent)
                }
                .create()
        signNdaAlert!!.show()

    }


    /**
     * The dialog is never cancelable; a forced update also gets the no-title style with the app
     * theme, while other updates keep the default dialog style.
     */
    override fun shouldUpdateApp(appVersion: AppVersion) {

        val updateDialog = AppUpdateDialog()
        val appUpdateArgs = Bundle()
        appUpdateArgs.putParcelable(AppUpdateDialog.APP_VERSION_EXTRA, appVersion)
        updateDialog.arguments = appUpdateArgs
        if (appVersion.doForceUpdate()) {
            updateDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme)
        }
        updateDialog.isCancelable = false
        updateDialog.show(supportFragmentManager, AppUpdateDialog::class.java.simpleName)

    }


    /**
     * Compares the locally stored star level with the new one. Example: local 2, new 3 gives the
     * congratulations dialog with the gold star; local 3, new 3 also gives congratulations because
     * of <=; local 4, new 3 gives the lost-level dialog without an icon.
     */
    override fun onWorkshopLevelAdvanced(level: Level) {

        val levelHelp = HelpDialog.HelpModel()

        Log.d(TAG, "onWorkshopLevelAdvanced: " + PrefUtils.getCurrentLocalStarLevel(this) + "////" + level.starLevel)
        if (PrefUtils.getCurrentLocalStarLevel(this) <= level.starLevel) {
            levelHelp.setIcon(R.drawable.ic_star_gold)
            levelHelp.setTitle("Congratulations!")

            levelHelp.setDescription(getString(R.string.congrat_level_advance_message, level.levelTitle))
        } else if (PrefUtils.getCurrentLocalStarLevel(this) > level.starLevel) {
            levelHelp.setTitle("You Lost a Level")
            levelHelp.setDescription(getString(R.string.level_drop_message, level.levelTitle))
        } else {
            // no change
            return
        }

        val bundle = Bundle()
        bundle.putParcelable(HelpDialog.HELP_MODEL_EXTRA, levelHelp)
        bundle.putString(HelpDialog.POSITIVE_BTN_TEXT, "VIEW LEVEL")

        val dialog = HelpDialog()
        dialog.arguments = bundle

        // Both buttons only dismiss the dialog; the "VIEW LEVEL" label does not navigate.
        dialog.setClickListener(object : HelpDialog.ClickListener {
            override fun onPositive() {
                dialog.dismiss()
            }

            override fun onNegative() {
                dialog.dismiss()
            }
        })

        // While the achievements tutorial page is visible, the dialog is not shown. The model is
        // kept in pendingLevelHelp and is later handed to AchievementsFragment when Performance is opened.
        if (achievementsTutorialPage?.isVisible != true) {
            dialog.show(supportFragmentManager, HelpDialog.HELP_MODEL_EXTRA)
        } else {
            this.pendingLevelHelp = levelHelp
        }
    }

    /**
     * Both overloads write the same keys, so onCreate finds the values whichever one the system
     * calls.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)

        outState.putParcelable("help", pendingLevelHelp)
        outState.putParcelableArrayList("new", newCerts)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable("help", pendingLevelHelp)
        outState.putParcelableArrayList("new", newCerts)
    }

    /**
     * Every row except logout closes the drawer first and navigates in the close callback, which
     * then detaches drawerListener so the navigation fires once; any other view using this
     * listener opens the drawer.
     */
    override fun onClick(v: View) {

        when (v.id) {
            R.id.rvNav_Performance -> closeDrawer(object : SimpleDrawerCloseListener {
                override fun onDrawerClosed() {

                    val bundle = Bundle()
                    // The pending values go into the fragment bundle and are cleared, so each is
                    // delivered to at most one fragment.
                    if (pendingLevelHelp != null) {
                        bundle.putParcelable("helpa_helpa_h", pendingLevelHelp)
                        pendingLevelHelp = null
                    }
                    if (newCerts != null && !newCerts!!.isEmpty()) {

                        bundle.putParcelableArrayList("bdgextras", newCerts)
                        newCerts = null
                    }


                    // An existing fragment under "dash" is reused, and arguments are set only on a
                    // newly created one. The back stack entry lets home and back pop to the
                    // dashboard.
                    var achievementsFragment = supportFragmentManager.findFragmentByTag("dash") as AchievementsFragment?
                    if (achievementsFragment == null) {
                        achievementsFragment = AchievementsFragment()
                        achievementsFragment.arguments = bundle
                    }
                    val ft = supportFragmentManager.beginTransaction()
                    ft.replace(R.id.frag_container, achievementsFragment, "dash")
                    ft.addToBackStack("dash")
                    ft.commit()
                    nav_drawer.removeDrawerListener(drawerListener!!)

                }
            })

            R.id.rvNav_docs -> closeDrawer(object : SimpleDrawerCloseListener {
                override fun onDrawerClosed() {

                    val intent = Intent(this@MainActivity, PolicyDocActivity::class.java)
                    startActivity(intent)

                    nav_drawer.removeDrawerListener(drawerListener!!)
                }
            })

            R.id.rvNav_faq -> closeDrawer(object : SimpleDrawerCloseListener {
                override fun onDrawerClosed() {

                    val faqIntent = Intent(baseContext, FAQActivity::class.java)
                    startActivity(faqIntent)
                    nav_drawer.removeDrawerListener(drawerListener!!)
                }
            })

            R.id.rvNav_history -> closeDrawer(object : SimpleDrawerCloseListener {
                override fun onDrawerClosed() {

                    val intent = Intent(this@MainActivity, ArchivePage::class.java)
                    startActivity(intent)
                    nav_drawer.removeDrawerListener(drawerListener!!)

                }
            })

            R.id.rvNav_inventory -> closeDrawer(object : SimpleDrawerCloseListener {
                override fun onDrawerClosed() {

                    val inventoryIntent = Intent(this@MainActivity, InventoryActivity::class.java)
                    startActivity(inventoryIntent)
                    nav_drawer.removeDrawerListener(drawerListener!!)
                }
            })

            // Logs out at once without the confirmation dialog the options menu shows.
            R.id.rvNav_logout -> logOut()

            R.id.rvNav_news -> closeDrawer(object : SimpleDrawerCloseListener {
                override fun onDrawerClosed() {

                    val news = Intent(this@MainActivity, NewsFeedActivity::class.java)
                    startActivity(news)
                    nav_drawer.removeDrawerListener(drawerListener!!)
                }
            })

            R.id.rvNav_reports -> closeDrawer(object : SimpleDrawerCloseListener {
                override fun onDrawerClosed() {
                    val reportsIntent = Intent(this@MainActivity, ReportsActivity::class.java)
                    startActivity(reportsIntent)
                    nav_drawer.removeDrawerListener(drawerListener!!)

                }
            })

            R.id.rvNav_sampling -> closeDrawer(object : SimpleDrawerCloseListener {

                override fun onDrawerClosed() {

                    startActivity(Intent(this@MainActivity, SamplingActivity::class.java))
                    nav_drawer.removeDrawerListener(drawerListener!!)
                }
            })

            R.id.rvNav_settings -> closeDrawer(object : SimpleDrawerCloseListener {
                override fun onDrawerClosed() {
                    val intent = Intent(this@MainActivity, SettingsActivity::class.java)
                    startActivity(intent)
                    nav_drawer.removeDrawerListener(drawerListener!!)
                }
            })

            R.id.rvNav_support -> closeDrawer(object : SimpleDrawerCloseListener {
                override fun onDrawerClosed() {

                    val supportIntent = Intent(this@MainActivity, SupportActivity::class.java)
                    startActivity(supportIntent)
                    nav_drawer.removeDrawerListener(drawerListener!!)
                }
            })

            R.id.rvNav_surveys -> closeDrawer(object : SimpleDrawerCloseListener {
                override fun onDrawerClosed() {

                    val surveyIntent = Intent(this@MainActivity, SurveyActivity::class.java)
                    startActivity(surveyIntent)
                    nav_drawer.removeDrawerListener(drawerListener!!)
                }
            })

            R.id.rvNav_workshopProfile -> closeDrawer(object : SimpleDrawerCloseListener {
                override fun onDrawerClosed() {

                    //launch workshop profile
                    val workshopProfileIntent = ProfileActivity.newIntent(this@MainActivity)
                    startActivity(workshopProfileIntent)
                    nav_drawer.removeDrawerListener(drawerListener!!)
                }
            })


            else -> nav_drawer.openDrawer(Gravity.START)


        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.menu_main_activity, menu)
        return true
    }


    override fun onPrepareOptionsMenu(menu: Menu): Boolean {

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_logout -> {

                val logOutDialog = AlertDialog.Builder(this)
                logOutDialog.setTitle("Are you sure you want to log out?")
                // Confirming dismisses the dialog, then runs the same logOut as the drawer row.
                logOutDialog.setPositiveButton(android.R.string.yes, { dialog, which ->
                    dialog.dismiss()
                    logOut()
                })
                logOutDialog.setNegativeButton(android.R.string.no) { dialog, which -> dialog.dismiss() }

                val dialog = logOutDialog.create()
                dialog.show()

                return true
            }

            android.R.id.home -> {
                // When a fragment such as achievements has been pushed, home pops back to the
                // dashboard; otherwise it opens the drawer.
                if (supportFragmentManager.backStackEntryCount >= 1) {
                    supportFragmentManager.popBackStack()
                } else {
                    nav_drawer.openDrawer(Gravity.START)
                }

                return true
            }

            R.id.menu_workshop_profile -> {
                val workshopProfileIntent = ProfileActivity.newIntent(this)
                startActivity(workshopProfileIntent)

                return true
            }

            R.id.menu_change_password -> {
                val changePasswordIntent = Intent(this, ChangePassActivity::class.java)
                startActivity(changePasswordIntent)
                return true
            }

            R.id.menu_verify_number -> {
                startActivity(Intent(this, ValidateNumberActivity::class.java))
                return true
            }

            R.id.menu_settings -> {
                val settings = Intent(baseContext, SettingsActivity::class.java)
                startActivity(settings)
                return true
            }
            R.id.menu_qa_tran_view -> {
                val tvIntent = Intent(applicationContext, TransactionsView::class.java)
                // Passes the application's transactions as the TransactionsView.TRANSACTIONS
                // extra.
                tvIntent.putExtra(TransactionsView.TRANSACTIONS, (getApplication() as AnalyticsApplication).transactions)
                startActivity(tvIntent)
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Only the "force_survey" flag is sent; the ids matter only in that an empty list starts
     * nothing.
     */
    override fun forceDoSurvey(surveyIDs: List<Int>) {

        if (!surveyIDs.isEmpty()) {
            val surveyIntent = Intent(this, SurveyActivity::class.java)
            surveyIntent.putExtra("force_survey", true)
            startActivity(surveyIntent)
        }
    }

    /**
     * Example: count 3 shows "3 New"; 0 or a negative count hides the badge.
     */
    override fun showNewSurveys(count: Int) {

        if (count > 0) {
            tv_nav_surveysNewCount.visibility = View.VISIBLE
            tv_nav_surveysNewCount.text = "$count New"
        } else {
            tv_nav_surveysNewCount.visibility = View.GONE
        }
    }

    /**
     * The check keeps an already open drawer from being told to open again.
     */
    override fun openDrawer() {
        if (!nav_drawer.isDrawerOpen(Gravity.START))
            nav_drawer.openDrawer(Gravity.START)
    }

    /**
     * The progress dialog goes up before the presenter call; the presenter answers through
     * onLogOutProcessDone or onLogOutError, both of which hide it.
     */
    private fun logOut() {
        showLoggingOutProgress()
        activityPresenter!!.doLogOut(this)
    }

    /**
     * Builds the dialog once, with a large indeterminate spinner centred in a full-size frame;
     * each show makes it non-cancelable, also against outside touches, on a semi-transparent
     * background. Returns whether it is showing.
     */
    private fun showLoggingOutProgress(): Boolean {

        if (progressDialog == null) {
            val frameLayout = FrameLayout(this)
            frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            val progressBar = ProgressBar(this, null, android.R.attr.progressBarStyleLarge)
            progressBar.isIndeterminate = true
            val frameParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            frameParams.gravity = Gravity.CENTER
            progressBar.layoutParams = frameParams
            frameLayout.addView(progressBar)


            progressDialog = AlertDialog.Builder(this).setView(frameLayout).create()
        }
        if (!progressDialog!!.isShowing) {
            progressDialog!!.setCancelable(false)
            progressDialog!!.window!!.setBackgroundDrawableResource(R.drawable.background_semi_transparent)
            progressDialog!!.setCanceledOnTouchOutside(false)
            progressDialog!!.show()
        }


        return progressDialog!!.isShowing
    }

    /**
     * Uses !! on progressDialog, so it needs showLoggingOutProgress to have run first, which
     * logOut ensures; hide keeps the dialog for reuse.
     */
    private fun hideLoggingOutProgress(): Boolean {

        progressDialog!!.hide()
        return progressDialog!!.isShowing
    }

    /**
     * Finishing after starting sign-in keeps back from returning to this screen.
     */
    override fun onLogOutProcessDone() {
        hideLoggingOutProgress()

        val signInIntent = Intent(this, com.welneza.android.soko.signin.SignInActivity::class.java)
        startActivity(signInIntent)
        finish()
    }

    /**
     * The user stays on this screen and may retry logout.
     */
    override fun onLogOutError(throwable: Throwable) {

        hideLoggingOutProgress()
        Toast.makeText(this, "Unable to Log out", Toast.LENGTH_SHORT).show()
    }

    /**
     * Removes the previous one-shot listener first, so tapping two rows before the close finishes
     * runs only the last row's action; the new listener runs the callback when the drawer reports
     * closed.
     */
    private fun closeDrawer(listener: SimpleDrawerCloseListener?) {
        if (drawerListener != null) {
            nav_drawer.removeDrawerListener(drawerListener!!)
        }

        drawerListener = object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerOpened(drawerView: View) {}

            override fun onDrawerClosed(drawerView: View) {
                Log.d(TAG, "onDrawerClosed: ")

                listener?.onDrawerClosed()

            }

            override fun onDrawerStateChanged(newState: Int) {}
        }

        // Attached before closeDrawer is called, so the close this starts reaches the new
        // listener.
        nav_drawer.addDrawerListener(drawerListener!!)
        nav_drawer.closeDrawer(Gravity.START)

    }


    /**
     * The activity reacts only to drawer close; slide, open and state changes are ignored.
     */
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

    }

    override fun onDrawerOpened(drawerView: View) {

    }

    /**
     * Lets other code show a dialog fragment on this activity's fragment manager under the given
     * tag.
     */
    fun showDialog(dialogFragment: DialogFragment, tag: String) {
        dialogFragment.show(supportFragmentManager, tag)
    }

    /**
     * Runs on every close, including closes started by closeDrawer, alongside the one-shot
     * listener.
     */
    override fun onDrawerClosed(drawerView: View) {
        activityPresenter!!.cancelHighlight()
    }

    override fun onDrawerStateChanged(newState: Int) {

    }

    /**
     * One-method callback for closeDrawer, called once the drawer has finished closing.
     */
    interface SimpleDrawerCloseListener {
        fun onDrawerClosed()
    }

    /**
     * Opens the order screen with the order's id, code and type.
     */
    override fun openOrder(order: ListOrderItem) {
        startActivity(PurchaseOrderActivity.getOpenOrderIntent(this, order.id, order.orderCode, order.orderType))
    }

    /**
     * Opens reports on the "payments" page via LAUNCH_PAGE_EXTRA.
     */
    override fun openPayment(payment: Payment) {
        val reportsIntent = Intent(this, ReportsActivity::class.java)
        reportsIntent.putExtra(ReportsActivity.LAUNCH_PAGE_EXTRA, "payments")
        startActivity(reportsIntent)
    }

    /**
     * Starts check-in for the order's code, type and id, converted with toInt, tagged with
     * CHECKIN_REQUEST_CODE.
     */
    override fun reportProgress(order: ListOrderItem) {
        startActivityForResult(
                ProgressCheckinActivity.newIntent(this,order.orderCode,order.orderType,order.id.toInt())
                ,CHECKIN_REQUEST_CODE)
    }

    override fun openLoanSummary() {
        startActivity(Intent(this, LoanSummaryActivity::class.java))
    }

    companion object {

        /**
         * Log tag used by the debug lines in this class.
         */
        var TAG = "MainActivity"

        /**
         * Runs once when the class is loaded, before any MainActivity instance exists, enabling
         * vector drawables from resources through AppCompat.
         */
        init {

            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
