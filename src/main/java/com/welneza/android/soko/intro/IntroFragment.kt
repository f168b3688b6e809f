/*
 * Builds the intro screen: it inflates the intro layout, sends the sign-up and sign-in buttons to
 * their activities, and fills a swipeable four-page tour. The tour is wired in a fixed order: the
 * adapter is set on the pager, then the depth transformer, then the circle indicator is attached.
 * Each tour page is built by the inner adapter, which pairs an image and a text by position and
 * calls the fragment's stripUnderlines on the text. On API 21 and above the host window's status
 * bar color is also set.
 */
package com.welneza.android.soko.intro

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.welneza.android.onboarding.ui.user.CreateAccountActivity
import com.welneza.android.soko.R
import com.welneza.android.soko.signin.SignInActivity
import me.relex.circleindicator.CircleIndicator

class IntroFragment : Fragment() {

    /**
     * These are assigned in onViewCreated, so reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bSignIn: Button
    lateinit var mPager: ViewPager
    lateinit var mIndicator: CircleIndicator

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view itself;
        // passing container still gives the root its layout params.
        return inflater.inflate(
            R.layout.activity_intro,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        view.findViewById<View>(R.id.bSignUp).setOnClickListener {

            // context!! throws if the click arrives after the fragment has been detached.
            startActivity(Intent(context!!,CreateAccountActivity::class.java))
        }

        bSignIn = view.findViewById(R.id.bLandingPage_sign_in)
        mPager = view.findViewById(R.id.pager)
        mIndicator = view.findViewById(R.id.indicator)

        val adapter = TourPagerAdapter(context!!)
        mPager.adapter = adapter
        // Passing true draws pages last to first, so the left page is drawn over the shrinking
        // page behind it.
        mPager.setPageTransformer(true, DepthPageTransformer())
        // The indicator builds its dots from the pager's adapter, so it is attached only after the
        // adapter is set.
        mIndicator.setViewPager(mPager)

        bSignIn.setOnClickListener{

            val mainIntent = Intent(context!!,SignInActivity::class.java)

            startActivity(mainIntent)
        }

        // Window.statusBarColor only exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity!!.window
            window!!.statusBarColor = Color.parseColor("#009688")
        }
    }

    // Replaces every link span with one that draws without an underline
    private fun stripUnderlines(textView: TextView) {
        val s = textView.text
        // The text is copied into a SpannableString so its spans can be changed even if the
        // TextView holds immutable text.
        val text = SpannableString(s)
        val spans = text.getSpans(0, text.length, URLSpan::class.java)
        for (span in spans) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            val spanNoUnderline = URLSpanNoUnderline(span.url)
            // The new span takes the old span's exact start and end, so each link keeps its range
            // and URL and only loses its underline.
            text.setSpan(spanNoUnderline, start, end, 0)
        }
        textView.text = text
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private inner class DepthPageTransformer : ViewPager.PageTransformer {
        private val MIN_SCALE = 0.75f

        /**
         * position is relative to the centred page: 0 is centred, -1 is one full page to the left,
         * 1 is one full page to the right.
         */
        override fun transformPage(view: View, position: Float) {
            val pageWidth = view.width

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.alpha = 0f

            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.alpha = 1f
                view.translationX = 0f
                view.scaleX = 1f
                view.scaleY = 1f

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.alpha = 1 - position

                // Counteract the default slide transition
                view.translationX = pageWidth * -position

                // Scale the page down (between MIN_SCALE and 1)
                val scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position))
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.alpha = 0f
            }
        }
    }

    /**
     * This keeps URLSpan's URL and click handling and changes only how the link is drawn.
     */
    private inner class URLSpanNoUnderline : URLSpan, Parcelable {
        constructor(url: String) : super(url)

        constructor(p: Parcel) : super(p)

        override fun updateDrawState(ds: TextPaint) {
            // super sets the link color and underline first, so the underline must be turned off
            // afterwards.
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {}

        private val CREATOR = object : Parcelable.Creator<URLSpanNoUnderline> {
            override fun createFromParcel(`in`: Parcel): URLSpanNoUnderline {
                return URLSpanNoUnderline(`in`)
            }

            override fun newArray(size: Int): Array<URLSpanNoUnderline?> {
                return arrayOfNulls(0)
            }
        }
    }

    inner class TourPagerAdapter(private val context: Context) : PagerAdapter() {
        /**
         * images and descs are read with the same position, so descs needs at least as many
         * entries as images, which sets getCount.
         */
        private val images =
            intArrayOf(
                R.drawable.ic_tour_phone,
                R.drawable.ic_tour_features,
                R.drawable.ic_tour_chat,
                R.drawable.ic_tour_money
            )
        private val descs =
            intArrayOf(R.string.desc1, R.string.desc2, R.string.desc3, R.string.desc4)

        override fun getPageTitle(position: Int): CharSequence? {
            return ""
        }

        override fun getCount(): Int {
            return images.size
        }

        override fun isViewFromObject(v: View, o: Any): Boolean {
            // instantiateItem returns the page view itself, so a reference comparison is enough.
            return v === o
        }

        override fun instantiateItem(container: View, position: Int): Any {
            val inflator =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // The root is null because the view is attached to the pager by addView below.
            val v = inflator.inflate(R.layout.landing_single_item, null, false)
            val imageView = v.findViewById<View>(R.id.image) as ImageView?
            val textView = v.findViewById<View>(R.id.desc) as TextView?
            textView!!.setText(descs[position])
            // stripUnderlines runs after setText because it rebuilds whatever text is already in
            // the view.
            stripUnderlines(textView)
            imageView!!.setImageResource(images[position])
            (container as ViewPager).addView(v, 0)
            return v
        }

        override fun destroyItem(container: View, position: Int, `object`: Any) {
            (container as ViewPager).removeView(`object` as View)
        }

        override fun finishUpdate(container: View) {

        }

        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {

        }

        /**
         * Returning null means no adapter state is kept across recreation; each page is rebuilt
         * from its position.
         */
        override fun saveState(): Parcelable? {
            return null
        }

        override fun startUpdate(container: View) {

        }
    }

}
