/*
 * Rewinds a media player to position zero when playback finishes, so the same player can be
 * started again from the beginning.
 */
package com.dalveria.activity;

import android.media.MediaPlayer;

class BeepCompletionListener implements MediaPlayer.OnCompletionListener{
	final Activity_Capture capture;

    BeepCompletionListener(Activity_Capture capture) {
      this.capture = capture;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
      mediaPlayer.seekTo(0);
    }

}
