/*
 * Runs as a notification listener so it can read active media sessions, and uses that access to
 * drive a global audio effect chain and an edge-lighting overlay. onListenerConnected sets up the
 * effects, the overlay window parameters and the action receiver, in that order. Session changes
 * are debounced into rChooseMedia, which picks a controller and registers callback. The callback
 * relays metadata, state and a once-a-second position to in-app screens through local broadcasts.
 * Equalizer, bass boost and virtualizer sit on session 0, while 10-band mode builds a
 * DynamicsProcessing chain on API 28 and later, all steered by SharepreUtil preferences.
 */
package com.welnelor.soundenhancer.equalizerfx.service

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Point
import android.media.AudioManager
import android.media.MediaMetadata
import android.media.audiofx.AudioEffect
import android.media.audiofx.BassBoost
import android.media.audiofx.DynamicsProcessing
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.media.audiofx.Virtualizer
import android.media.audiofx.Visualizer
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.broadcast.MyBroadcastReceiver
import com.welnelor.soundenhancer.equalizerfx.data.SharepreUtil
import com.welnelor.soundenhancer.equalizerfx.model.DTO.Equalizer5BandDTO
import com.welnelor.soundenhancer.equalizerfx.model.DTO.EqualizerDTO
import com.welnelor.soundenhancer.equalizerfx.notification.NotificationMain
import com.welnelor.soundenhancer.equalizerfx.view.activity.edgelighting.ViewEdge

/**
 * The system binds this as a notification listener. Posted notifications go only to the default
 * handler; the listener access is used for media sessions.
 */
class NotificationService : NotificationListenerService() {
    private val TAG = "MainServiceNotification"

    /**
     * Overlay window type chosen in init; params.type is computed separately with the same
     * API-level rule.
     */
    var LAYOUT_FLAG = 0
    /**
     * Priority passed to DynamicsProcessing; the highest Int value asks for control of the shared
     * output-mix effect ahead of other clients.
     */
    val PRIORITY = Int.MAX_VALUE
    /**
     * True once viewEdge has been handed to the window manager. addView and removeView check it so
     * each runs at most once per state.
     */
    private var isAdd = false

    /**
     * Set from ACTION_CHECK_VIEW_EDGE_LIGHTING_IN_APP; while true, playback changes in callback
     * leave the overlay as it is.
     */
    private var isInApp = false

    /**
     * Latest active-session list from the session manager, stored by mediaChange and scanned by
     * rChooseMedia.
     */
    private var controllers: List<MediaController>? = null

    /**
     * Controller chosen by rChooseMedia: the target of the transport actions and the source of
     * metadata and progress.
     */
    private var mediaController: MediaController? = null

    /**
     * Mirrors whether the chosen controller last reported STATE_PLAYING; drives the play/pause
     * toggle, the progress loop and checkView.
     */
    private var isPlaying = false

    private var handler: Handler? = null

    private var mediaSessionManager: MediaSessionManager? = null

    var loudnessEnhancer: LoudnessEnhancer? = null

    private var mAudioManager: AudioManager? = null

    private var mVisualizer: Visualizer? = null

    private var bassBoost: BassBoost? = null

    private var equalizer: Equalizer? = null

    private var virtualizer: Virtualizer? = null

    private lateinit var equalizerDTOS: ArrayList<EqualizerDTO>

    lateinit var equalizer5BandDTOS: ArrayList<Equalizer5BandDTO>

    /**
     * Cutoff frequencies in Hz for the ten DynamicsProcessing EQ and MBC bands, indexed like the
     * stored 10-band gain arrays.
     */
    private val bandVal = intArrayOf(31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000)

    lateinit var point: Point

    lateinit var params: WindowManager.LayoutParams

    /**
     * Ten stored gains of the selected 10-band preset. initDynamicsProcessing reads indexes 0 to 9
     * and setBandGain halves each into dB.
     */
    lateinit var currentEqualizerValues: IntArray

    lateinit var viewEdge: ViewEdge

    private lateinit var context: Context

    /**
     * Equalizer band-level bounds in millibels, refreshed by every mEqualizer call. Both stay 0
     * until then, so the receiver's strict range check rejects every level, which would have to be
     * below 0 and above 0 at once.
     */
    private var upperEqualizerBandLevel = 0
    private var lowerEqualizerBandLevel = 0
    private var spareInt = 0

    lateinit var wm: WindowManager

    lateinit var notificationMain: NotificationMain

    lateinit var sharepreUti: SharepreUtil

