/*
 * One callback through which a caller can ask for the drawer to open.
 */
package com.welneza.android.core.utils

interface DrawerActivityCall {
    fun openDrawer()
}
