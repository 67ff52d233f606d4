/*
 * Gathers app-wide helpers: fonts loaded from assets, a shared SharepreUtil instance, bitmap
 * decoding, permission checks, system intents, seeding of equalizer preset lists into preferences,
 * a fade LayoutTransition, local broadcasts and vibration feedback. The object's properties are
 * set on first access and read App.app and App.w, so App must be ready before Util is touched. The
 * two create methods read preset values from SharepreUtil and save lists back through sharepreUti.
 * isEnableEqualizer, indexCustom and playVibrator read their flags through that same instance.
 */
package com.welnelor.equalizer.util

import android.Manifest
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.media.audiofx.Equalizer
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS
import android.util.Log
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welnelor.soundenhancer.equalizerfx.App
import com.welnelor.soundenhancer.equalizerfx.data.SharepreUtil
import com.welnelor.soundenhancer.equalizerfx.model.DTO.Equalizer5BandDTO
import com.welnelor.soundenhancer.equalizerfx.model.DTO.EqualizerDTO
import com.welnelor.soundenhancer.equalizerfx.service.NotificationService
import java.io.InputStream

object Util {

    /**
     * All three typefaces are created once, when Util is first accessed, from assets reached
     * through App.app.
     */
    var fontSemiBold = getTf("font/Poppins-SemiBold.ttf", App.app)
    var fontMedium = getTf("font/Poppins-Medium.ttf", App.app)
    var fontRegular = getTf("font/Poppins-Regular.ttf", App.app)

    fun getTf(path: String?, context: Context): Typeface {
        return Typeface.createFromAsset(context.assets, path)
    }

    /**
     * Holds the value App.w had when Util was initialized; later changes to App.w are not seen
     * here.
     */
    var w: Int = App.w

    /**
     * Shared Preferences
     */
    var sharepreUti: SharepreUtil? = SharepreUtil.getInstance(App.app)

    /**
     * Copies element by element into a primitive array of the same size, so an empty list gives an
     * empty array.
     */
    fun toInts(list: List<Int>): IntArray {
        val array = IntArray(list.size)
        for (i in array.indices) {
            array[i] = list[i]
        }
        return array
    }

    /**
     * convert internal path to Bitmap
     */
    fun getBitmapFromPath(path: String?): Bitmap? {
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        return BitmapFactory.decodeFile(path, options)
    }

    /**
     * If the asset cannot be opened, or path is null (the !! throws inside the try), the error is
     * logged and decodeStream(null) returns null. Otherwise use closes the stream once decoding
     * ends.
     */
    fun getBitmapFromAssets(context: Context, path: String?): Bitmap? {
        val `is`: InputStream?
        try {
            `is` = context.assets.open(path!!)
        } catch (e: Exception) {
            Log.d("~~~~~", "getBitmapFromAssets: " + e.message)
            return BitmapFactory.decodeStream(null)
        }
        return `is`.use { BitmapFactory.decodeStream(it) }
    }

    /**
     * Behaves exactly like the overload above, with the parameters in the other order.
     */
    fun getBitmapFromAssets(path: String?, context: Context): Bitmap? {
        val `is`: InputStream?
        try {
            `is` = context.assets.open(path!!)
        } catch (e: Exception) {
            Log.d("~~~~~", "getBitmapFromAssets: " + e.message)
            return BitmapFactory.decodeStream(null)
        }
        return `is`.use { BitmapFactory.decodeStream(it) }
    }

    /**
     * True only when this app's package is among the packages allowed to listen to notifications.
     */
    fun actionNotificationListenerSettingPermission(c: Context): Boolean {
        val pkgNames = NotificationManagerCompat.getEnabledListenerPackages(c)
        val myPkgName = c.packageName
        return pkgNames.contains(myPkgName)
    }

