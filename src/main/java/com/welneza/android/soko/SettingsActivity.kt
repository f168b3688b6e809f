package com.welneza.android.soko

import android.os.Bundle
import android.preference.PreferenceManager
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import com.welneza.android.soko.jobs.UserReminder

/**
 * Settings: how often the "check the app" reminder comes. The choice is stored under the
 * reminder-frequency preference (hours, as a string), which UserReminder reads, and the reminder is
 * rescheduled with it.
 */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        val frequencies = findViewById<RadioGroup>(R.id.rg_reminder_frequency)
        val current = UserReminder.readPrefInterval(this)
        for (hours in resources.getStringArray(R.array.reminder_frequency_hours)) {
            val option = RadioButton(this)
            option.id = hours.toInt()
            option.text = getString(R.string.reminder_every_hours, hours.toInt())
            frequencies.addView(option)
            if (hours.toInt() == current) option.isChecked = true
        }
        frequencies.setOnCheckedChangeListener { _, hours ->
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(getString(R.string.preference_reminder_frequency), hours.toString()).apply()
            UserReminder.reschedule(this, hours)
        }
    }
}
