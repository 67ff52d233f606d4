/*
 * Builds a rounded, transparent card that shows the current track's artwork, title and artist,
 * previous/play/next buttons and a thin progress bar along the bottom, all sized as percentages of
 * App.w. The buttons do not control playback themselves: each sends a local broadcast with an
 * action string for a receiver elsewhere to handle. The host feeds the card state through three
 * methods. updateUI takes the track's metadata and also sets the progress bar's scale,
 * updateStatus takes the playback state, and updateProgress takes a position on that scale. For a
 * new track, updateUI should therefore come before updateProgress.
 */
package com.welnelor.soundenhancer.equalizerfx.view.activity.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaMetadata
import android.media.session.PlaybackState
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.welnelor.equalizer.util.Util
import com.welnelor.soundenhancer.equalizerfx.App
import com.welnelor.soundenhancer.equalizerfx.R
import com.welnelor.soundenhancer.equalizerfx.view.extendView.TextViewUtil

class ViewControlMediaPlayer(context: Context) : CardView(context) {
    var imgSong: ImageView
    var cardView: CardView
    var tvSong: TextView
    var tvSingerName: TextView
    var imgNext: ImageView
    var imgPre: ImageView
    var imgPlay: ImageView
    var progressBar: ProgressBar
    var linearLayoutControl: LinearLayout
    var linearTV: LinearLayout
    var relativeLayout: RelativeLayout