    /**
     * Band count for every DynamicsProcessing stage and the loop bound for 10-band updates;
     * matches bandVal's length.
     */
    private val maxBandCount = 10
    /**
     * Master switch read from ONOFF_EQUALIZER and applied to dp and each of its stages when they
     * are built.
     */
    private var totalEnable = false

    private var dp: DynamicsProcessing? = null

    private var eq: DynamicsProcessing.Eq? = null

    private var mbc: DynamicsProcessing.Mbc? = null

    private var limiter: DynamicsProcessing.Limiter? = null

    /**
     * Limiter defaults: attack and release in milliseconds, a 10:1 ratio above a -6 dB threshold,
     * and no post gain.
     */
    private val LIMITER_DEFAULT_ENABLED = true

    private val LIMITER_DEFAULT_LINK_GROUP = 0
    private val LIMITER_DEFAULT_ATTACK_TIME = 1f
    private val LIMITER_DEFAULT_RELEASE_TIME = 60f
    private val LIMITER_DEFAULT_RATIO = 10f
    private val LIMITER_DEFAULT_THRESHOLD = -6f // dB

    private val LIMITER_DEFAULT_POST_GAIN = 0f // dB

    private val mChannelCount = 1

    private val mVariant = 0

    lateinit var myBroadcast: MyBroadcastReceiver

    /**
     * Registers the shared receiver for each action name through MyBroadcastReceiver. It must run
     * after init, because the branches use sharepreUti, viewEdge and the effects set up there.
     */
    private fun initBroadcastReceiver() {
        myBroadcast = MyBroadcastReceiver()
        myBroadcast.onCreateReceiver(this, "action_start", receiver)
        myBroadcast.onCreateReceiver(this, "action_next", receiver)
        myBroadcast.onCreateReceiver(this, "action_previous", receiver)
        myBroadcast.onCreateReceiver(this, "action_pause", receiver)
        myBroadcast.onCreateReceiver(this, "CHANGE_STATUS_EQUALIZER", receiver)
        myBroadcast.onCreateReceiver(this, "KEY_ON_EDGE", receiver)
        myBroadcast.onCreateReceiver(this, "KEY_ONOFF_EQUALIZER", receiver)
        myBroadcast.onCreateReceiver(this, "ONOFF_NOTIFICATION_EDGE", receiver)
        myBroadcast.onCreateReceiver(this, "CHANGE_VALUES_DYNAMICS", receiver)
        myBroadcast.onCreateReceiver(this, "ONOFF_3DSOUND", receiver)
        myBroadcast.onCreateReceiver(this, "ONOFF_BASSBOOST", receiver)
        myBroadcast.onCreateReceiver(this, "ACTION_CHANGE_INDEX_EQUALIZER", receiver)
        myBroadcast.onCreateReceiver(this, "ACTION_CHANGE_INDEX_EQUALIZER_10BAND", receiver)
        myBroadcast.onCreateReceiver(this, "ACTION_CHANGE_VALUES_EQUALIZER", receiver)
        myBroadcast.onCreateReceiver(this, "ACTION_UPDATE_EQUALIZER_10_BAND_FOR_ALL", receiver)
        myBroadcast.onCreateReceiver(this, "ACTION_UPDATE_EQUALIZER_5_BAND_FOR_ALL", receiver)
        myBroadcast.onCreateReceiver(this, "SWITCH_BACK_UPDATE_MEDIA_DATA", receiver)
        myBroadcast.onCreateReceiver(this, "ACTION_UPDATE_VIR", receiver)
        myBroadcast.onCreateReceiver(this, "ACTION_CHANGE_VALUE_3D_BASS", receiver)
        myBroadcast.onCreateReceiver(this, "ACTION_CHANGE_VALUE_VIEW_ITEMS_BASS", receiver)
        myBroadcast.onCreateReceiver(this, "ACTION_UPDATE_ALL_EDGE_LIGHTING", receiver)
        myBroadcast.onCreateReceiver(this, "ACTION_CHECK_VIEW_EDGE_LIGHTING_IN_APP", receiver)
    }

