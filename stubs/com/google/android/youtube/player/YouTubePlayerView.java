// Stand-in for the YouTube Android Player API's YouTubePlayerView: only the members this app
// calls. There is no video service here, so the view is an empty black frame holding a hidden
// buffering ProgressBar, sized as a video (16:9 of its width) or, in full screen, filling the
// window; its player only keeps time: it tracks the loaded video id, the
// playing state and the position over elapsed SystemClock.uptimeMillis() time, and calls the
// listeners as a real player would. Every loaded video is taken to be 10 minutes long
// (DURATION_MILLIS), since there is no real video to read a length from.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    /** Length of every loaded video: 10 minutes. */
    static final int DURATION_MILLIS = 600000;

    final Handler handler = new Handler(Looper.getMainLooper());
    Player player;
    ViewGroup home;         // the layout the view left for the window in full screen, else null
    int homeIndex;
    ViewGroup.LayoutParams homeParams;
    boolean moving;

    public YouTubePlayerView(Context context) {
        super(context);
        init(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        setBackgroundColor(Color.BLACK);
        // The buffering spinner; callers look for a ProgressBar among the children.
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.INVISIBLE);
        addView(progressBar, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Reports the result on the main thread later: onInitializationFailure(this, INVALID_KEY)
     * for a null or empty key, otherwise onInitializationSuccess(this, player, false).
     */
    public void initialize(final String developerKey,
            final YouTubePlayer.OnInitializedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (developerKey == null || developerKey.length() == 0) {
                    listener.onInitializationFailure(YouTubePlayerView.this,
                            YouTubeInitializationResult.INVALID_KEY);
                    return;
                }
                if (player == null) {
                    player = new Player(YouTubePlayerView.this);
                }
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    /** A video's area: the width given and 16:9 of it, unless the height is given exactly. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 9 / 16, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Full screen moves the view from its layout to the top of the window, filling it; and back. */
    void setFullscreen(boolean fullscreen) {
        if (fullscreen == (home != null) || getParent() == null) {
            return;
        }
        ViewGroup window = (ViewGroup) getRootView();
        ViewGroup parent = (ViewGroup) getParent();
        if (fullscreen) {
            homeIndex = parent.indexOfChild(this);
            homeParams = getLayoutParams();
        }
        moving = true;
        parent.removeView(this);
        if (fullscreen) {
            home = parent;
            window.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            home.addView(this, homeIndex, homeParams);
            home = null;
        }
        moving = false;
    }

    /** Playback stops without callbacks when the view leaves the window (screen closed). */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (player != null && !moving) {
            player.stopQuietly();
        }
    }

    /**
     * The stand-in player. Call it on the main thread (as the app does); listeners are called
     * directly from its methods, and the end of a video is posted to the main looper at the time
     * the position reaches the duration.
     */
    static final class Player implements YouTubePlayer {

        final Handler handler;
        final YouTubePlayerView view;
        String videoId;
        boolean playing;
        int basePosition;       // position when playing last started, or the current one if not
        long playStartedAt;     // SystemClock.uptimeMillis() when playing last started
        PlayerStyle style = PlayerStyle.DEFAULT;
        PlayerStateChangeListener stateListener;
        PlaybackEventListener playbackListener;

        final Runnable endOfVideo = new Runnable() {
            @Override
            public void run() {
                if (!playing) {
                    return;
                }
                playing = false;
                basePosition = getDurationMillis();
                if (stateListener != null) {
                    stateListener.onVideoEnded();
                }
                if (playbackListener != null) {
                    playbackListener.onStopped();
                }
            }
        };

        Player(YouTubePlayerView view) {
            this.handler = view.handler;
            this.view = view;
        }

        /** Loads the video at position 0 and starts playing it; an empty id gives onError. */
        @Override
        public void loadVideo(String videoId) {
            handler.removeCallbacks(endOfVideo);
            playing = false;
            basePosition = 0;
            this.videoId = null;
            if (stateListener != null) {
                stateListener.onLoading();
            }
            if (videoId == null || videoId.length() == 0) {
                if (stateListener != null) {
                    stateListener.onError(ErrorReason.NOT_PLAYABLE);
                }
                return;
            }
            this.videoId = videoId;
            if (stateListener != null) {
                stateListener.onLoaded(videoId);
            }
            startPlaying();
            if (stateListener != null) {
                stateListener.onVideoStarted();
            }
            if (playbackListener != null) {
                playbackListener.onPlaying();
            }
        }

        /** Plays from the current position; at the end it starts again from 0. */
        @Override
        public void play() {
            if (videoId == null || playing) {
                return;
            }
            if (basePosition >= getDurationMillis()) {
                basePosition = 0;
            }
            startPlaying();
            if (playbackListener != null) {
                playbackListener.onPlaying();
            }
        }

        @Override
        public void pause() {
            if (!playing) {
                return;
            }
            basePosition = getCurrentTimeMillis();
            playing = false;
            handler.removeCallbacks(endOfVideo);
            if (playbackListener != null) {
                playbackListener.onPaused();
            }
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        /** Moves to millis (kept within 0..duration); a playing video keeps playing. */
        @Override
        public void seekToMillis(int millis) {
            if (videoId == null) {
                return;
            }
            int position = Math.max(0, Math.min(millis, getDurationMillis()));
            basePosition = position;
            if (playing) {
                startPlaying();
            }
            if (playbackListener != null) {
                playbackListener.onSeekTo(position);
            }
        }

        @Override
        public int getCurrentTimeMillis() {
            if (!playing) {
                return basePosition;
            }
            long position = basePosition + (SystemClock.uptimeMillis() - playStartedAt);
            return (int) Math.min(position, getDurationMillis());
        }

        /** DURATION_MILLIS once a video is loaded, 0 before. */
        @Override
        public int getDurationMillis() {
            return videoId == null ? 0 : DURATION_MILLIS;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            view.setFullscreen(fullscreen);
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            this.stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            this.playbackListener = listener;
        }

        /** Starts the clock from basePosition and schedules the end of the video. */
        void startPlaying() {
            playing = true;
            playStartedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(endOfVideo);
            handler.postAtTime(endOfVideo, playStartedAt + (getDurationMillis() - basePosition));
        }

        void stopQuietly() {
            handler.removeCallbacks(endOfVideo);
            if (playing) {
                basePosition = getCurrentTimeMillis();
                playing = false;
            }
        }
    }
}
