/*
 * Shows a static upgrade screen from its layout and closes when the back image is tapped. The
 * window flag is set before super.onCreate, so it is already in place when the content view is
 * attached.
 */
package com.welnelor.equalizer.view.activity.premium

import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.welnelor.soundenhancer.equalizerfx.R

class UpgradeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.upgrade_activity)

        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
    }
}
