package in.mirivex.babyonboard.helper.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import in.mirivex.babyonboard.R;

/**
 * Controls laid over a UniversalVideoView: a title bar, and a bottom bar with play/pause, the
 * position, a seek bar, the length and a full screen button. A tap shows or hides the bars; while
 * the video plays they hide again after a few seconds.
 */
public class UniversalMediaController extends FrameLayout {

    private static final int HIDE_AFTER_MS = 3000;
    private static final int SEEK_BAR_MAX = 1000;

    private UniversalVideoView videoView;
    private View topBar, bottomBar;
    private TextView txTitle, txPosition, txDuration;
    private ImageButton btPlay, btFullscreen;
    private SeekBar seekBar;
    private ProgressBar loading;
    private boolean showing = true;
    private boolean dragging = false;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // A paused video only moves when seeked, which updates the bar itself.
            if (showing && videoView.isPlaying()) {
                postDelayed(this, 500);
            }
        }
    };

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.universal_media_controller, this);
        topBar = findViewById(R.id.umcTopBar);
        bottomBar = findViewById(R.id.umcBottomBar);
        txTitle = findViewById(R.id.umcTitle);
        txPosition = findViewById(R.id.umcPosition);
        txDuration = findViewById(R.id.umcDuration);
        btPlay = findViewById(R.id.umcPlay);
        btFullscreen = findViewById(R.id.umcFullscreen);
        seekBar = findViewById(R.id.umcSeekBar);
        loading = findViewById(R.id.umcLoading);
        seekBar.setMax(SEEK_BAR_MAX);

        btPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
                show();
            }
        });

        btFullscreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.setFullscreen(!videoView.isFullscreen());
                show();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    int position = (int) ((long) videoView.getDuration() * progress / SEEK_BAR_MAX);
                    videoView.seekTo(position);
                    txPosition.setText(formatTime(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                show();
            }
        });
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
        updatePlayState();
        show();
    }

    public void setTitle(String title) {
        txTitle.setText(title);
    }

    void onPrepared() {
        showLoading(false);
        updateProgress();
    }

    void showLoading(boolean show) {
        loading.setVisibility(show ? VISIBLE : GONE);
    }

    void updatePlayState() {
        btPlay.setImageResource(videoView.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (showing) {
            show();
        }
    }

    void toggle() {
        if (showing) {
            hide();
        } else {
            show();
        }
    }

    private void show() {
        showing = true;
        topBar.setVisibility(VISIBLE);
        bottomBar.setVisibility(VISIBLE);
        removeCallbacks(progressRunnable);
        post(progressRunnable);
        removeCallbacks(hideRunnable);
        if (videoView.isPlaying()) {
            postDelayed(hideRunnable, HIDE_AFTER_MS);
        }
    }

    private void hide() {
        showing = false;
        topBar.setVisibility(GONE);
        bottomBar.setVisibility(GONE);
        removeCallbacks(progressRunnable);
        removeCallbacks(hideRunnable);
    }

    private void updateProgress() {
        if (dragging) {
            return;
        }
        int position = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        if (duration > 0) {
            seekBar.setProgress((int) ((long) position * SEEK_BAR_MAX / duration));
            txDuration.setText(formatTime(duration));
        }
        seekBar.setSecondaryProgress(videoView.getBufferPercentage() * SEEK_BAR_MAX / 100);
        txPosition.setText(formatTime(position));
    }

    private static String formatTime(int millis) {
        int totalSeconds = millis / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds / 60) % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * A tap anywhere on the controller's area shows or hides the bars.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            toggle();
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(progressRunnable);
        removeCallbacks(hideRunnable);
    }
}
