package in.mirivex.babyonboard.helper.player;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * VideoView that works with a UniversalMediaController, can take the whole screen, and reports
 * play, pause, buffering and full screen changes to a VideoViewCallback.
 */
public class UniversalVideoView extends VideoView {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private UniversalMediaController mediaController;
    private VideoViewCallback videoViewCallback;
    /**
     * Known once the video is prepared. Until then start and pause report nothing.
     */
    private MediaPlayer mediaPlayer;
    private boolean fullscreen = false;
    /**
     * The screen's own completion listener, called after the controller is updated.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // VideoView calls this before it starts a playback that was asked for while preparing, so
        // the player is known by the time start() reports it.
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                mediaController.onPrepared();
            }
        });
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaController.updatePlayState();
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        super.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mediaController.showLoading(true);
                    videoViewCallback.onBufferingStart(mp);
                    return true;
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    mediaController.showLoading(false);
                    videoViewCallback.onBufferingEnd(mp);
                    return true;
                }
                return false;
            }
        });
    }

    public void setMediaController(UniversalMediaController controller) {
        this.mediaController = controller;
        controller.setVideoView(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.videoViewCallback = callback;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    @Override
    public void start() {
        super.start();
        mediaController.updatePlayState();
        if (mediaPlayer != null) {
            videoViewCallback.onStart(mediaPlayer);
        }
    }

    @Override
    public void pause() {
        super.pause();
        mediaController.updatePlayState();
        if (mediaPlayer != null) {
            videoViewCallback.onPause(mediaPlayer);
        }
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * Hides or shows the status bar; the callback then resizes the area that holds the video.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        Activity activity = (Activity) getContext();
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        videoViewCallback.onScaleChange(fullscreen);
    }

    /**
     * A touch on the video shows or hides the controller.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mediaController.toggle();
        }
        return true;
    }
}