    /**
     * From Android Q on this returns true without any check. Below Q, context must be non-null or
     * the !! throws.
     */
    fun permissionWriteExternal(context: Context?): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) true else
            ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
    }

    fun permissionAudioRecord(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * All three checks must pass. Evaluation stops at the first one that fails, so the
     * notification-listener lookup runs only when both runtime permissions are granted.
     */
    fun requestAllPermission(context: Context): Boolean {
        return permissionAudioRecord(context) && permissionWriteExternal(context) && actionNotificationListenerSettingPermission(
            context
        )
    }

    fun openNotificationSetting(context: Context, activityResultLauncher: ActivityResultLauncher<Intent>) {
        val intent = Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS)
        val bundle = Bundle()
        // Builds the listener's component as "package/class name" and passes it both as a string
        // extra and inside a bundle, under the settings fragment argument keys.
        val cn = context.packageName + "/" + NotificationService::class.java.name
        bundle.putString(":settings:fragment_args_key", cn)
        intent.putExtra(":settings:fragment_args_key", cn)
        intent.putExtra(":settings:show_fragment_args", bundle)
        // If the settings screen cannot be launched, a short toast is shown instead of throwing.
        try {
            activityResultLauncher.launch(intent)
        } catch (e: Exception) {
            Toast.makeText(context, "Please open Setting", Toast.LENGTH_SHORT).show()
        }
    }

    fun intentToMusicApp(context: Context) {
        val intent = Intent("android.media.action.MEDIA_PLAY_FROM_SEARCH")
        intent.putExtra("android.intent.extra.focus", "vnd.android.cursor.item/*")
        context.startActivity(intent)
    }

    /**
     * Pairs each stored value with the name at the same index, so nameListEqualizer needs at least
     * as many entries as the value list. A null value list throws at the !!.
     */
    fun createDataForEqualizer() {
        val DataList = SharepreUtil.arrayList_valuese()!!
        val nameList = SharepreUtil.nameListEqualizer
        val equalizerDTOS = ArrayList<EqualizerDTO>()

        for (i in DataList.indices) {
            equalizerDTOS.add(EqualizerDTO(nameList[i], DataList[i]))
        }
        sharepreUti!!.saveListEqualizer(equalizerDTOS)
    }

    /**
     * Builds the 5-band list in two parts: first every preset the device's Equalizer reports, then
     * the stored presets from SharepreUtil. The whole list is then saved in that order.
     */
    fun createData5band() {
        val data = ArrayList<Equalizer5BandDTO>()
        var arr = IntArray(5)
        var sEqualizer: Equalizer
        try {
            // Asks for priority Int.MAX_VALUE on session 0; if that constructor throws a
            // RuntimeException, it retries with priority 100.
            sEqualizer = Equalizer(Int.MAX_VALUE, 0)
        } catch (e: RuntimeException) {
            sEqualizer = Equalizer(100, 0)
        }

        // Each preset is applied before its band levels are read. arr has five slots, so
        // numberOfBands must not exceed five.
        for (i in 0 until sEqualizer.numberOfPresets) {
            sEqualizer.usePreset(i.toShort())
            val numberFrequencyBands = sEqualizer.numberOfBands.toInt()
            for (j in 0 until numberFrequencyBands) {
                arr[j] = sEqualizer.getBandLevel(j.toShort()).toInt()
            }
            data.add(
                Equalizer5BandDTO(
                    sEqualizer.getPresetName(i.toShort()),
                    arr
                )
            )
            // A new array per preset keeps the next preset's levels from being written into the
            // array just passed to the DTO.
            arr = IntArray(5)
        }
        // The presets are read, so the effect is freed from the output mix.
        sEqualizer.release()
        // The stored values are re-read on every pass and indexed by name position. If they are
        // null, the !! below throws instead of a DTO being added.
        for (i in SharepreUtil.name_euqalizer5band.indices) {
            val array = SharepreUtil.arrayList_values5band()
            val dto = if (array != null) {
                Equalizer5BandDTO(
                    SharepreUtil.name_euqalizer5band[i],
                    array[i]
                )
            } else {
                null
            }
            data.add(dto!!)
        }
        sharepreUti!!.saveListEqualizerfor5Band(data)
    }

    /**
     * Builds a transition that fades views in and out over 300 ms with deceleration. The animators
     * have no target because LayoutTransition sets one on each view it animates.
     */
    fun animLayoutSearch(): LayoutTransition {
        val animOut = ObjectAnimator.ofPropertyValuesHolder(
            null,
            PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        )
        animOut.duration = 300
        animOut.interpolator = DecelerateInterpolator()
        val animIn = ObjectAnimator.ofPropertyValuesHolder(
            null,
            PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        )
        animIn.duration = 300
        animIn.interpolator = DecelerateInterpolator()
        val layoutTransition = LayoutTransition()
        layoutTransition.setAnimator(LayoutTransition.APPEARING, animIn)
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, animOut)
        return layoutTransition
    }

    fun senActionBroadcast(context: Context, intent: Intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Reads as false when the key has never been stored.
     */
    fun isEnableEqualizer(): Boolean {
        return sharepreUti!!.readSharedPrefsBoolean(SharepreUtil.ONOFF_EQUALIZER,
            false)
    }

    /**
     * True from API 28 (P) on. levelOffset picks between its two values on this same check.
     */
    fun iS10Band(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    }

    fun levelOffset(): Int {
        return if (iS10Band()) 15 else 1500
    }

    /**
     * Reads as 0 when no custom index has been stored.
     */
    fun indexCustom(): Int {
        return sharepreUti!!.readSharedPrefsInt(SharepreUtil.INDEX_CUSTOM, 0)
    }

    /**
     * Does nothing unless IS_VIBRATE is stored as true. Otherwise it vibrates once for 100 ms,
     * through VibratorManager on API 31+, VibrationEffect on API 26+, and the plain duration call
     * below that.
     */
    fun playVibrator(context: Context) {
        if (!sharepreUti!!.readSharedPrefsBoolean(SharepreUtil.IS_VIBRATE, false)) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val vibrator =
                context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(
                VibrationEffect.createOneShot(
                    100,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            val vibrator =
                context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(100)
        }
    }

}
