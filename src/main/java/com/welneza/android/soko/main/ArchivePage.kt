package com.welneza.android.soko.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Order history: hosts ArchivePageFragment, which brings its own toolbar and tabs and reads the
 * tab to open from this activity's intent ("page_id_extra").
 */
class ArchivePage : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .replace(android.R.id.content, ArchivePageFragment(), ArchivePageFragment::class.java.simpleName)
                    .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {

        /** page: 0 orders, 1 payments, 2 deliveries. */
        fun newIntent(context: Context, page: Int): Intent {
            val intent = Intent(context, ArchivePage::class.java)
            intent.putExtra("page_id_extra", page)
            return intent
        }
    }
}
