/*
 * Plays one stream source through a mono 16-bit AudioTrack at 44100 Hz on a dedicated thread.
 * startPlay starts a PlaybackRunnable that pulls audio for a source id and writes it to the track.
 * stopPlay clears the shared playing flag, waits for that thread and releases the track. The
 * runnable reads these fields directly, so they are the state shared with the play thread; after
 * stopPlay the track is null and the player cannot play again.
 */
package module.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.atomic.AtomicBoolean;

import android.logging.AppLog;

public class AudioPlayer {
    AudioTrack audioTrack;
    /**
     * sampleRate, channelCount and frameMs are read by PlaybackRunnable to size each write.
     */
    int sampleRate;
    int channelCount;
    int frameMs;
    Thread playThread;
    AtomicBoolean playing;
    /**
     * Read by the play thread before every write, so a change applies from the next chunk.
     */
    volatile boolean muted;

    public AudioPlayer(boolean isAudioStreamMUSIC) {
        audioTrack = null;
        sampleRate = 44100;
        channelCount = 2;
        frameMs = 20;
        playThread = null;
        playing  = new AtomicBoolean(false);
        muted = false;     // default no mute
        AppLog.info("AudioPlay construct: isAudioStreamMUSIC = " + isAudioStreamMUSIC);

        // Picks the music or the voice-call stream type for the track.
        int audioStream = isAudioStreamMUSIC ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL;
        int minBufferSize = AudioTrack.getMinBufferSize(
                sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        try {
            audioTrack = new AudioTrack(
                    audioStream,
                    sampleRate,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    minBufferSize,
                    AudioTrack.MODE_STREAM);

            AppLog.info("AudioPlay construct: minBufferSize = " + minBufferSize + ", sampleRate = " + audioTrack.getSampleRate());
        } catch(Exception e) {
            // On failure audioTrack stays null, and both startPlay and stopPlay return early.
            AppLog.error("AudioPlay construct: create audio tracker failed, ", e);
        }
    }

    public void stopPlay() {
        AppLog.info("AudioPlay.stopPlay: stop play");
        if (audioTrack == null) {
            AppLog.info("AudioPlay.stopPlay: stop play failed, audioTracker is null");
            return;
        }
        //notify the thread to stop
        playing.set(false);
        try {
            // Skipped if startPlay never started a thread.
            if (playThread != null) {
                // Joining before release keeps the play thread from writing to a released track.
                playThread.join();
            }
        } catch (InterruptedException e) {
            AppLog.error("AudioPlay.stopPlay: audioTrackingThread join failed", e);
        } finally {
            playThread = null;
        }

        try {
            audioTrack.release();
        } catch(Exception e) {
            AppLog.error("AudioPlay.startPlay: audioTracker release failed", e);
        } finally {
            audioTrack = null;
        }
    }

    public void setMute(Boolean isMuted) {
        AppLog.info("AudioPlay.setMute: change mute from " + muted + " to " + isMuted);
        muted = isMuted;
    }

    public void startPlay(final String sourceId) {
        if( audioTrack == null ) {
            AppLog.error("AudioPlay.startPlay: audioTracker is null");
            return;
        }
        AppLog.info("AudioPlay.startPlay: sourceId: " + sourceId + ", sampleRate: " + audioTrack.getSampleRate());

        // The flag moves from false to true once per run, so a second startPlay while playing
        // starts no second thread.
        if( !playing.compareAndSet(false, true) ) {
            AppLog.warn("AudioPlay.startPlay: isAudioTracking value is not expected");
            return;
        }
        PlaybackRunnable audioTrackingRunnable = new PlaybackRunnable(this, sourceId);
        playThread = new Thread( audioTrackingRunnable, "Audio Tracker");
        playThread.start();
    }
}
