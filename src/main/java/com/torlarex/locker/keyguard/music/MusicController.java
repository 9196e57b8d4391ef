package com.torlarex.locker.keyguard.music;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.entity.MusicItem;
import com.pritevik.storylocker.util.MD5Util;
import com.pritevik.storylocker.util.PLayState;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.picturepage.listener.PageMoveListener;

import java.io.File;
import java.util.Timer;

/**
 * Plays the current wallpaper's music: one MediaPlayer at a time, audio focus, volume ramps, a
 * progress timer, and the player views of the lock screen.
 */
public class MusicController {
    final String TAG = "MusicController";
    private static MusicController sInstance = null;

    MediaPlayer mediaPlayer;
    int mDuration;
    int currentPosition;
    int bufferPercent;
    boolean isPausedByAudioFocusLoss = false;
    PlayerButton playerButton;
    /** The loaded track; its progress follows the playback. */
    MusicItem loadedItem;
    PlayerMessageHandler mHandler;

    private Context mContext;
    private AudioManager audioManager;
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusChangeListener(this);
    private Timer progressTimer;
    private PlayerLayout playerLayout;
    /** The current wallpaper's music. */
    private MusicItem music;
    private boolean musicExist;
    private final PlayerCallback playerCallback = new PlayerCallback() {
        @Override
        public void onPlayEnd(boolean reset, MusicItem item) {
            if (item != null) {
                item.setState(PLayState.State.STOP);
            }
            updatePlayState();
            if (playerLayout != null && reset) {
                playerLayout.updateVisibility(true, musicExist);
            }
        }
    };

    public interface PlayerCallback {
        void onPlayEnd(boolean reset, MusicItem item);
    }

    public static synchronized MusicController getInstance() {
        if (sInstance == null) {
            sInstance = new MusicController();
        }
        return sInstance;
    }

    public void init(Context context) {
        if (mContext != null) {
            return;
        }
        mContext = context.getApplicationContext();
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mHandler = new PlayerMessageHandler(this, Looper.getMainLooper());
        IntentFilter filter = new IntentFilter();
        filter.addAction("haokan.action.PLAYER_OR_PAUSE_2");
        filter.addAction("haokan.action.MUSIC_CLOSE_2");
        mContext.registerReceiver(new NotificationReceiver(mContext), filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public void registerListener(PageMoveListener listener) {
        if (listener instanceof PlayerLayout) {
            playerLayout = (PlayerLayout) listener;
        }
    }

    public void setPlayerButton(PlayerButton button) {
        playerButton = button;
    }

    PlayerButton getPlayerButton() {
        return playerButton;
    }

    PlayerCallback getPlayerCallback() {
        return playerCallback;
    }

    public void setMusic(MusicItem item) {
        music = item;
    }

    public void setMusicIsExist(boolean exist) {
        musicExist = exist;
    }

    /** The loaded track, or null. */
    public MusicItem getLoadedItem() {
        return loadedItem;
    }

    public MusicItem getCurrentItem() {
        return loadedItem;
    }

    MusicItem getMusicInfo() {
        return loadedItem;
    }

    public MusicItem getLastPlayed() {
        return loadedItem;
    }

    /** True when the given loaded track is not the current wallpaper's, so a tap switches tracks. */
    public boolean isOtherTrack(MusicItem item) {
        return item != null && item != music;
    }

    PLayState.State getState() {
        return loadedItem == null ? PLayState.State.NULL : loadedItem.getState();
    }

    private String getPath(MusicItem item) {
        File file = new File(StoryConstants.getMusicCache() + File.separator + MD5Util.getMD5String(item.getName()));
        return file.exists() ? file.getAbsolutePath() : item.getUrl();
    }

    public void play(MusicItem item) {
        release();
        if (item == null) {
            return;
        }
        loadedItem = item;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new PreparedListener(this));
            mediaPlayer.setOnCompletionListener(new CompletionListener(this));
            mediaPlayer.setOnErrorListener(new ErrorListener(this));
            mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
            mediaPlayer.setDataSource(getPath(item));
            item.setState(PLayState.State.PREPARE);
            updatePlayState();
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            AppDebugLogger.e(TAG, "play failed: " + e);
            release();
            playerCallback.onPlayEnd(true, item);
        }
    }

    void onMusicReady() {
        mDuration = mediaPlayer.getDuration();
        loadedItem.setState(PLayState.State.PLAYER);
        progressTimer = new Timer("music_progress");
        progressTimer.schedule(new ProgressTimerTask(this), 0, 500);
        updatePlayState();
    }

    /** Starts or resumes with a short volume ramp. */
    void start() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setVolume(0f, 0f);
        mediaPlayer.start();
        loadedItem.setState(PLayState.State.PLAYER);
        ValueAnimator ramp = ValueAnimator.ofFloat(0f, 1f);
        ramp.setDuration(500);
        ramp.addUpdateListener(new VolumeRampListener(this));
        ramp.start();
    }

    public void pause() {
        if (mediaPlayer != null && getState() == PLayState.State.PLAYER) {
            mediaPlayer.pause();
            loadedItem.setState(PLayState.State.PAUSE);
            updatePlayState();
        }
    }

    public void playOrPause() {
        if (getState() == PLayState.State.PLAYER) {
            pause();
        } else if (getState() == PLayState.State.PAUSE) {
            start();
            updatePlayState();
        } else {
            play(music);
        }
    }

    public void close() {
        MusicItem item = loadedItem;
        release();
        playerCallback.onPlayEnd(true, item);
    }

    void release() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
        currentPosition = 0;
        mDuration = 0;
    }

    void updatePlayState() {
        if (playerButton != null) {
            playerButton.setState(loadedItem == music ? loadedItem : null);
        }
    }

    void refreshProgress() {
        if (mDuration > 0 && loadedItem != null) {
            loadedItem.setProgress((float) currentPosition / mDuration);
        }
    }

    /** The player row is shown for the current wallpaper: its track and the button state. */
    public void onPlayerVisible() {
        if (playerLayout != null && music != null) {
            playerLayout.showMusicInfo(false, music);
        }
        updatePlayState();
    }

    public boolean isMusicActive() {
        return getState() == PLayState.State.PLAYER || getState() == PLayState.State.PREPARE;
    }

    /** The wallpaper list changed: a track that no wallpaper shows any more stops. */
    public void onWallpapersChanged() {
        if (loadedItem != music) {
            close();
        }
    }

    public void onScreenTurnedOff() {
        pause();
    }
}
