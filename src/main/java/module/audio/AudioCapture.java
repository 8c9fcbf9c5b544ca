/*
 * Captures 16-bit mono PCM from the microphone on a background thread and feeds it to the native
 * media layer. The constructor probes for a working AudioRecord and optionally attaches the
 * platform echo canceler to its session. startCapture spawns one AudioCaptureThread, which reads
 * the package-visible fields recording, bufferSize, muted and usingBuiltInAec. stopCapture ends
 * that thread and then releases the recorder and canceler, leaving audioRecord null, so recording
 * again needs a new instance. Failed starts and failed reads set enabled to false and send a
 * broadcast intent.
 */
package module.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Build;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("NewApi")
public class AudioCapture {

    AudioRecord audioRecord = null;
    int bufferSize = 0;
    Thread recordingThread = null;
    /**
     * Set only by the compare-and-set in startCapture and cleared by stopCapture; the capture loop
     * polls it to decide when to exit.
     */
    AtomicBoolean recording = new AtomicBoolean(false);
    /**
     * Written on the caller's thread by setMute and read by the capture loop on every chunk, hence
     * volatile.
     */
    volatile boolean muted = false;
    private AcousticEchoCanceler echoCanceler = null;
    /**
     * Set only when a recorder was created; the capture loop replaces muted audio with silence
     * only while this is true.
     */
    boolean usingBuiltInAec = false;
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private volatile boolean enabled = true;

    private Context context = null;

    @SuppressLint("InlinedApi")
    public AudioCapture(boolean useBuiltInAec, int audioType, Context context) {

        android.logging.AppLog
                .info("AudioCapture constructor, usingBuildInAEC = " + useBuiltInAec + ", audioSource = " + audioType);
        this.context = context;
        this.audioSource = audioType;
        audioRecord = createAudioRecord();
        if (audioRecord == null) {
            android.logging.AppLog.info("AudioCapture getAudioRecord failed");
        } else {
            usingBuiltInAec = useBuiltInAec;
            if (useBuiltInAec)
                initAec(getAudioSessionId());
        }
    }

    /**
     * Returns whether the canceler ended up enabled. It returns false when a canceler already
     * exists, when the session id is negative (getAudioSessionId gives -1 without a recorder),
     * when the platform reports no echo canceler, or when creation returns null or throws.
     */
    private boolean initAec(int audioSession) {
        boolean supported = false;
        if (echoCanceler != null) {
            android.logging.AppLog.warn("VoiceProcessing.initAEC: aec has inited");
        } else if (audioSession < 0) {
            android.logging.AppLog.warn("VoiceProcessing.initAEC: bad audioSession " + audioSession);
        } else if (!AcousticEchoCanceler.isAvailable()) {
            android.logging.AppLog.warn("VoiceProcessing.initAEC: AcousticEchoCanceler.isAvailable() false");
        } else {
            try {
                echoCanceler = AcousticEchoCanceler.create(audioSession);
                if (echoCanceler == null) {
                    android.logging.AppLog.warn("VoiceProcessing.initAEC: canceler create fail");
                    return supported;
                }
            } catch (Exception e) {
                android.logging.AppLog.warn("VoiceProcessing.initAEC: create aec exception, " + e.getMessage());
                return supported;
            }
            echoCanceler.setEnabled(true);
            android.logging.AppLog.info("VoiceProcessing.initAEC: canceler Enabled = " + echoCanceler.getEnabled());
            supported = echoCanceler.getEnabled();
        }
        return supported;
    }

    /**
     * Any positive byte count counts as healthy input and re-enables capture; zero or a negative
     * AudioRecord error code disables it and broadcasts the event.
     */
    final boolean onDataRead(byte[] data, int size) {
        boolean rc = size > 0;
        setEnabled(rc);
        if (!rc) {
            sendBroadcastEvent();
        }
        return rc;
    }

    final void sendBroadcastEvent() {
        // The intent carries only its action and no extras.
        Intent intent = new Intent("com.dragoon.android.broadcast.audio");
        context.sendBroadcast(intent);
    }

