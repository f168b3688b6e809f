/*
 * Gives any fragment that extends it a feedback entry in the options menu. Tapping that entry
 * opens a FeedbackFragment dialog, seeded with subject suggestions that the subclass supplies.
 */
package com.welneza.android.core.feedback

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.welneza.android.core.R

abstract class FeedbackProviderFragment : Fragment() {

    init {
        // Without this flag the host never calls onCreateOptionsMenu for this fragment, so the
        // feedback item would not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.feedback_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_feedback -> {
                // The suggestions are copied into an ArrayList because that is the type
                // newInstance takes.
                val feedbackFragment = FeedbackFragment.newInstance("", ArrayList(provideSubjectSuggestions()))
                feedbackFragment.show(
                        fragmentManager ?: throw NullPointerException(),
                FeedbackFragment::class.java.simpleName)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called each time the feedback item is tapped, so the list can reflect the current screen's
     * state.
     */
    abstract fun provideSubjectSuggestions() : List<String>
}