    /**
     * Dispatches the registered actions. Missing or empty actions are ignored, and each branch
     * takes its values from the named intent extras.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == null || action.isEmpty()) {
                return
            }
            // The player actions are dropped until a media controller has been chosen. The
            // equalizer, bass, virtualizer and edge-lighting actions act on global effects and
            // need none.
            if (mediaController == null && action.startsWith("action_")) return
            when (action) {
                "action_start" -> {
                    // Toggles playback from the last state reported to callback, without asking
                    // the controller.
                    if (isPlaying) {
                        mediaController!!.transportControls.pause()
                    } else {
                        mediaController!!.transportControls.play()
                    }
                }
                "action_next" -> mediaController!!.transportControls.skipToNext()
                "action_previous" -> mediaController!!.transportControls.skipToPrevious()
                "KEY_ON_EDGE" -> setOnOffEdge()
                "KEY_ONOFF_EQUALIZER" -> {
                    Log.d(TAG, "onReceive: ")
                    setOnOffEqualizer()
                }
                "ONOFF_NOTIFICATION_EDGE" -> {
                    notificationEdge(
                        intent.getBooleanExtra(
                            "onOffnotiEdge",
                            false
                        )
                    )
                }
                "ACTION_CHANGE_INDEX_EQUALIZER" -> {
                    // The short extra is an Equalizer preset index, applied through usePreset.
                    val index5Band = intent.getShortExtra("values5Band", 0)
                    setValues5band(index5Band)
                }
                "ACTION_CHANGE_VALUES_EQUALIZER" -> {
                    // A band change switches the equalizer on first, whatever the stored on/off
                    // switch says.
                    if (equalizer == null) return
                    if (!equalizer!!.enabled) {
                        equalizer!!.enabled = true
                    }
                    val band = intent.getIntExtra("values_5band", 0)
                    val level =
                        intent.getIntExtra("values_5levels", 0)
                    // Levels are millibels and must lie strictly inside bandLevelRange. With a
                    // range of -1500 to 1500, 1200 is applied, while 1500 or -1500 is dropped.
                    if (level < upperEqualizerBandLevel && level > lowerEqualizerBandLevel) {
                        Log.d(TAG, "onReceive: " + equalizer!!.numberOfPresets.toInt() + "+" + level)
                        // setBandLevel can throw, for example for a band index the device lacks;
                        // the failure is only logged.
                        try {
                            equalizer!!.setBandLevel(band.toShort(), level.toShort())
                        } catch (ignored: Exception) {
                            Log.d(TAG, "onReceive: ")
                        }
                    }
                }
                "ACTION_CHANGE_VALUE_3D_BASS" -> {
                    // The strength is passed as a raw short. If setStrength throws for an
                    // out-of-range value or an effect it cannot control, the error is logged and
                    // ignored.
                    try {
                        mBassBoost().setStrength(
                            intent.getShortExtra(
                                "INTENT_CHANGE_VALUES_3D_SOUND",
                                0
                            )
                        )
                    } catch (e: Exception) {
                        Log.d(TAG, "onReceive: $e")
                    }
                }
                "ACTION_CHANGE_VALUE_VIEW_ITEMS_BASS" -> {
                    try {
                        mVirtualizer().setStrength(
                            intent.getShortExtra(
                                "INTENT_CHANGE_VALUES_VIEW_ITEMS_BASS",
                                0
                            )
                        )
                    } catch (e: Exception) {
                        Log.d(TAG, "onReceive: $e")
                    }
                }
                "ACTION_CHANGE_INDEX_EQUALIZER_10BAND" -> {
                    // Updates one DynamicsProcessing band. setBandGain halves the level into dB
                    // and does nothing without an active dp.
                    val index10BANDS = intent.getIntExtra("values_10bands", 0)
                    val value = intent.getIntExtra("values_10level", 0)
                    setBandGain(index10BANDS, value)
                }
                "ACTION_UPDATE_EQUALIZER_10_BAND_FOR_ALL" -> {
                    val integerArrayListExtra = intent.getIntArrayExtra(
                        "INTENT_DATA_VALUE_EQUALIZER_10_BAND"
                    ) ?: return
                    // Reads exactly maxBandCount entries from the array, one per
                    // DynamicsProcessing band.
                    for (i in 0 until maxBandCount) {
                        setBandGain(i, integerArrayListExtra[i])
                    }
                }
                "ACTION_UPDATE_EQUALIZER_5_BAND_FOR_ALL" -> {
                    val intArrayExtra = intent.getIntArrayExtra(
                        "INTENT_DATA_VALUE_EQUALIZER_5_BAND"
                    )
                        ?: return
                    // Band i takes element i, with no check against bandLevelRange, unlike the
                    // single-band action.
                    for (i in intArrayExtra.indices) {
                        mEqualizer().setBandLevel(i.toShort(), intArrayExtra[i].toShort())
                    }
                }
                "SWITCH_BACK_UPDATE_MEDIA_DATA" -> {
                    // Re-sends the chosen controller's metadata and current position on request;
                    // nothing is sent while no controller is held.
                    val controller = mediaController
                    if (controller != null) {
                        val description = controller.metadata
                        if (description != null) {
                            makeMedia(description)
                        }
                        val playbackState = controller.playbackState
                        if (playbackState != null) {
                            updateProgressMediaPlayer(playbackState.position)
                        }
                    }
                }
                "ACTION_UPDATE_VIR", "ONOFF_3DSOUND", "ONOFF_BASSBOOST" -> { setOnoffVir(); setOnOffBassBoos() }
                "ACTION_UPDATE_ALL_EDGE_LIGHTING" -> viewEdge.viewGradient.updateAll()
                "ACTION_CHECK_VIEW_EDGE_LIGHTING_IN_APP" -> {
                    // A missing extra defaults to true, meaning in-app, which removes the overlay
                    // during playback.
                    isInApp = intent.getBooleanExtra("INTENT_CHECK_EDGE_LIGHTING_IN_APP", true)
                    checkView(isInApp)
                }
            }
        }
    }

    /**
     * Feeds every active-session change into the debounced chooser.
     */
    private val listener = MediaSessionManager.OnActiveSessionsChangedListener { list -> mediaChange(list) }

