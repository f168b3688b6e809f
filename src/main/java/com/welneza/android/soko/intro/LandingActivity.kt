/*
 * Picks the first screen at launch from stored onboarding flags and the login state. The checks
 * are evaluated in sequence, so an account creation in progress wins over a pending approval, and
 * both win over being logged in.
 */
package com.welneza.android.soko.intro

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import butterknife.ButterKnife
import com.welneza.android.core.utils.PrefUtils
import com.welneza.android.onboarding.ui.user.CreateAccountActivity
import com.welneza.android.soko.R
import com.welneza.android.soko.main.MainActivity
import com.welneza.android.soko.waiting.WaitingApprovalScreen
import com.welneza.auth.SokoAuthManager

/**
 * Routes to account creation, the wait for the workshop's approval, the main screen or the intro,
 * checked in that order.
 */
class LandingActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {

    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_landing)

    ButterKnife.bind(this)

    if (PrefUtils.isCreateAccOngoing(this)) {

      val intent = Intent(baseContext, CreateAccountActivity::class.java)

      // CLEAR_TASK needs NEW_TASK to take effect; together they clear the current task, so Back
      // does not return to this landing screen.
      intent.flags = intent.flags or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

      startActivity(intent)

    } else if (PrefUtils.isOnBoardingDoneAndAwaitingApproval(this)) {

      val intent = Intent(this, WaitingApprovalScreen::class.java)

      intent.flags = intent.flags or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

      startActivity(intent)

    } else if(SokoAuthManager.isLoggedIn()) {

      val intent = Intent(this, MainActivity::class.java)

      intent.flags = intent.flags or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

      startActivity(intent)

    } else {

      // After recreation the fragment manager restores the earlier IntroFragment, so checking the
      // tag stops a second one being added.
      if (supportFragmentManager.findFragmentByTag(IntroFragment::class.java.simpleName) == null) {

        supportFragmentManager.beginTransaction()
          .replace(R.id.container, IntroFragment(), IntroFragment::class.java.simpleName)
          .commit()
      }
    }
  }
}
