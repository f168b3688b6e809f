/*
 * Shows one product's picture full-screen with pinch zoom, above a horizontal strip of the
 * product's gallery images. onCreate reads the Product from the launch intent, builds the strip
 * from its images and loads a picture into the large view. That is the main image on a fresh
 * start; after recreation it is the strip entry the adapter restored as selected. Tapping an "img"
 * entry reloads the large view through loadPic, and each finished load binds a new
 * PhotoViewAttacher to the image. The product extra must be present, since every use dereferences
 * it with !!.
 */
package com.welneza.android.soko.order.product

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welneza.android.core.analytics.SokoAnalytics
import com.welneza.android.core.api.GlideApp
import com.welneza.android.core.models.Product
import com.welneza.android.core.models.ProductImage
import com.welneza.android.soko.R
import uk.co.senab.photoview.PhotoViewAttacher

class ProductImageActivity : AppCompatActivity() {
    private var mediaRollAdapter: ProductMediaRollAdapter? = null
    private lateinit var mediaRollRecyclerView: RecyclerView
    private lateinit var toolbar: Toolbar

    private lateinit var ivImage: ImageView
    private var mAttacher: PhotoViewAttacher? = null
    private var product: Product? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_zoom)

        toolbar = findViewById(R.id.app_bar)
        ivImage = findViewById(R.id.ivContent_image_zoom_image)
        mediaRollRecyclerView = findViewById(R.id.recycler)

        // This must come before setUpActionbar, which takes the toolbar title from the product's
        // item_name.
        product = intent.getParcelableExtra(PRODUCT_EXTRA)

        ButterKnife.bind(this)
        setUpActionbar()

        mediaRollAdapter = ProductMediaRollAdapter()
        mediaRollRecyclerView.layoutManager = LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false)
        mediaRollRecyclerView.adapter = mediaRollAdapter
        // The strip list is rebuilt on every creation, and restoreState below runs after it so the
        // restored selected position indexes into this list.
        mediaRollAdapter!!.swapData(genMediaRoll(product!!))

        if (savedInstanceState == null) {
            loadPic(product!!.image)
        } else {
            mediaRollAdapter!!.restoreState(savedInstanceState)
            // A selection of -1 means no entry had been picked, so the main product image is shown
            // again.
            if (mediaRollAdapter!!.selected != -1) {
                val productMedia = mediaRollAdapter!!.getItemAtPos(mediaRollAdapter!!.selected)
                loadPic(productMedia.url)
            } else {
                loadPic(product!!.image)
            }
        }

        // Only "img" entries load a picture, and taps on any other media type do nothing.
        mediaRollAdapter!!.setMediaRollItemClickListener { productMedia ->
            when (productMedia.type) {
                "img" -> loadPic(productMedia.url)
            }
        }

        SokoAnalytics.getInstance().logPageView("Product Image Screen", "")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This keeps the strip selection so onCreate can show the same picture after recreation.
        mediaRollAdapter!!.saveState(outState)
    }

    private fun loadPic(s: String) {
        GlideApp.with(baseContext)
                .load(s)
                .addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any,
                                              target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        // Returning false leaves the failure to Glide's normal handling.
                        return false
                    }

                    override fun onResourceReady(resource: Drawable, model: Any,
                                                 target: Target<Drawable>, dataSource: DataSource,
                                                 isFirstResource: Boolean): Boolean {
                        // Each new drawable gets its own attacher, and the previous one is
                        // released first; returning false lets Glide still place the drawable into
                        // ivImage.
                        mAttacher?.cleanup()
                        mAttacher = PhotoViewAttacher(ivImage)
                        return false
                    }
                })
                .into(ivImage)
    }

    fun setUpActionbar() {
        setSupportActionBar(toolbar)

        toolbar.setBackgroundColor(resources.getColor(R.color.primary))

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = product!!.item_name

        // The up arrow closes the activity rather than navigating to a parent.
        toolbar.setNavigationOnClickListener { finish() }
    }

    /**
     * This makes one "img" entry per gallery image, in order. With an empty image list the roll
     * holds a single entry with product.image. With a null list the roll is empty, and with three
     * images it has three entries.
     */
    private fun genMediaRoll(product: Product): List<ProductMediaRollAdapter.ProductMedia> {
        val mediaRoll = mutableListOf<ProductMediaRollAdapter.ProductMedia>()

        // Fall back to the main product image when there are no gallery images
        var productImages: List<ProductImage>? = product.getProductImages()
        if (productImages != null && productImages.isEmpty()) {
            val withMainImage: MutableList<ProductImage> = productImages.toMutableList()
            val productImage = ProductImage().setImage(product.image)
            withMainImage.add(productImage)
            productImages = withMainImage
        }

        if (productImages != null) {
            for (productImage in productImages) {
                mediaRoll.add(ProductMediaRollAdapter.ProductMedia("img", productImage.image))
            }
        }

        return mediaRoll
    }

    companion object {
        /**
         * This is the intent extra key under which the Product parcelable is passed in.
         */
        val PRODUCT_EXTRA = "product"
    }
}
