/*
 * Keeps one shared instance that drives two independent MediaPlayer objects: loopPlayer for a
 * looping sound started from any Uri, and musicPlayer for the track described by a BackgroundMusic
 * item. The playing and completed flags track musicPlayer. Every change to playing is paired with
 * a setRefreshing call on SettingsStore so the two stay in step. onCompletion records that a track
 * finished, and resumeMusic later reads that to rewind before restarting.
 */
package app.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import app.data.model.BackgroundMusic;

public class MusicPlayer implements MediaPlayer.OnCompletionListener {

    private static MusicPlayer instance;
    protected MusicPlayer() { }
    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static MusicPlayer getInstance() {
        if(instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }



    /**
     * Kept apart from musicPlayer so a looping sound can run alongside the selected track;
     * stopMusic never touches it.
     */
    private MediaPlayer loopPlayer = null;

    private MediaPlayer musicPlayer = null;
    private boolean playing = false;
    /**
     * Set by onCompletion; cleared when a new track starts or when resumeMusic rewinds.
     */
    private boolean completed = false;

    public boolean isPlaying () { return playing; }


    /**
     * Returns true only when a track was actually playing and is now paused.
     */
    public boolean pauseMusic() {
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            playing = false;
            musicPlayer.pause();
            SettingsStore.getInstance().setRefreshing(false);
            return true;
        }
        return false;
    }



    public boolean playLooping(Context context, Uri uri) {
        if (loopPlayer != null){
            // The old loop player is stopped and released before it is replaced.
            loopPlayer.stop();
            loopPlayer.release();
        }
        // MediaPlayer.create returns null when the Uri can't be prepared, and then this method
        // returns false with no loop player set.
        loopPlayer = MediaPlayer.create(context, uri);
        if (loopPlayer != null) {
            loopPlayer.setLooping(true);
            loopPlayer.start();
            return true;
        }

        return false;
    }

    public void playSaved(Context context) {

        playItem(context, SettingsStore.getInstance().getCurrentWidget(context));
    }

    public void playItem(Context context, BackgroundMusic widgetItem) {

        // Plays only when enabled == 1 and the path is not empty; getLoop() == 1 turns looping
        // on.
        if (widgetItem != null && widgetItem.getEnabled() == 1 && !widgetItem.getPath().isEmpty()) {

            // Any earlier musicPlayer is stopped and released first.
            stopMusic();
            // If create fails, musicPlayer stays null after stopMusic, and nothing starts.
            musicPlayer = MediaPlayer.create(context, Uri.parse(widgetItem.getPath()));

            if (musicPlayer != null) {
                completed = false;
                musicPlayer.setOnCompletionListener(this);
                musicPlayer.setLooping(widgetItem.getLoop() == 1);
                musicPlayer.start();
                playing = true;
                SettingsStore.getInstance().setRefreshing(true);
            }
        }
    }

    public void stopLoop() {
        if (loopPlayer != null) {
            loopPlayer.stop();
            loopPlayer.release();
            loopPlayer = null;
        }
    }

    public void stopMusic() {
        if (musicPlayer != null) {

            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
            playing = false;
            SettingsStore.getInstance().setRefreshing(false);
        }
    }

    public void resumeMusic() {
        if (musicPlayer != null) {
            playing = true;
            if (completed) {
                // A finished track sits at its end, so it is rewound to 0 before start plays it
                // again.
                musicPlayer.seekTo(0);
                completed = false;
            }
            musicPlayer.start();
            SettingsStore.getInstance().setRefreshing(true);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // MediaPlayer does not report completion while looping is on, so this runs only for tracks
        // played with getLoop() other than 1.
        completed = true;
        playing = false;
        SettingsStore.getInstance().setRefreshing(false);
    }
}
