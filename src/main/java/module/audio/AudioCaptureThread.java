/*
 * Runs the capture loop for one AudioCapture. It starts the recorder at urgent audio priority. It
 * then reads one bufferSize chunk at a time and hands it, with the sample rate and a millisecond
 * timestamp, to NativeDataSourceManager under the given sourceId, until the owner's recording flag
 * is cleared. Before exiting it stops the recorder itself and leaves release to stopCapture.
 */
package module.audio;

import android.media.AudioRecord;
import android.os.Process;
import android.os.SystemClock;

import vulture.module.call.nativemedia.NativeDataSourceManager;

class AudioCaptureThread implements Runnable {
    final AudioCapture capture;
    final String sourceId;

    AudioCaptureThread(AudioCapture c, String s) {
        capture = c;
        sourceId = s;
    }

    @Override
    public void run() {
        android.logging.AppLog
                .info("AudioCapture.startCapture: Recorder Thread Enter, id: "
                        + capture.recordingThread.getId());

        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        try {
            capture.audioRecord.startRecording();
        } catch (Exception e) {
            android.logging.AppLog
                    .error("AudioCapture.startCapture: startRecording failed", e);
            // A failed start is reported the same way as a failed read: capture is disabled and
            // the broadcast is sent.
            capture.setEnabled(false);
            capture.sendBroadcastEvent();
            return;
        }
        android.logging.AppLog
                .info("AudioCapture.startCapture: recoder is started");

        byte[] audioBuffer = new byte[capture.bufferSize];
        // Never written, so it stays all zeros and serves as the silent frame sent while muted.
        byte[] mutedBuffer = new byte[capture.bufferSize];
        while (capture.recording.get()) {
            int ret = capture.audioRecord.read(audioBuffer, 0, capture.bufferSize);
            // Called before the error check, so every read, good or bad, updates the enabled flag.
            capture.onDataRead(audioBuffer, ret);
            if (AudioRecord.ERROR_INVALID_OPERATION == ret
                    || AudioRecord.ERROR_BAD_VALUE == ret || ret <= 0) {
                android.logging.AppLog
                        .info("AudioCapture.startCapture: Recording Thread read data error, ret="
                                + ret);
                // A short pause after an error keeps the loop from spinning on a recorder that
                // keeps failing.
                SystemClock.sleep(5);
            } else {
                // Silence replaces real samples only when muted and the built-in canceler are both
                // set. nanoTime/1000000 gives a monotonic timestamp in milliseconds.
                NativeDataSourceManager.putAudioData(
                        sourceId,
                        capture.muted && capture.usingBuiltInAec ? mutedBuffer
                                : audioBuffer, capture.bufferSize,
                        capture.audioRecord.getSampleRate(),
                        System.nanoTime() / 1000000, -1);
            }
        }
        try {
            capture.audioRecord.stop();
        } catch (Exception e) {
            android.logging.AppLog.error(
                    "AudioCapture.startCapture: stop recoder failed", e);
        }
        android.logging.AppLog
                .info("AudioCapture.startCapture: Recorder Thread Exit");
    }
}
