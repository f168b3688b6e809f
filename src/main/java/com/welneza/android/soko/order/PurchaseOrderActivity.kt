/*
 * Hosts the purchase order screen: onCreate inflates the layout, makes the toolbar the action bar
 * with an up arrow that finishes the activity, then adds a PurchaseOrderFragment into lly_root_po.
 * The companion builds the Intent that opens this activity with the order id, code and type as
 * extras.
 */
package com.welneza.android.soko.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.welneza.android.soko.R

class PurchaseOrderActivity : AppCompatActivity() {


    private lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_po)
        toolbar = findViewById(R.id.toolbar)
        setUpActionbar()

        // The fragment manager restores added fragments after recreation, so this lookup by the
        // class simple name used as the tag keeps a second copy from being added.
        if (supportFragmentManager.findFragmentByTag(PurchaseOrderFragment::class.java.simpleName) == null) {
            val fragment = PurchaseOrderFragment()

            val fm = supportFragmentManager
            val ft = fm.beginTransaction()

            ft.replace(R.id.lly_root_po, fragment, PurchaseOrderFragment::class.java.simpleName)
            ft.commit()
        }
    }

    fun setUpActionbar(){
        setSupportActionBar(toolbar)

        // Not null here because setSupportActionBar ran on the line above.
        val ab= supportActionBar!!
        ab.setDisplayHomeAsUpEnabled(true)

        toolbar.setNavigationOnClickListener { view -> finish() }
    }

    companion object {

        /**
         * Packs the order fields under key constants from PurchaseOrderFragment, so readers of
         * this Intent must use those same keys.
         */
        fun getOpenOrderIntent(context: Context, orderId: Long, orderCode: String, orderType: String): Intent {
            val openOrderIntent = Intent(context, PurchaseOrderActivity::class.java)
            val extras = Bundle()
            extras.putLong(PurchaseOrderFragment.ORDER_ID_EXTRA, orderId)
            extras.putString(PurchaseOrderFragment.ORDER_CODE_EXTRA, orderCode)
            extras.putString(PurchaseOrderFragment.ORDER_TYPE_EXTRA, orderType)
            openOrderIntent.putExtras(extras)
            return openOrderIntent
        }
    }
}
