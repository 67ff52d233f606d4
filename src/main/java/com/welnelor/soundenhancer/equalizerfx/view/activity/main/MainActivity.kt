/*
 * Hosts the app's four main pages in a ViewPager2 inside a custom root view. It walks the user
 * through the required permissions with a dialog and links the audio visualizer once
 * Util.requestAllPermission reports true. onCreate builds the fragments, adapter, view and dialog,
 * then registers one MyBroadCast under four actions, and its callback routes media progress,
 * metadata and playback state into the media-control and edge views. Permissions are requested one
 * at a time: record audio (code 111), then write storage (222), then notification-listener access
 * through activityResultLauncher. The lifecycle methods broadcast the in-app edge-lighting flag:
 * true from onStart and onResume, false from onStop and onDestroy.
 */
package com.welnelor.soundenhancer.equalizerfx.view.activity.main

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.MediaMetadata
import android.media.audiofx.Visualizer
import android.media.session.PlaybackState
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.welnotix.remiads.utils.RmSave
import com.welnelor.equalizer.util.Util
import com.welnelor.equalizer.view.activity.premium.PremiumActivity
import com.welnelor.soundenhancer.equalizerfx.App
import com.welnelor.soundenhancer.equalizerfx.R
import com.welnelor.soundenhancer.equalizerfx.broadcast.MyBroadcastReceiver
import com.welnelor.soundenhancer.equalizerfx.control.adapter.ViewPager2Adapter
import com.welnelor.soundenhancer.equalizerfx.control.inter.ActionBroadcastCallBack
import com.welnelor.soundenhancer.equalizerfx.model.viewmodel.ViewMainModel
import com.welnelor.soundenhancer.equalizerfx.util.ActionUtils
import com.welnelor.soundenhancer.equalizerfx.view.diaog.DialogPermission
import com.welnelor.soundenhancer.equalizerfx.view.fragment.bassboost.BassBoostFragment
import com.welnelor.soundenhancer.equalizerfx.view.fragment.equalizer.EqualizerFragment
import com.welnelor.soundenhancer.equalizerfx.view.fragment.setting.SettingFragment
import com.welnelor.soundenhancer.equalizerfx.view.fragment.volume.VolumeFragment

class MainActivity : AppCompatActivity() {

