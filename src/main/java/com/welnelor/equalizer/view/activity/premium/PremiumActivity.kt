/*
 * Shows a premium offer screen that lists three benefit rows and starts an in-app purchase when
 * the main card is tapped. onCreate fills the rows and creates the billing helper, onPay passes
 * the product id to that helper and reacts to its callbacks, and onDestroy releases it. The helper
 * is therefore in use only between onCreate and onDestroy.
 */
package com.welnelor.equalizer.view.activity.premium

import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.welnotix.remiads.a_pro.MyBilling
import com.welnotix.remiads.a_pro.MyBillingResult
import com.welnelor.soundenhancer.equalizerfx.R

class PremiumActivity : AppCompatActivity() {
    private var myBilling: MyBilling? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        setContentView(R.layout.activity_premium)
        myBilling = MyBilling(this, false, null)

        findViewById<CardView>(R.id.btn_ctn).setOnClickListener {
            onPay()
        }


        // Each row is an included layout with the same child ids, so the lookups inside run search
        // only that row's LinearLayout and keep the three rows apart.
        findViewById<LinearLayout>(R.id.inclu2).run {
            findViewById<ImageView>(R.id.img_icon).setImageResource(R.drawable.icon_remove_ads)
            findViewById<ImageView>(R.id.img).setImageResource(R.drawable.icon_ex)
            findViewById<TextView>(R.id.txt).text = "Remove All Ads"
        }

        findViewById<LinearLayout>(R.id.inclu3).run {
            findViewById<ImageView>(R.id.img_icon).setImageResource(R.drawable.icon_full_future)
            findViewById<ImageView>(R.id.img).setImageResource(R.drawable.icon_ex)
            findViewById<TextView>(R.id.txt).text = "Full Feature"
        }

        findViewById<LinearLayout>(R.id.inclu4).run {
            findViewById<ImageView>(R.id.img_icon).setImageResource(R.drawable.icon_life_sp)
            findViewById<ImageView>(R.id.img).setImageResource(R.drawable.icon_ex)
            findViewById<TextView>(R.id.txt).text = "Lifetime Support"
        }

        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
    }

    fun onPay() {
        // The !! relies on myBilling being assigned in onCreate, which holds because onPay is
        // reached here only from the card's click listener set up after that assignment.
        myBilling!!.makePurchase(getString(R.string.product_id_purchase), object : MyBillingResult() {
            override fun onPurchasesDone() {
                // RESULT_OK tells an activity that started this one for a result that the purchase
                // went through, and it is set before the screen closes.
                setResult(RESULT_OK)
                Toast.makeText(this@PremiumActivity, "Complete", Toast.LENGTH_SHORT).show()
                finish()
            }

            override fun onPurchasesProcessing() {
            }

            override fun onPurchasesCancel() {
            }

            override fun onNotConnect() {
                Toast.makeText(this@PremiumActivity, "Error", Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun onDestroy() {
        myBilling?.onDestroy()
        super.onDestroy()
    }
}