    override fun onCreate() {
        super.onCreate()
    }

    /**
     * All setup happens here, not in onCreate. The order matters: init assigns the fields that the
     * receiver and updateFirstConnect use.
     */
    override fun onListenerConnected() {
        super.onListenerConnected()
        Log.d(TAG, "onListenerConnected: ")
        init()
        initBroadcastReceiver()
        updateFirstConnect()
    }

    // The edge notification's switch and cancel buttons start this service with ACTION_ONOFF_EDGE.
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_ONOFF_EDGE) {
            // Flips the stored switch first so setOnOffEdge reads the new value. It then re-posts
            // the edge notification and broadcasts ACTION_CANCEL_NOTIEDGE.
            sharepreUti.writeSharedPrefs(SharepreUtil.ONOFFEDGE, !isOnoffEdge())
            setOnOffEdge()
            notificationEdge(true)
            Util.senActionBroadcast(context, Intent("ACTION_CANCEL_NOTIEDGE"))
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        super.onNotificationPosted(sbn)
    }

    private fun init() {
        // The application context outlives the service's own and is used for notifications,
        // overlay permission checks and local broadcasts.
        context = this.applicationContext
        notificationMain = NotificationMain(context)
        // Requires Util.sharepreUti to be set before the listener connects; a null here throws.
        sharepreUti = Util.sharepreUti!!
        // handler must exist before initMediaSession, whose delayed task calls mediaChange and so
        // handler!!.
        handler = Handler()
        initMediaSession()
        LAYOUT_FLAG =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY
        viewEdge = ViewEdge(applicationContext)
        // The overlay lays out as if the status and navigation bars were hidden, so its gradient
        // can reach the screen edges.
        viewEdge.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // getRealSize includes the system bars, so the overlay spans the full physical screen, for
        // example 1080x2400 rather than the smaller app area.
        val display = wm.defaultDisplay
        point = Point()
        display.getRealSize(point)
        params = WindowManager.LayoutParams()
        params.format = PixelFormat.TRANSLUCENT
        params.x = 0
        params.y = 0
        params.width = point.x
        params.height = point.y
        params.gravity = Gravity.TOP or Gravity.START
        params.type =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY else WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        // The overlay takes neither focus nor touches, so input passes to the app below, and it
        // may extend past the screen bounds.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        try {
            // Reads the selected 10-band preset, using position 3 when none is stored. On any
            // failure init stops here, leaving the effects, the audio manager and the initial
            // equalizer state to be created later on demand.
            equalizerDTOS = sharepreUti.listEqualizer
            currentEqualizerValues =
                equalizerDTOS[sharepreUti.readSharedPrefsInt(SharepreUtil.POSITION_10_BAND, 3)].value!!
        } catch (e: Exception) {
            return
        }
        // Session 0 attaches the enhancer to the global output mix.
        loudnessEnhancer = LoudnessEnhancer(0)
        mAudioManager = baseContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // mAudioManager is set just before these calls because the fallbacks in mBassBoost and
        // mVirtualizer ask it for a new session id.
        mEqualizer()
        mBassBoost()
        mVirtualizer()

        totalEnable = sharepreUti.readSharedPrefsBoolean(SharepreUtil.ONOFF_EQUALIZER, false)

        setOnOffEqualizer()
    }

    /**
     * Sends data only when a controller is already chosen; otherwise rChooseMedia pushes the same
     * metadata and state once it picks one.
     */
    private fun updateFirstConnect() {
        if (mediaController != null) {
            val description = mediaController!!.metadata
            if (description != null) {
                makeMedia(description)
            }
            val playbackState = mediaController!!.playbackState
            if (playbackState != null) {
                makeStatus(playbackState)
                updateProgressMediaPlayer(playbackState.position)
            }
        }
    }

    /**
     * Creates the Equalizer on the global output mix at first use and retries with priority 100 if
     * top priority is refused. The band-level bounds are refreshed on every call, not only on
     * creation.
     */
    fun mEqualizer(): Equalizer {
        if (equalizer == null) {
            equalizer = try {
                Equalizer(Int.MAX_VALUE, 0)
            } catch (e: RuntimeException) {
                Equalizer(100, 0)
            }
        }
        lowerEqualizerBandLevel = equalizer!!.bandLevelRange[0].toInt()
        upperEqualizerBandLevel = equalizer!!.bandLevelRange[1].toInt()
        return equalizer!!
    }

    /**
     * Returns null when creation fails and leaves the field null, so the next call tries again.
     * The capture size is the smallest the platform allows.
     */
    fun mVisualizer(): Visualizer? {
        if (mVisualizer == null) {
            try {
                mVisualizer = Visualizer(0)
                mVisualizer!!.captureSize = Visualizer.getCaptureSizeRange()[0]
            } catch (e: RuntimeException) {
                return null
            }
        }
        return mVisualizer!!
    }

    /**
     * If attaching to session 0 with top priority throws, a newly generated audio session is used
     * instead. The result is cached for all later calls.
     */
    fun mBassBoost(): BassBoost {
        if (bassBoost == null) {
            bassBoost = try {
                BassBoost(Int.MAX_VALUE, 0)
            } catch (e: RuntimeException) {
                BassBoost(0, mAudioManager!!.generateAudioSessionId())
            }
        }
        return bassBoost!!
    }

    fun mVirtualizer(): Virtualizer {
        if (virtualizer == null) {
            virtualizer = try {
                Virtualizer(Int.MAX_VALUE, 0)
            } catch (e: RuntimeException) {
                // As for the bass boost, the fallback attaches to a newly generated session.
                Virtualizer(0, mAudioManager!!.generateAudioSessionId())
            }
        }
        return virtualizer!!
    }

    /**
     * Applies the stored master switch. In 10-band mode the DynamicsProcessing chain is rebuilt or
     * released to match it. In 5-band mode the chain is always released and the stored 5-band
     * preset is written into the Equalizer. The app notification then follows the switch, and any
     * exception is only logged.
     */
    private fun setOnOffEqualizer() {
        try {
            val ischeck = sharepreUti.readSharedPrefsBoolean(SharepreUtil.ONOFF_EQUALIZER, false)
            setEnableEqualizer(ischeck)
            if (IS10Band()) {
                setEffectEnable(ischeck)
            } else {
                setEffectEnable(false)
                setEqualizerfor5Band()
            }
            updateNoti(ischeck)
        } catch (ex: Exception) {
            Log.d(TAG, "setOnOffEqualizer: " + ex.message)
        }
    }

    /**
     * Reads POSITION5BAND, 3 by default, and writes each value to the band of the same index. An
     * invalid index or level ends the loop and is logged.
     */
    private fun setEqualizerfor5Band() {
        try {
            if (equalizer == null) mEqualizer()
            val listEqualizer5Band = sharepreUti.listEqualizer5Band
            val array = listEqualizer5Band[sharepreUti.readSharedPrefsInt(
                SharepreUtil.POSITION5BAND,
                3
            )].value!!
            for (i in array.indices) {
                equalizer!!.setBandLevel(i.toShort(), array[i].toShort())
            }
        } catch (ex: Exception) {
            Log.d(TAG, "setEqualizerfor5Band: " + ex.message)
        }
    }

    /**
     * Stored band mode, falling back to Util.iS10Band() when nothing is saved.
     */
    private fun IS10Band(): Boolean {
        return sharepreUti.readSharedPrefsBoolean(SharepreUtil.IS10BANDS, Util.iS10Band())
    }

    private fun setEnableEqualizer(check: Boolean) {
        if (equalizer == null) mEqualizer()
        equalizer!!.enabled = check
    }

    /**
     * On API 28 and later any existing dp is disabled and released first, so enabling always
     * builds a fresh chain from the current preferences. Below API 28 nothing happens.
     */
    fun setEffectEnable(isEnable: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (isEnable) {
                if (dp != null) {
                    dp!!.enabled = false
                    dp!!.release()
                    dp = null
                }
                initDynamicsProcessing()
            } else {
                if (dp != null) {
                    dp!!.enabled = false
                    dp!!.release()
                    dp = null
                }
            }
        }
    }

    /**
     * Loads the current 10-band values and master switch, falling back to SharepreUtil.int_custom
     * with everything off. A chain is built only when dp is null. The same eq object then serves
     * the pre- and post-EQ stages, so each band's gain is set in both.
     */
    private fun initDynamicsProcessing() {
        try {
            currentEqualizerValues = sharepreUti.listEqualizer[sharepreUti.readSharedPrefsInt(
                SharepreUtil.POSITION_10_BAND,
                3
            )].value!!
            totalEnable = sharepreUti.readSharedPrefsBoolean(SharepreUtil.ONOFF_EQUALIZER, true)
        } catch (e: Exception) {
            currentEqualizerValues = SharepreUtil.int_custom
            totalEnable = false
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (dp == null) {
                val config: DynamicsProcessing.Config = DynamicsProcessing.Config.Builder(
                    mVariant, mChannelCount,
                    true, maxBandCount,  // PreEq:
                    true, maxBandCount,  // MBC:
                    true, maxBandCount,  // PostEq:
                    true
                ) // Limiter:
                    .build()
                // dp and each stage start enabled only when totalEnable is true.
                dp = DynamicsProcessing(PRIORITY, 0, config).also {
                    it.enabled = totalEnable
                }
                eq = DynamicsProcessing.Eq(true, true, maxBandCount).also {
                    it.isEnabled = totalEnable
                }
                mbc = DynamicsProcessing.Mbc(true, true, maxBandCount).also {
                    it.isEnabled = totalEnable
                }
                limiter = DynamicsProcessing.Limiter(
                    true, LIMITER_DEFAULT_ENABLED, LIMITER_DEFAULT_LINK_GROUP,
                    LIMITER_DEFAULT_ATTACK_TIME, LIMITER_DEFAULT_RELEASE_TIME, LIMITER_DEFAULT_RATIO,
                    LIMITER_DEFAULT_THRESHOLD, LIMITER_DEFAULT_POST_GAIN
                ).also {
                    it.isEnabled = totalEnable
                }
            }
            try {
                // Band i gets cutoff bandVal[i], for example 1000 Hz for band 5, plus its stored
                // gain through setBandGain; the whole stages are then pushed to dp.
                for (i in 0 until maxBandCount) {
                    eq!!.getBand(i).cutoffFrequency = bandVal[i].toFloat()
                    mbc!!.getBand(i).cutoffFrequency = bandVal[i].toFloat()
                    setBandGain(i, currentEqualizerValues[i])
                }
                dp!!.setPreEqAllChannelsTo(eq)
                dp!!.setMbcAllChannelsTo(mbc)
                dp!!.setPostEqAllChannelsTo(eq)
                dp!!.setLimiterAllChannelsTo(limiter)
            } catch (ex: Exception) {
                Log.d(TAG, "initDynamicsProcessing: " + ex.message)
            }
        }
    }

    /**
     * Gain in dB is half the stored level, so a level of 12 becomes 6 dB on both the pre- and
     * post-EQ band. Returns true once both are pushed, and false below API 28, without dp or eq,
     * or when the band lookup or push throws.
     */
    fun setBandGain(band: Int, level: Int): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (dp != null) {
                if (eq != null) {
                    try {
                        eq!!.getBand(band).isEnabled = true
                        eq!!.getBand(band).gain = level / 2.0f // in db
                        dp!!.setPreEqBandAllChannelsTo(band, eq!!.getBand(band))
                        dp!!.setPostEqBandAllChannelsTo(band, eq!!.getBand(band))
                        return true
                    } catch (e: Exception) {
                        Log.d(TAG, "setBandGain: " + e.message)
                    }
                }
            }
        }
        return false
    }

    /**
     * Below API 23 the overlay is neither added nor removed.
     */
    fun setOnOffEdge() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context) && isOnoffEdge() && isDrawOtherApp()) {
                addView()
            } else {
                removeView()
            }
        }
    }

    /**
     * WindowManager throws if the same view is added twice, so the isAdd check makes repeated
     * calls no-ops.
     */
    private fun addView() {
        if (!isAdd) {
            isAdd = true
            try {
                wm.addView(viewEdge, params)
            } catch (ignored: Exception) {
                Log.d(TAG, "addView: ")
            }
        }
    }

    /**
     * Removing a view that is not attached throws, so the call is made only while isAdd is true.
     */
    private fun removeView() {
        if (isAdd) {
            isAdd = false
            try {
                wm.removeView(viewEdge)
            } catch (e: Exception) {
                Log.d(TAG, "removeView: " + e.message)
            }
        }
    }

    private fun isInSetting(): Boolean {
        return sharepreUti.readSharedPrefsBoolean(SharepreUtil.INSETTING_EDGE, false)
    }

    fun isOnoffEdge(): Boolean {
        return sharepreUti.readSharedPrefsBoolean(SharepreUtil.ONOFFEDGE, false)
    }

    fun isDrawOtherApp(): Boolean {
        return sharepreUti.readSharedPrefsBoolean(SharepreUtil.DRAWOTHERAPP, false)
    }

    /**
     * true posts the edge-lighting notification; false cancels only that notification by its id.
     */
    fun notificationEdge(isheck: Boolean) {
        if (isheck) {
            notificationMain.createNotificationEdgeLighting()
        } else {
            notificationMain.notificationManager.cancel(NotificationMain.Notification_ID_EDGE)
        }
    }

    /**
     * Both effects follow their own switch directly; mBassBoost and mVirtualizer create the
     * effects if needed.
     */
    private fun setOnOffBassBoos() {
        mBassBoost().enabled = sharepreUti.readSharedPrefsBoolean(SharepreUtil.ON_OFF_3D_SOUND, false)
    }

    private fun setOnoffVir() {
        mVirtualizer().enabled = sharepreUti.readSharedPrefsBoolean(SharepreUtil.ON_OFF_VIRUALIZER, false)
    }

    /**
     * Showing posts the main notification under Notification_ID. Hiding cancels every notification
     * this app has posted, the edge-lighting one included.
     */
    fun updateNoti(ischeck: Boolean) {
        if (ischeck) {
            notificationMain.createNotificationMain().also {
                notificationMain.notificationManager.notify(
                    NotificationMain.Notification_ID, it
                )
            }
        } else {
            notificationMain.notificationManager.cancelAll()
        }
    }

    /**
     * i is an Equalizer preset index; usePreset throws when it is outside the presets the device
     * offers.
     */
    private fun setValues5band(i: Short) {
        if (equalizer == null) mEqualizer()
        equalizer!!.usePreset(i)
    }

    class AudioSessionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val sessionId = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -1)
            val packageName = intent.getStringExtra(AudioEffect.EXTRA_PACKAGE_NAME)
        }
    }


    /**
     * Runs only while mediaSessionManager is null. The session query runs 200 ms later on the
     * calling thread's looper and then keeps receiving changes through listener.
     */
    private fun initMediaSession() {
        if (mediaSessionManager == null) {
            mediaSessionManager = applicationContext.getSystemService(MEDIA_SESSION_SERVICE) as MediaSessionManager

            // getActiveSessions throws unless this listener is enabled. On failure mediaSessionManager
            // is reset so a later initMediaSession call retries.
            Handler().postDelayed({
                val name = ComponentName(applicationContext, NotificationService::class.java)
                try {
                    mediaChange(mediaSessionManager!!.getActiveSessions(name))
                    mediaSessionManager!!.addOnActiveSessionsChangedListener(listener, name)
                } catch (ignored: Exception) {
                    mediaSessionManager = null
                }
            }, 200)
        }
    }

    /**
     * Debounces session changes: each change cancels the pending chooser and reschedules it 1000
     * ms out. Three changes 300 ms apart lead to one selection 1000 ms after the last.
     */
    private fun mediaChange(controllers: List<MediaController>?) {
        this.controllers = controllers
        handler!!.removeCallbacks(rChooseMedia)
        handler!!.postDelayed(rChooseMedia, 1000)
    }

    /**
     * Detaches callback, then scans the list, skipping sessions with no state, -1, STATE_NONE or
     * STATE_ERROR. The first usable session is taken only if none is held, and any playing one
     * replaces the holder. With none held and [paused A, playing B], B ends up chosen. If nothing
     * qualifies, the previous controller is kept and registered again.
     */
    private val rChooseMedia = Runnable {
        if (mediaController != null) {
            mediaController!!.unregisterCallback(callback)
        }
        for (controller in controllers!!) {
            if (controller.playbackState != null) {
                val state = controller.playbackState!!.state
                if (state == -1 || state == PlaybackState.STATE_NONE || state == PlaybackState.STATE_ERROR) {
                    continue
                }
                if (mediaController == null) {
                    mediaController = controller
                } else if (state == PlaybackState.STATE_PLAYING) {
                    mediaController = controller
                }
            }
        }
        if (mediaController != null) {
            mediaController!!.registerCallback(callback)
            // Metadata and state are pushed only when the chosen session has metadata. The state
            // goes through callback, so isPlaying, the progress loop and the overlay update as for
            // a real change.
            if (mediaController!!.metadata != null) {
                val description = mediaController!!.metadata
                if (description != null) {
                    makeMedia(description)
                }
                if (mediaController!!.playbackState != null) {
                    val playbackState = mediaController!!.playbackState
                    if (playbackState != null) {
                        callback.onPlaybackStateChanged(playbackState)
                    }
                }
            }
        }
    }

    /**
     * A local broadcast reaches only receivers in this process; MediaMetadata is Parcelable, so it
     * travels as an extra.
     */
    private fun makeMedia(description: MediaMetadata) {
        val intent = Intent("UPDATE_INFO_MUSIC")
        intent.putExtra("INTENT_DATA_INFO_MUSIC", description)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    private fun makeStatus(state: PlaybackState?) {
        if (state == null) return
        val intent = Intent("UPDATE_STATUS_MUSIC_CONTROLLER")
        intent.putExtra("INTENT_DATA_STATUS_MUSIC", state)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * The position is in milliseconds, as PlaybackState reports it.
     */
    private fun updateProgressMediaPlayer(time: Long) {
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        val intent = Intent("ACTION_UPDATE_PROGRESS")
        intent.putExtra("INTENT_UPDATE_VALUES_PROGRESS_BAR", time)
        localBroadcastManager.sendBroadcast(intent)
    }

    private val callback: MediaController.Callback = object : MediaController.Callback() {
        // The callback is detached and the progress loop stopped. mediaController keeps pointing
        // at the destroyed session until the next selection.
        override fun onSessionDestroyed() {
            super.onSessionDestroyed()
            if (mediaController != null) {
                mediaController!!.unregisterCallback(this)
            }
            handler!!.removeCallbacks(runnable)
        }

        override fun onPlaybackStateChanged(state: PlaybackState?) {
            super.onPlaybackStateChanged(state)
            if (state != null) {
                if (mediaController != null) {
                    isPlaying = PlaybackState.STATE_PLAYING == state.state
                    makeStatus(state)
                    // Removing before posting keeps exactly one progress loop alive, however many
                    // playing states arrive.
                    if (isPlaying) {
                        handler!!.removeCallbacks(runnable)
                        handler!!.post(runnable)
                    } else {
                        handler!!.removeCallbacks(runnable)
                    }
                    // The overlay follows playback only with overlay permission, both edge
                    // switches on and isInApp false.
                    if (Settings.canDrawOverlays(context)) {
                        if (isOnoffEdge() && isDrawOtherApp()) {
                            if (!isInApp) {
                                if (isPlaying) {
                                    addView()
                                } else {
                                    removeView()
                                }
                            }
                        }
                    }
                }
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadata?) {
            super.onMetadataChanged(metadata)
            if (metadata != null) {
                if (mediaController != null) {
                    makeMedia(metadata)
                }
            }
        }
    }

    /**
     * Progress loop: sends the position every 1000 ms while a controller is held. It is stopped by
     * removeCallbacks in callback and onDestroy.
     */
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            if (mediaController != null) {
                updateProgressMediaPlayer(mediaController!!.playbackState!!.position)
                handler!!.postDelayed(this, 1000)
            }
        }
    }

    override fun onDestroy() {
        // Releases what onListenerConnected set up.
        if (::myBroadcast.isInitialized) myBroadcast.onDestroyReceiver(this)
        mediaSessionManager?.removeOnActiveSessionsChangedListener(listener)
        mediaController?.unregisterCallback(callback)
        handler?.removeCallbacksAndMessages(null)
        if (::wm.isInitialized) removeView()
        // The safe call skips effects that were never created; each release frees the native
        // effect engine.
        listOf(equalizer, bassBoost, virtualizer, loudnessEnhancer, dp).forEach { it?.release() }
        super.onDestroy()
    }

    /**
     * Acts only during playback, with overlay permission and both edge switches on: inside the app
     * the overlay is removed, outside it is added.
     */
    fun checkView(inApp: Boolean) {
        if (Settings.canDrawOverlays(context)) {
            if (isOnoffEdge() && isDrawOtherApp()) {
                if (isPlaying) {
                    if (inApp) {
                        removeView()
                    } else {
                        addView()
                    }
                }
            }
        }

    }

    /**
     * ACTION_ONOFF_EDGE is the action matched in onStartCommand.
     */
    companion object {
        val OPEN_MAIN = "OPEN_MAIN"
        val ACTION_ONOFF_EDGE = "action_onoff_edge"
    }
}
