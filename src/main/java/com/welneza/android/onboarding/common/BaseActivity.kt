package com.welneza.android.onboarding.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.welneza.android.onboarding.utils.ViewModelFactory

import dagger.android.support.DaggerAppCompatActivity

import javax.inject.Inject

/**
 * Base of the onboarding screens. DaggerAppCompatActivity injects it in onCreate (through the
 * application's DaggerAppComponent), which sets viewModelFactory before the subclass asks for a
 * view model.
 */
abstract class BaseActivity : DaggerAppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    fun <T : ViewModel> getViewModel(cls: Class<T>): T {
        return ViewModelProvider(this, viewModelFactory).get(cls)
    }
}
