/*
 * Play-thread body for AudioPlayer. It starts the track, then, until the shared playing flag is
 * cleared, pulls 20 ms chunks for one source and writes them, or silence when muted, and finally
 * stops the track.
 */
package module.audio;

import android.os.Process;
import android.os.SystemClock;

import vulture.module.call.nativemedia.NativeDataSourceManager;

import android.logging.AppLog;

class PlaybackRunnable implements Runnable {
    final AudioPlayer player;
    final String sourceId;

    PlaybackRunnable(AudioPlayer player, String sourceId) {
        this.player = player;
        this.sourceId = sourceId;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        AppLog.info("AudioPlay.startPlay: tracking thread enter, id: " + player.playThread.getId());
        //start the track
        try {
            player.audioTrack.play();
        } catch(Exception e) {
            AppLog.error("AudioPlay.startPlay: audioTracker play failed", e);
            // A failed play ends the thread at once; playing stays true until stopPlay.
            return;
        }

        // Example: 44100 * 2 * 20 / 1000 = 1764 bytes, which is 882 mono 16-bit frames, or 20 ms
        // of audio.
        int periodInSamples = player.sampleRate * player.channelCount * player.frameMs / 1000;
        byte[] audioData = new byte[periodInSamples];   //audio data
        byte[] muted = new byte[periodInSamples];   //silent audio data
        long playSamples = 0;
        while (player.playing.get()) {
            //the amount of the play buffer data
            long remainData = playSamples - (player.audioTrack.getPlaybackHeadPosition() * 2);
            // remainData is bytes written minus bytes played, with the head position in two-byte
            // frames; it goes negative if the head passes the written count.
            if( remainData < 0 ) {
                //something goes wrong
                AppLog.error("AudioPlay something wrong, sourceId: " + sourceId +
                        ", totalCount = " + playSamples +
                        ", remainData = " + remainData);
                // Raises the written count to the play head so later gaps are measured from a
                // consistent base.
                playSamples -= remainData;
                remainData = 0;
            }
            //buffered data still waiting in the track, in milliseconds
            long delay = 1000 * remainData / (player.sampleRate * 2);

            // Example: 8820 queued bytes give 1000 * 8820 / 88200 = 100 ms, so the timestamp
            // passed is when this chunk will be heard.
            if (NativeDataSourceManager.getAudioData(sourceId, audioData, audioData.length, player.sampleRate, System.nanoTime()/1000000 + delay)) {
                playSamples += audioData.length;
                // Muted chunks are zeros of the same length, so track timing and the byte count
                // keep moving.
                int result = player.audioTrack.write(player.muted ? muted : audioData, 0, audioData.length);
                if (result != audioData.length) {
                    AppLog.info("AudioPlay.startPlay: Tracker Thread error with result=" + result);
                    // Both failure paths pause 5 ms before trying again instead of spinning.
                    SystemClock.sleep(5);
                }
            } else {
                AppLog.error("DataSourceManager.getAudioData failed, sourceId: " + sourceId);
                SystemClock.sleep(5);
            }
        }

        try {
            // Runs once stopPlay clears the flag; stopPlay releases the track after this thread
            // ends.
            player.audioTrack.stop();
        } catch(Exception e) {
            AppLog.error("AudioPlay.startPlay: audioTracker stop failed", e);
        }
        AppLog.info("AudioPlay.startPlay: audio tracking thread exit");
    }
}
