/*
 * Open base shared by the onboarding user screens; it adds nothing to BaseActivity.
 */
package com.welneza.android.onboarding.ui.user

import com.welneza.android.onboarding.common.BaseActivity

open class BaseUserActivity: BaseActivity() {}
