/*
 * Shows a screen with two tabs: the toolbar becomes the action bar, and a ViewPager gets its pages
 * from SamplingPagerAdapter while the TabLayout follows the pager.
 */
package com.welneza.sampling

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.welneza.sampling.workshopproduct.WorkshopProductFragment

class SamplingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sampling_activity)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Inside apply, this is supportFragmentManager, so the adapter gets it. FragmentManager
        // has no findViewById, so those calls still go to the activity.
        supportFragmentManager.apply {
            val adapter = SamplingPagerAdapter(this)
            findViewById<ViewPager>(R.id.pager).adapter = adapter
            findViewById<TabLayout>(R.id.tb_samplingTabLayout).setupWithViewPager(findViewById(R.id.pager))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts as back, and the result from super is still returned.
        if(item.itemId == android.R.id.home){
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only positions 0 and 1 exist, and any other throws. getCount returning 2 keeps the pager
     * inside that range.
     */
    class SamplingPagerAdapter(fm: FragmentManager)
        : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {

            return when (position) {
                0 -> SamplingFragment()
                1 -> WorkshopProductFragment()
                else -> throw IllegalStateException()
            }
        }

        /**
         * setupWithViewPager uses these titles as the tab labels.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> "Sampling"
                1 -> "History"
                else -> throw IllegalStateException()
            }
        }

        override fun getCount(): Int {
            return 2
        }
    }
}
