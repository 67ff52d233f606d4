/*
 * Robolectric tests of the now-playing card on the main screen against sessions from
 * AppRunner.musicSession. Data flows from the session's metadata and playback state, through the
 * service started by AppRunner.connectService, into the card's title, artist, art, progress bar
 * and play icon. Taps on the card flow back to the session's transport controls. The static
 * MainActivity.isPlayingMedia flag is cleared before and after each test because it outlives the
 * activity.
 */
package com.welnelor.soundenhancer.equalizerfx.view.activity.main

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.PlaybackState
import android.media.session.PlaybackState.ACTION_PAUSE
import android.media.session.PlaybackState.ACTION_PLAY
import android.media.session.PlaybackState.ACTION_SKIP_TO_NEXT
import android.media.session.PlaybackState.ACTION_SKIP_TO_PREVIOUS
import android.media.session.PlaybackState.STATE_PAUSED
import android.media.session.PlaybackState.STATE_PLAYING
import com.welnelor.soundenhancer.equalizerfx.AppRunner
import com.welnelor.soundenhancer.equalizerfx.R
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowTransportControls

@RunWith(RobolectricTestRunner::class)
class NowPlayingTest {

    @Before @After
    fun reset() {
        MainActivity.isPlayingMedia = false
    }

    /**
     * Builds metadata with a fixed 200 000 ms duration, which the progress bar takes as its max.
     * The key parameter lets art be stored under METADATA_KEY_ART instead of the album-art key.
     */
    private fun song(title: String?, artist: String? = null, art: Bitmap? = null, key: String = MediaMetadata.METADATA_KEY_ALBUM_ART) =
        MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, title)
            .putString(MediaMetadata.METADATA_KEY_ARTIST, artist).putBitmap(key, art)
            .putLong(MediaMetadata.METADATA_KEY_DURATION, 200_000).build()

    /**
     * With notify false, the new state is seen only by code that polls the controller, which lets
     * a test tell polling apart from the state callback.
     */
    private fun state(c: MediaController, state: Int, position: Long, notify: Boolean = true) {
        val s = PlaybackState.Builder().setState(state, position, 1f).build()
        shadowOf(c).setPlaybackState(s)
        if (notify) shadowOf(c).executeOnPlaybackStateChanged(s)
    }

    /**
     * The resource the play button's drawable was created from.
     */
    private fun icon(card: ViewControlMediaPlayer) = shadowOf(card.imgPlay.drawable).createdFromResId

    @Test
    fun cardShowsThePlayingSongAndFollowsItsPositionUntilPaused() {
        val art = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        val music = AppRunner.musicSession(STATE_PLAYING, song("Song", "Singer", art))
        val card = AppRunner.launchMain().get().viewMain.viewMediaControl
        assertEquals("No songs are playing", card.tvSong.text)
        AppRunner.connectService()

        assertEquals("Song / Singer", "${card.tvSong.text} / ${card.tvSingerName.text}")
        assertSame(art, (card.imgSong.drawable as BitmapDrawable).bitmap)
        assertEquals(200_000, card.progressBar.max)
        // While playing, the button shows the pause icon.
        assertEquals(R.drawable.icon_pausse, icon(card))
        // The position changes silently, so the 7 000 shown after a second must come from the card
        // polling the controller.
        state(music, STATE_PLAYING, 7_000, notify = false)
        AppRunner.idle(1000)
        assertEquals(7_000, card.progressBar.progress)

        // Paused at 8 000 with a callback, then at 9 000 silently. The progress stays at 7 000, so
        // neither paused position reaches the bar.
        state(music, STATE_PAUSED, 8_000)
        state(music, STATE_PAUSED, 9_000, notify = false)
        AppRunner.idle(3000)
        assertEquals(R.drawable.icon_play, icon(card))
        assertEquals(7_000, card.progressBar.progress)
    }

    @Test
    fun mainScreenStartedLaterGetsTheSongAndPositionAgain() {
        val music = AppRunner.musicSession(STATE_PAUSED, song("Song"))
        AppRunner.connectService()
        // The position is set with no callback before the activity exists, so the card must read
        // the current state when it starts.
        state(music, STATE_PAUSED, 5_000, notify = false)
        val card = AppRunner.launchMain().get().viewMain.viewMediaControl

        assertEquals("Song", card.tvSong.text)
        assertEquals(5_000, card.progressBar.progress)
    }

    @Test
    fun cardControlsReachTheSessionAndTheArtOpensAMusicApp() {
        val music = AppRunner.musicSession(STATE_PLAYING, song("Song"))
        val main = AppRunner.launchMain().get()
        AppRunner.connectService()
        val card = main.viewMain.viewMediaControl
        val controls = Shadow.extract<ShadowTransportControls>(music.transportControls)
        // Clicks, lets posted work run, and returns the last transport action the session
        // received.
        fun tap(v: android.view.View): Long { v.performClick(); AppRunner.idle(); return controls.lastPerformedAction }

        // The button sends pause while playing, and play after the paused state is delivered.
        assertEquals(ACTION_PAUSE, tap(card.imgPlay))
        state(music, STATE_PAUSED, 0)
        assertEquals(ACTION_PLAY, tap(card.imgPlay))
        assertEquals(ACTION_SKIP_TO_NEXT, tap(card.imgNext))
        assertEquals(ACTION_SKIP_TO_PREVIOUS, tap(card.imgPre))
        // Drains earlier launches, so the next one is the search intent from the art tap.
        while (shadowOf(main).nextStartedActivity != null) Unit
        card.imgSong.performClick()
        assertEquals("android.media.action.MEDIA_PLAY_FROM_SEARCH", shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun serviceChoosesAPlayingUsableSession() {
        // Four sessions in the order error, paused, playing, paused. The card shows "Playing", so
        // neither the first nor the last registered session wins over the playing one.
        for ((s, t) in listOf(PlaybackState.STATE_ERROR to "Error", STATE_PAUSED to "Paused", STATE_PLAYING to "Playing", STATE_PAUSED to "Later"))
            AppRunner.musicSession(s, song(t))
        val card = AppRunner.launchMain().get().viewMain.viewMediaControl
        AppRunner.connectService()

        assertEquals("Playing", card.tvSong.text)
    }

    @Test
    fun cardFallsBackToUnknowArtAndThePlaceholder() {
        val art = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        val music = AppRunner.musicSession(STATE_PAUSED, song("Song"))
        val card = AppRunner.launchMain().get().viewMain.viewMediaControl
        AppRunner.connectService()

        // Metadata with no title or artist, and with art only under METADATA_KEY_ART: both texts
        // fall back to Unknow, and the art under that key is still shown.
        shadowOf(music).executeOnMetadataChanged(song(null, null, art, MediaMetadata.METADATA_KEY_ART))
        AppRunner.idle()
        assertEquals("Unknow / Unknow", "${card.tvSong.text} / ${card.tvSingerName.text}")
        assertSame(art, (card.imgSong.drawable as BitmapDrawable).bitmap)
        // A song with no art at all shows the icon_img_er placeholder.
        shadowOf(music).executeOnMetadataChanged(song("Next"))
        AppRunner.idle()
        assertEquals(R.drawable.icon_img_er, shadowOf(card.imgSong.drawable).createdFromResId)
    }
}