    init {
        imgSong = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(R.drawable.icon_img_er)
            setBackgroundColor(Color.WHITE)
        }
        // The fixed id lets linearTV be placed with RIGHT_OF this card; with App.w of 1080 the
        // corner radius is 32.4 px.
        cardView = CardView(context).apply { id=11421;setRadius(App.w*3f/100);elevation = 0f; setCardBackgroundColor(Color.TRANSPARENT)
            addView(imgSong,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        }
        tvSong =
            TextView(context).apply { id = 4545;TextViewUtil.setTvAll( this,App.w*4.4f / 100,Util.fontRegular!!, Color.WHITE)
                text = "No songs are playing"
                setSingleLine(true);
                // Marquee scrolling only runs while the view is selected, hence isSelected = true
                // below; marqueeRepeatLimit -1 keeps it repeating without end.
                ellipsize = TextUtils.TruncateAt.MARQUEE
                isFocusable = true
                setHorizontallyScrolling(true)
                isFocusableInTouchMode = true
                marqueeRepeatLimit = -1
                isSelected = true
            }
        tvSingerName =
            TextView(context).apply { id = 123154; TextViewUtil.setTvAll( this,App.w*3.3f / 100,Util.fontRegular!!,Color.parseColor("#7B7B7B"))
                text = "Singer name"
                setSingleLine(true);
                ellipsize = TextUtils.TruncateAt.MARQUEE
                isFocusable = true
                setHorizontallyScrolling(true)
                isFocusableInTouchMode = true
                marqueeRepeatLimit = -1
                isSelected = true
            }
        imgNext = ImageView(context).apply { setImageResource(R.drawable.icon_next) }
        imgPre = ImageView(context).apply { setImageResource(R.drawable.icion_pre) }
        imgPlay = ImageView(context).apply { setImageResource(R.drawable.icon_play) }
        // Before any metadata arrives the bar shows half full, 500 of 1000.
        progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
                progressDrawable = context.getDrawable(R.drawable.bgr_progress_music)
                max = 1000
                progress = 500
            }
        linearLayoutControl = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            // The fixed id is needed for linearTV's LEFT_OF rule.
            id = 354341
            // Previous and next are 6.67% of App.w square (72 px at a width of 1080); play is
            // larger at 8.89%, with 5% margins on both sides to space the three.
            addView(imgPre, (6.67f * App.w / 100).toInt(), (6.67f * App.w / 100).toInt())
            addView(
                imgPlay,
                FrameLayout.LayoutParams(
                    (8.89f * App.w / 100).toInt(),
                    (8.89f * App.w / 100).toInt()
                ).apply { setMargins(App.w * 5 / 100, 0, App.w * 5 / 100, 0); }
            )
            addView(imgNext, (6.67f * App.w / 100).toInt(), (6.67f * App.w / 100).toInt())
        }
        linearTV = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(App.w * 3 / 100, 0, App.w * 3 / 100, 0)
            addView(tvSong,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT)
            addView(tvSingerName,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        relativeLayout = RelativeLayout(context).apply {
            setBackgroundResource(R.drawable.bgr_control_music)
            setPadding(App.w * 3 / 100, App.w * 3 / 100, App.w * 3 / 100, 0)
            addView(cardView, RelativeLayout.LayoutParams(App.w * 13 / 100, App.w * 13 / 100).apply {
                addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);setMargins(0,0,0,App.w * 3 / 100)
            })
            addView(linearLayoutControl, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
                addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
            })
            // MATCH_PARENT width is cut down by the LEFT_OF and RIGHT_OF rules, so the text fills
            // only the gap between the artwork and the buttons and scrolls inside it.
            addView(linearTV, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.LEFT_OF, linearLayoutControl.id)
                addRule(RelativeLayout.RIGHT_OF, cardView.id)
                addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
            })
            // Height is 0.5% of App.w, about 5 px at a width of 1080, pinned to the bottom edge
            // below the top and side padding.
            addView(progressBar, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (0.5f * App.w / 100).toInt()).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            })
        }
        radius = App.w*5.5f/100
        elevation = 0f
        setCardBackgroundColor(Color.TRANSPARENT)
        addView(relativeLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The action strings must match what the receiving side registers for; play always sends
        // "action_start" whatever the current state, so toggling is left to the receiver.
        imgNext.setOnClickListener {
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("action_next"))
        }
        imgPlay.setOnClickListener {
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("action_start"))
        }
        imgPre.setOnClickListener {
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("action_previous"))
        }
        // Tapping the artwork hands off to Util.intentToMusicApp.
        imgSong.setOnClickListener {
            Util.intentToMusicApp(context)
        }

    }

    /**
     * A null title or artist falls back to the "Unknow" text; album art is preferred over general
     * art, and with neither the placeholder drawable is set again so an earlier track's image does
     * not stay on screen.
     */
    fun updateUI(mediaMetadata: MediaMetadata) {
        val name: String?
        var singerName: String?

        name = if (mediaMetadata.getString(MediaMetadata.METADATA_KEY_TITLE) != null) {
            mediaMetadata.getString(MediaMetadata.METADATA_KEY_TITLE)
        } else
            "Unknow"

        singerName = if (mediaMetadata.getString(MediaMetadata.METADATA_KEY_ARTIST) != null) {
            mediaMetadata.getString(MediaMetadata.METADATA_KEY_ARTIST)
        } else {
            "Unknow"
        }
        // The duration becomes the bar's max, so later updateProgress values are read on the same
        // scale: with a duration of 90000, a progress of 45000 shows half.
        val duration = mediaMetadata.getLong(MediaMetadata.METADATA_KEY_DURATION)

        var bitmap = mediaMetadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART)
        if (bitmap == null) {
            bitmap = mediaMetadata.getBitmap(MediaMetadata.METADATA_KEY_ART)
        }

        tvSong.text = name
        tvSingerName.text = singerName
        if (bitmap == null) {
            imgSong.setImageResource(R.drawable.icon_img_er)
        } else {
            imgSong.setImageBitmap(bitmap)
        }
        progressBar.max = duration.toInt()
    }

    /**
     * Only STATE_PLAYING shows the pause icon; paused, buffering, stopped and every other state
     * show play.
     */
    fun updateStatus(playbackState: PlaybackState) {
        if (playbackState.getState() == PlaybackState.STATE_PLAYING) {
            imgPlay.setImageResource(R.drawable.icon_pausse)
        } else {
            imgPlay.setImageResource(R.drawable.icon_play)
        }

    }

    /**
     * The value is read against the max set by updateUI; ProgressBar clamps values outside 0..max.
     */
    fun updateProgress(progress: Int) {
        progressBar.progress = progress
    }
}
