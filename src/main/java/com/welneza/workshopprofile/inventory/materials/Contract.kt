/*
 * Declares the callback through which loaded list rows reach the screen.
 */
package com.welneza.workshopprofile.inventory.materials

import com.welneza.android.core.base.BaseView

interface Contract {
    interface View : BaseView {
        fun onDataLoad(data: List<Any>)
    }
}