    lateinit var equalizerFragment: EqualizerFragment
    lateinit var bassBoostFragment: BassBoostFragment
    lateinit var volumeFragment: VolumeFragment
    lateinit var settingFragment: SettingFragment
    lateinit var viewPager2Adapter: ViewPager2Adapter
    lateinit var dialogPermission: DialogPermission
    lateinit var viewMain: ViewMainActivity
    /**
     * Scoped to this activity through ViewModelProvider and handed to EqualizerFragment's
     * constructor, so both share one instance.
     */
    private lateinit var mainViewModel: ViewMainModel
    private var visualizer: Visualizer? = null
    var myBroadcastReceiver: MyBroadcastReceiver? = null

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance for the life of the process.
         * Only the UPDATE_STATUS_MUSIC_CONTROLLER branch writes it, and the edge toggles read it.
         */
        var isPlayingMedia = false
    }

    /**
     * Registered as a property initializer so the launcher exists before the activity starts, as
     * the activity result API requires. The callback runs on return from the notification settings
     * screen and re-runs the permission chain.
     */
    var activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        actionCheckPermission()

        // With everything granted, the dialog is dismissed, the visualizer is linked and the first
        // auto-start intent that resolves is opened. It returns after that first attempt, so at
        // most one screen opens, and a failed launch falls back to the app details screen.
        if (Util.requestAllPermission(this)) {
            dialogPermission.cancel()
            initVisualizer()

            for (intent in ActionUtils.AUTO_START_INTENTS) {
                if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    try {
                        startActivity(intent)
                        return@registerForActivityResult
                    } catch (e: Exception) {
                        ActionUtils.showInstalledAppDetails(this)
                        return@registerForActivityResult
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val intent = Intent("ACTION_CHECK_VIEW_EDGE_LIGHTING_IN_APP")
        intent.putExtra("INTENT_CHECK_EDGE_LIGHTING_IN_APP", true)
        Util.senActionBroadcast(this, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the window lays out under the system bars.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        super.onCreate(savedInstanceState)
        mainViewModel = ViewModelProvider(this)[ViewMainModel::class.java]

        Util.senActionBroadcast(this, Intent("SWITCH_BACK_UPDATE_MEDIA_DATA"))

        equalizerFragment = EqualizerFragment(mainViewModel)
        bassBoostFragment = BassBoostFragment()
        volumeFragment = VolumeFragment()
        settingFragment = SettingFragment()

        viewPager2Adapter =
            ViewPager2Adapter(supportFragmentManager, lifecycle)

        // Insertion order is page order: equalizer 0, bass boost 1, volume 2, setting 3.
        viewPager2Adapter.apply {
            addFragment(equalizerFragment)
                 addFragment(bassBoostFragment)
                 addFragment(volumeFragment)
                 addFragment(settingFragment)
             }

        viewMain = ViewMainActivity(this).apply {
            setBackgroundColor(Color.parseColor("#210D39"))
            viewPager2.adapter = viewPager2Adapter
            // With four pages, a limit of 3 keeps every page alive from any position (from page 0,
            // pages 1 to 3 are in range), so fragments are not recreated on swipe.
            viewPager2.offscreenPageLimit = 3
        }

        dialogPermission = DialogPermission(this)

        // The Allow button starts the one-at-a-time permission chain.
        dialogPermission.viewMainDialog.btnAllow.setOnClickListener {
            actionCheckPermission()
        }

        // The dialog appears only while some permission is missing. The same check later decides
        // whether the visualizer is linked here.
        if (!Util.requestAllPermission(this)) {
            dialogPermission.show()
        }

        setContentView(viewMain)

        myBroadcastReceiver = MyBroadcastReceiver()
        // One receiver instance serves all four actions registered below, and the callback
        // switches on the action string.
        val receiver = MyBroadCast().apply {
            actionBroadcastCallBack = object : ActionBroadcastCallBack {
                override fun actionCallback(intent: Intent) {

                    when (intent.action) {

                        "ACTION_UPDATE_PROGRESS" -> {
                            // A missing extra yields 0, and the Long position is narrowed to Int
                            // for the progress view.
                            val currentPositionMusic = intent.getLongExtra(
                                "INTENT_UPDATE_VALUES_PROGRESS_BAR", 0
                            )

                            viewMain.viewMediaControl.updateProgress(
                                currentPositionMusic.toInt()
                            )
                        }

                        "ONOFF_NOTIFICATION_EDGE" -> {
                            // Re-applies the last known play state without reading anything from
                            // the intent.
                            viewMain.onOffViewEdge(isPlayingMedia)
                        }

                        "UPDATE_INFO_MUSIC" -> {
                            val mediaMetadataCurrent = intent
                                .getParcelableExtra<MediaMetadata>("INTENT_DATA_INFO_MUSIC")
                            // The extra must be present, because !! throws if it is absent.
                            viewMain.viewMediaControl.updateUI(mediaMetadataCurrent!!)
                        }

                        "UPDATE_STATUS_MUSIC_CONTROLLER" -> {
                            val playbackState = intent
                                .getParcelableExtra<PlaybackState>("INTENT_DATA_STATUS_MUSIC")
                            viewMain.viewMediaControl.updateStatus(playbackState!!)
                            // Only STATE_PLAYING counts as playing; paused, buffering and stopped
                            // all give false.
                            isPlayingMedia = playbackState.state == PlaybackState.STATE_PLAYING
                            viewMain.onOffViewEdge(isPlayingMedia)
                        }
                    }
                }
            }
        }

        myBroadcastReceiver!!.onCreateReceiver(this, "UPDATE_INFO_MUSIC", receiver)
        myBroadcastReceiver!!.onCreateReceiver(
            this,
            "UPDATE_STATUS_MUSIC_CONTROLLER",
            receiver
        )
        myBroadcastReceiver!!.onCreateReceiver(this, "ACTION_UPDATE_PROGRESS", receiver)
        myBroadcastReceiver!!.onCreateReceiver(this, "ONOFF_NOTIFICATION_EDGE", receiver)

        // This covers a fresh start with permissions already granted. Otherwise the activity
        // result callback links the visualizer later.
        if (Util.requestAllPermission(this)) {
            initVisualizer()
        }

        // Runs on every onCreate, so a recreated activity reopens the premium screen for as long
        // as RmSave.getPay is false.
        checkUpdatePremium()
    }



    /**
     * A failure in link is logged and swallowed. The visualizer then stays unlinked, but the
     * activity keeps running.
     */
    fun initVisualizer() {
        try{
            viewMain.viewVizualizerView.audioVisualizer.link()
        }catch (e:Exception){
            Log.d("!!!!!", "initVisualizer: ${e.message}")
        }
    }

    fun checkUpdatePremium() {
        // apply only scopes this. When nothing is recorded as paid, PremiumActivity is launched on
        // top.
        this@MainActivity.apply {
            if (!RmSave.getPay(this)) {
                startActivity(Intent(this,PremiumActivity::class.java))
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Codes 111 and 222 come from actionCheckPermission. Each request asks for a single
        // permission, so only grantResults[0] is checked, and on a grant the dialog re-checks its
        // state.
        when (requestCode) {
            111 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(
                        this,
                        getString(R.string.permisison_granted),
                        Toast.LENGTH_SHORT
                    ).show()
                    dialogPermission.checkPermission()
                } else {
                    Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT)
                        .show()
                }
            }

            222 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(
                        this,
                        getString(R.string.permisison_granted),
                        Toast.LENGTH_SHORT
                    ).show()
                    dialogPermission.checkPermission()
                } else {
                    Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT)
                        .show()
                }
            }

            else -> {
                // For any other code, the dialog closes once all permissions are granted.
                if (Util.requestAllPermission(this)) {
                    dialogPermission.cancel()
                }
            }
        }


    }

    /**
     * Asks only for the first missing permission and waits for its result. For example, with audio
     * granted and storage missing, request 222 is sent. Notification settings are reached only
     * when both runtime permissions are held, and that result returns through
     * activityResultLauncher.
     */
    private fun actionCheckPermission() {
        if (!Util.permissionAudioRecord(this)) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.RECORD_AUDIO), 111
            )
        } else if (!Util.permissionWriteExternal(this)) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 222
            )
        } else if (!Util.actionNotificationListenerSettingPermission(this)) {
            Util.openNotificationSetting(this, activityResultLauncher)
        }
    }

    /**
     * A nested rather than inner class, so it holds no reference to the activity. It reaches the
     * views only through the callback object assigned in onCreate.
     */
    class MyBroadCast : BroadcastReceiver() {

        var actionBroadcastCallBack: ActionBroadcastCallBack? = null

        override fun onReceive(context: Context?, intent: Intent?) {
            // Requires a non-null intent and action, since !! throws otherwise. An empty action is
            // ignored.
            if (intent!!.action!!.isEmpty()) return
            // Broadcasts that arrive before a callback is set are dropped.
            if (actionBroadcastCallBack != null) {
                actionBroadcastCallBack!!.actionCallback(intent)
            }
        }

    }

    /**
     * Tells listeners the activity is no longer visible, undoing the true sent from onStart and
     * onResume.
     */
    override fun onStop() {
        super.onStop()
        val intent = Intent("ACTION_CHECK_VIEW_EDGE_LIGHTING_IN_APP")
        intent.putExtra("INTENT_CHECK_EDGE_LIGHTING_IN_APP", false)
        Util.senActionBroadcast(this, intent)
    }

    override fun onResume() {
        super.onResume()

        // App.isUpdateEdge is consumed once: the edge view is refreshed, then the flag is cleared
        // so later resumes skip it.
        if (App.isUpdateEdge) {
            viewMain.onOffViewEdge(isPlayingMedia)
            viewMain.updateViewEdge()
            App.isUpdateEdge = false
        }

        // Sent on every resume as well as on start, so the flag is re-asserted after returning
        // from another screen or a dialog.
        val intent = Intent("ACTION_CHECK_VIEW_EDGE_LIGHTING_IN_APP")
        intent.putExtra("INTENT_CHECK_EDGE_LIGHTING_IN_APP", true)
        Util.senActionBroadcast(this, intent)
    }

    /**
     * Unregisters the receivers before the final false broadcast, so no callback reaches viewMain
     * after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        myBroadcastReceiver?.onDestroyReceiver(this)
        val intent = Intent("ACTION_CHECK_VIEW_EDGE_LIGHTING_IN_APP")
        intent.putExtra("INTENT_CHECK_EDGE_LIGHTING_IN_APP", false)
        Util.senActionBroadcast(this, intent)
    }

}
