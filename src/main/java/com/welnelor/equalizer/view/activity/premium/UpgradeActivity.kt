package com.welnelor.equalizer.view.activity.premium

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.welnelor.soundenhancer.equalizerfx.R

class UpgradeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is set before super.onCreate and inflation. Equal flags and mask change only
        // that bit.
        window.setFlags(512.toLong().toInt(), 512.toLong().toInt())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.upgrade_activity)

        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
    }
}
