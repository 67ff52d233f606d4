/*
 * Shows a splash screen built in code, fills its progress bar over three seconds, then opens
 * MainActivity. On the first app launch the countdown timer does the navigation and records that
 * the app has been opened. On later launches the timer only fills the bar, while SplashController
 * loads ads and opens MainActivity through its callback. The controller follows onResume and
 * onPause, and onDestroy cancels the timer.
 */
package com.welnelor.equalizer.view.activity.splash

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.welnotix.remiads.SplashController
import com.welnotix.remiads.utils.RmSave
import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.App
import com.welnelor.soundenhancer.equalizerfx.R
import com.welnelor.soundenhancer.equalizerfx.view.activity.main.MainActivity

class SplashActivity : AppCompatActivity() {
    private var splashController: SplashController? = null
    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        super.onCreate(savedInstanceState)
        val viewMain = ViewMain(this)
        setContentView(viewMain)
        // This is read once, before the timer starts, so onFinish and the later check both see the
        // launch-time value even after putFistOpenApp changes the stored flag.
        val fistOpenApp = RmSave.isFistOpenApp(this)
        timer = object : CountDownTimer(3000, 30) {
            override fun onTick(millisUntilFinished: Long) {
                // Progress is the elapsed milliseconds against a max of 3000. For example, with
                // 1200 ms left the bar shows 1800, which is 60 percent full.
                viewMain.progressBar.progress = (3000 - millisUntilFinished).toInt()
            }

            override fun onFinish() {
                if (fistOpenApp) {
                    RmSave.putFistOpenApp(this@SplashActivity)
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    finish()
                }
            }
        }.start()
        FirebaseApp.initializeApp(this)
        FirebaseAnalytics.getInstance(this)
        splashController = SplashController(this) {
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            finish()
        }
        // Ads load only when this is not the first launch. On the first launch, navigation comes
        // from the timer's onFinish instead.
        if (!fistOpenApp) {
            splashController?.loadAds()
        }
    }

    override fun onResume() {
        super.onResume()
        splashController?.onResume()
    }

    override fun onPause() {
        super.onPause()
        splashController?.onPause()
    }

    // Leaving the splash screen stops its timer, so it opens nothing afterwards.
    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }


    /**
     * Lays out the splash content in code, with a vertically centered column holding the app icon
     * and title, and a bottom column holding the progress bar and a notice text. Every size is
     * derived from w, so the whole layout scales with that one value.
     */
    class ViewMain(context: Context) : RelativeLayout(context) {
        var imgView: ImageView
        var tvTitle: TextView
        var progressBar: ProgressBar
        var tvTitle2: TextView
        var linearCenter2: LinearLayout
        var params2: LayoutParams
        var lPrams: LinearLayout.LayoutParams
        var w: Int = App.w
        var linearCenter: LinearLayout
        var params: LayoutParams

        init {
            setBackgroundResource(R.drawable.bgr)
            linearCenter = LinearLayout(context)
            linearCenter.orientation = LinearLayout.VERTICAL
            linearCenter.gravity = Gravity.CENTER

            params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE)
            addView(linearCenter, params)


            imgView = ImageView(context)
            imgView.setImageResource(R.drawable.icon_equalizer_app)
            // The icon is a square 36 percent of w. With w = 1080 that is 1080 * 36 / 100 = 388
            // pixels after integer division.
            linearCenter.addView(imgView, LinearLayout.LayoutParams(w * 36 / 100, w * 36 / 100))

            tvTitle = TextView(context)
            tvTitle.text = context.resources.getString(com.welnotix.remiads.R.string.app_name)
            tvTitle.typeface = Util.fontSemiBold
            tvTitle.gravity = Gravity.CENTER
            // The text size is given in raw pixels at 7.4 percent of w, so w = 1080 gives about
            // 79.9 px.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (w * 7.4 / 100).toFloat())
            tvTitle.setTextColor(Color.parseColor("#F8277D"))
            tvTitle.setLines(1)
            linearCenter.addView(tvTitle, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))


            progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
            progressBar.progressDrawable = context.getDrawable(R.drawable.bgr_progress)
            // The max matches the timer's 3000 ms, so the elapsed time written in onTick maps
            // straight onto the bar.
            progressBar.max = 3000
            progressBar.progress = 0

            tvTitle2 = TextView(context)
            tvTitle2.text = context.resources.getString(R.string.action_may_contain_ads)
            tvTitle2.typeface = Util.fontRegular
            tvTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (w * 4 / 100).toFloat())
            tvTitle2.setTextColor(Color.parseColor("#D9D9D9"))
            tvTitle2.gravity = Gravity.CENTER

            linearCenter2 = LinearLayout(context)
            linearCenter2.orientation = LinearLayout.VERTICAL
            linearCenter2.gravity = Gravity.CENTER

            params2 = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params2.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            params2.setMargins(0, 0, 0, w * 14 / 100)
            // The bar is 70 percent of w wide and one percent of w tall, with 5 percent margins
            // above and below. For w = 1080 that is 756 by 10 px with 54 px margins.
            lPrams = LinearLayout.LayoutParams(w * 70 / 100, (w / 100))
            lPrams.topMargin = w * 5 / 100
            lPrams.bottomMargin = w * 5 / 100
            linearCenter2.addView(progressBar, lPrams)
            linearCenter2.addView(tvTitle2, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(linearCenter2, params2)
        }
    }
}
