/*
 * Callback receiving a dismissed dialog and an int identifying which action.
 */
package com.welneza.android.soko.achievements;

import android.content.DialogInterface;

public interface DialogDismiss {
    void onDismiss(DialogInterface dialog, int which);
}