    /**
     * Tries the sample rates 16000, 8000 and 44100 in that order, each first with the configured
     * source and then with the default source. It returns the first recorder that reaches
     * STATE_INITIALIZED, or null after all six attempts fail. As a side effect, bufferSize keeps
     * the 20 ms chunk size of the last rate tried, and the capture loop uses that value as its
     * read size.
     */
    private AudioRecord createAudioRecord() {
        for (int rate : new int[]{16000, 8000, 44100}) {
            for (int src : new int[]{audioSource, MediaRecorder.AudioSource.DEFAULT}) {
                try {
                    int minBufferSize = AudioRecord.getMinBufferSize(
                            rate,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);

                    if (minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
                        android.logging.AppLog
                                .warn("AudioRecord.getAudioRecord: getMinBufferSize failed, sampleRate = "
                                        + rate);
                        continue;
                    }
                    // 20 ms of 16-bit mono samples
                    bufferSize = rate * 2 * 20 / 1000;
                    // Example at 16000 Hz: bufferSize is 16000*2*20/1000 = 640. A minimum of 1280
                    // gives 2*1280 = 2560, and a minimum of 512 gives 640+512 = 1152. Either way
                    // the recorder's buffer is always larger than one read chunk.
                    int bufferSizeInBytes = bufferSize > minBufferSize ?
                            bufferSize + minBufferSize : 2 * minBufferSize;
                    AudioRecord recorder = new AudioRecord(src,
                            rate, AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
                    audioRecord = recorder;
                    if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                        android.logging.AppLog
                                .info("AudioCapture.getAudioRecord successful, sampleRate = "
                                        + rate + ", audioSource = " + src
                                        + ", bufferSize = " + bufferSizeInBytes);
                        return audioRecord;
                    }
                    android.logging.AppLog.warn("AudioRecord.getAudioRecord: try audioSource ("
                            + src
                            + "), " + " sampleRate (" + rate + ") failed.");
                    // A recorder that failed to initialize is released before the next attempt, so
                    // its native resources are not held.
                    audioRecord.release();
                    audioRecord = null;
                } catch (Exception e) {
                    android.logging.AppLog
                            .warn("AudioCapture.getAudioRecord failed, sampleRate = "
                                    + rate + ", audioSource = " + src
                                    + ", error: " + e.getMessage());
                }
            }
        }
        return null;
    }

    private boolean releaseAec() {
        boolean rc = false;
        if (null != echoCanceler) {
            echoCanceler.setEnabled(false);
            echoCanceler.release();
            echoCanceler = null;
            rc = true;
        }
        return rc;
    }

    /**
     * -1 means no usable session: there is no recorder, or the API level is below Jelly Bean.
     */
    public int getAudioSessionId() {
        int audioSession = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && audioRecord != null) {
            audioSession = audioRecord.getAudioSessionId();
        }
        return audioSession;
    }

    public void startCapture(final String sourceId) {
        if (audioRecord == null) {
            sendBroadcastEvent();
            android.logging.AppLog
                    .error("AudioCapture.startCapture failed: recorder is null");
            return;
        }
        android.logging.AppLog.info("AudioCapture.startCapture: sourceId: "
                + sourceId + ", state: " + audioRecord.getState()
                + ", sampleRate: " + audioRecord.getSampleRate()
                + ", audioSource: " + audioRecord.getAudioSource());

        // Only one capture thread can run at a time; a second start while recording is refused.
        if (!recording.compareAndSet(false, true)) {
            android.logging.AppLog
                    .warn("AudioCapture.startCapture: isRecording value is not expected");
            return;
        }

        // The field is assigned before start(), so the thread's first log line can read
        // recordingThread.
        recordingThread = new Thread(new AudioCaptureThread(this, sourceId),
                "Audio Recorder");
        recordingThread.start();
    }

    public void setMute(boolean mute) {
        android.logging.AppLog.info("Set AudioCapture Mute from " + muted + " to " + mute);
        muted = mute;
    }

    public void stopCapture() {
        android.logging.AppLog.info("AudioCapture.stopCapture enter");

        if (null == audioRecord) {
            android.logging.AppLog
                    .error("AudioCapture.stopCapture failed: recorder is null");
            return;
        }
        // Clearing the flag lets the loop finish its current read and stop the recorder. Joining
        // before release means the thread never touches a released AudioRecord.
        recording.set(false);
        try {
            if (recordingThread != null)
                recordingThread.join();
        } catch (InterruptedException e) {
            android.logging.AppLog
                    .error("AudioCapture.stopCapture: recordingThread join failed",
                            e);
        } finally {
            recordingThread = null;
        }
        try {
            audioRecord.release();
        } catch (Exception e) {
            android.logging.AppLog
                    .error("AudioCapture.startCapture: release recoder failed",
                            e);
        } finally {
            audioRecord = null;
        }
        releaseAec();

        android.logging.AppLog.info("AudioCapture.stopCapture exit");
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
