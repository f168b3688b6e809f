/*
 * Shows at most one safety reminder every eight hours, picked at random from the images in the
 * "pop" assets folder and a fixed list of icon-and-text messages. showPopUp checks the time since
 * the last showing and leaves out the entry shown last. It then hands one entry to
 * SafetyPopUpDialog and records that entry's hashCode and the show time in private
 * SharedPreferences. PopUpData is Parcelable so it can travel to the dialog inside a fragment
 * arguments Bundle.
 */
package com.welneza.android.soko.main.faq.safety

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.welneza.android.soko.R
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.random.Random

object SafetyPopUp {

    /**
     * type selects what the dialog shows: 0 uses icon and message, 1 uses imgPath. As a data
     * class, its hashCode comes from all four fields, and that hash is what identifies the last
     * shown entry.
     */
    data class PopUpData(
        val type: Int,
        val imgPath: String? = null,
        val icon: Int? = null,
        val message: String? = null

    ) : Parcelable {
        /**
         * Reads the fields in exactly the order writeToParcel writes them; changing either order
         * corrupts the restored object.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(type)
            parcel.writeString(imgPath)
            // writeValue rather than writeInt, so a null icon survives the round trip and is read
            // back by readValue with a safe cast.
            parcel.writeValue(icon)
            parcel.writeString(message)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<PopUpData> {
            override fun createFromParcel(parcel: Parcel): PopUpData {
                return PopUpData(parcel)
            }

            override fun newArray(size: Int): Array<PopUpData?> {
                return arrayOfNulls(size)
            }
        }
    }

    private var LAST_SHOWN_POP_ID_KEY = "last_shhwn"
    private var LAST_SHOWN_POP_ID_TIME = "last_shhwn_wen"
    private var PREF_NAME = "popupup"
    private val POPUP_TIME = TimeUnit.HOURS.toMillis(8)

    private val staticMessages = run {
        val helmetIcon = R.drawable.icons8_safety_helmet_96
        val standardsIcon = R.drawable.icons8_todo_list_96
        val exitIcon = R.drawable.icons8_exit_sign_96
        val medicineIcon = R.drawable.icons8_medical_bag_96

        PREF_NAME = "popupup"
        LAST_SHOWN_POP_ID_KEY = "last_shhwn"
        LAST_SHOWN_POP_ID_TIME = "last_shhwn_wen"

        // Type 0 entries; two share the helmet icon but differ in message, so they remain separate
        // entries.
        mutableListOf(
            PopUpData(
                0,
                icon = helmetIcon,
                message = "Your safety is your personal responsibility."
            ),
            PopUpData(
                0,
                icon = standardsIcon,
                message = "Always follow the correct procedures."
            ),
            PopUpData(
                0,
                icon = helmetIcon,
                message = "Be alert and awake on the job."
            ),
            PopUpData(
                0,
                icon = exitIcon,
                message = "Ensure a clear and easy route to emergency exits and equipment."
            ),
            PopUpData(
                0,
                icon = medicineIcon,
                message = "Report on accidents and incidents to your field officer."
            )
        )
    }

    /**
     * Builds one type 1 entry for each file name AssetManager.list returns for "pop", with imgPath
     * "pop/<name>" ready for assets.open; an empty folder leaves only the static messages.
     */
    private fun getResources(context: Context): List<PopUpData> {
        val popUpsFolders = "pop"
        val imgList = mutableListOf<PopUpData>()

        context.resources
            .assets
            .list(popUpsFolders)!!
            .forEach {
                imgList.add(
                    PopUpData(
                        type = 1,
                        imgPath = "$popUpsFolders/$it"
                    )
                )
            }
        return imgList
    }


    fun showPopUp(ctx: Context) {
        if (shouldShowPopUp(ctx)) {
            val lastPopUpID = getLastShownPopUpID(ctx)
            val allPopUps = getResources(ctx).plus(staticMessages)
            // skip the pop-up that was shown last time
            val popUps =
                allPopUps.filterNot { lastPopUpID.toIntOrNull() ?: -1 == it.hashCode() }
            // The upper bound is exclusive, so any remaining entry can be picked; nextInt throws
            // on an empty list, which the five static messages prevent unless every entry matched
            // the stored hash.
            val index = Random.nextInt(0, popUps.size)
            val popUpData = popUps[index]

            // A context matching neither branch throws IllegalStateException before anything is
            // recorded, so the next call tries again.
            if (ctx is AppCompatActivity) {
                SafetyPopUpDialog.newInstance(popUpData)
                    .show(ctx.supportFragmentManager, SafetyPopUpDialog::class.java.simpleName)
            } else if (ctx is Fragment) {
                SafetyPopUpDialog.newInstance(popUpData)
                    .show(ctx.fragmentManager!!, SafetyPopUpDialog::class.java.simpleName)
            } else {
                throw IllegalStateException("unknown context")
            }

            // Recorded only after the dialog is requested, so the eight-hour window starts when a
            // pop-up is actually shown.
            val showTime = Calendar.getInstance().timeInMillis
            setShown(
                ctx,
                showTime,
                popUpData.hashCode().toString()
            )
        }
    }

    private fun shouldShowPopUp(
        context: Context
    ): Boolean {
        // Example: last shown at 09:00 and now 17:30 gives 8.5 h > 8 h, so the result is true; at
        // exactly 8 h it is false. With no stored time, the default -1 makes the gap the whole
        // current epoch time, so the first call shows a pop-up.
        return Calendar.getInstance()
            .timeInMillis - getLastShownTime(context) > POPUP_TIME
    }

    /**
     * Saves the id and the time through two separate apply() edits, both asynchronous writes to
     * the same preferences file.
     */
    private fun setShown(context: Context, time: Long, popId: String) {
        setPopShown(
            context,
            popId
        )
        setPopShownTime(
            context,
            time
        )
    }

    private fun setPopShown(context: Context, popId: String) {
        val prefs = context.getSharedPreferences(
            PREF_NAME,
            Context.MODE_PRIVATE
        )
        prefs.edit()
            .putString(
                LAST_SHOWN_POP_ID_KEY,
                popId
            )
            .apply()
    }

    private fun getLastShownPopUpID(context: Context): String {
        val prefs = context.getSharedPreferences(
            PREF_NAME,
            Context.MODE_PRIVATE
        )
        // The empty-string default makes the result non-null when nothing has been saved, which
        // the !! relies on.
        return prefs.getString(
            LAST_SHOWN_POP_ID_KEY,
            ""
        )!!
    }

    private fun setPopShownTime(context: Context, time: Long) {
        val prefs = context.getSharedPreferences(
            PREF_NAME,
            Context.MODE_PRIVATE
        )
        prefs.edit()
            .putLong(
                LAST_SHOWN_POP_ID_TIME,
                time
            )
            .apply()
    }

    private fun getLastShownTime(context: Context): Long {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        return prefs.getLong(LAST_SHOWN_POP_ID_TIME, -1)
    }

}
