/*
 * Live camera screen. VideoSource pushes frames into VideoRecordData, which stores one frame at a
 * time and passes it to frameHandler by message. A status tick repeats each second while running
 * is true. The record button toggles a VideoRecorder. saveRecording stops the recorder on a new
 * thread, and stopRecording closes it directly when the screen is destroyed. When the source
 * reports the stream has ended, finishHandler gets message 1.
 */
package com.dalveria.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalveria.R;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.shenglian.utils.common.ApiResponse;

import device.VideoRecorder;
import device.VideoSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Live view of the car camera: each frame the video source delivers is decoded and shown at 4:3,
 * and written to the recording while one runs; the status line shows the traffic of the last
 * second. The screen ends when the stream does.
 */
public class Activity_Play extends BaseActivity implements VideoRecordCallback {
    boolean running;
    TextView statusText;
    Handler trafficHandler;
    long lastTraffic;
    VideoRecorder recorder;
    byte[] frameData;
    int frameLength;
    int videoWidth, videoHeight;
    Bitmap frameBitmap;
    /**
     * This starts true so the first frame gets in. After that it has to be set back to true once
     * each frame is handled, or every later frame is dropped.
     */
    boolean frameReady = true;
    boolean firstFrame = true;
    ImageView previewView;
    private Handler frameHandler;
    private Handler finishHandler;
    private int recordings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play);
        initBaseViews();
        statusText = (TextView) findViewById(R.id.txtStatus);
        previewView = (ImageView) findViewById(R.id.imgPreview);
        trafficHandler = new PlayTextHandler(this);
        frameHandler = new PlayMessageHandler(this);
        finishHandler = new PlayFinishHandler(this);
        RxView.clicks(findViewById(R.id.txtClose)).map(PlayCloseMapper.create(this)).subscribe(PlayViewConsumer.create(this));
        RxView.clicks(findViewById(R.id.txtRecord)).map(PlayTimeMapper.create(this)).subscribe(PlayViewConsumer.create(this));
        RxView.clicks(header.backButton).map(PlayCompletionMapper.create(this)).subscribe(PlayViewConsumer.create(this));
        running = true;
        lastTraffic = AppUtils.getTotalTraffic(context);
        showLoading(true);
        // The first argument receives the frames. The second runs when the stream ends and only
        // sends message 1 to finishHandler.
        VideoSource.open(this::VideoRecordData, () -> finishHandler.sendEmptyMessage(1));
        refreshStatus();
    }

    @Override
    protected void onDestroy() {
        // Clearing running first stops refreshStatus from posting another tick once the screen is
        // going away.
        running = false;
        VideoSource.close();
        stopRecording();
        super.onDestroy();
    }

    /** A frame from the video source; while the last one is still being handled, frames are dropped. */
    @Override
    public void VideoRecordData(int format, byte[] data, int width, int height, int length) {
        // Because this gate exists, the frame fields below are not overwritten until the current
        // frame has been handled.
        if (!frameReady) return;
        frameReady = false;
        frameData = data;
        frameLength = length;
        videoWidth = width;
        videoHeight = height;
        // Message 1 goes out only while a recording runs; message 2 goes out for every frame that
        // is accepted.
        if (recorder != null) frameHandler.sendEmptyMessage(1);
        frameHandler.sendEmptyMessage(2);
    }

    /** Asks for the traffic text again in a second. */
    void refreshStatus() {
        // The tick repeats only while running is true, so the next tick after onDestroy ends the
        // chain.
        if (running) trafficHandler.postDelayed(new PlayTrafficRunnable(this), 1000);
    }

    /** The first frame is kept as the stream's cover picture. */
    void showBitmap(Bitmap bitmap) {
        new PlayBitmapThread(this, bitmap).start();
    }

    void processBitmap(Bitmap bitmap) {
        // The cover is written to the same cache file each time, replacing the last one. Both
        // outcomes are posted with runOnUiThread because this can run on the thread that
        // showBitmap starts.
        try (FileOutputStream out = new FileOutputStream(new File(getCacheDir(), "play_cover.jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            runOnUiThread(new PlayCacheRunnable(this));
        } catch (IOException e) {
            runOnUiThread(() -> onPlayError(e));
        }
    }

    Object closePlay(Void v) {
        return findViewById(R.id.txtClose);
    }

    Object startPlay(Void v) {
        return findViewById(R.id.txtRecord);
    }

    Object checkPlay(Void v) {
        return header.backButton;
    }

    Object loadPlayInfo(Void v) {
        return previewView;
    }

    void onPlayClick(View view) {
        switch (view.getId()) {
            case R.id.txtRecord:
                // The record button toggles recording. Any other view mapped here, such as close
                // or back, ends the screen.
                if (recorder == null) startRecording();
                else saveRecording();
                break;
            default:
                finish();
                break;
        }
    }

    private void startRecording() {
        try {
            // The counter goes up only after the file opens. A failed open therefore reuses the
            // same number next time: with no earlier recordings, it tries play_1.mjpeg again.
            recorder = new VideoRecorder(new File(getExternalFilesDir(null), "play_" + (recordings + 1) + ".mjpeg"));
            recordings++;
        } catch (IOException e) {
            onPlayError(e);
        }
    }

    private void stopRecording() {
        VideoRecorder current = recorder;
        // The field is cleared before stop, so frames arriving meanwhile stop sending the
        // recording message.
        recorder = null;
        try {
            if (current != null) current.stop();
        } catch (IOException e) {
            // the file keeps what was written
        }
    }

    /** Closes the recording off the main thread, then says it is saved. */
    private void saveRecording() {
        VideoRecorder current = recorder;
        // The recorder is taken and cleared on the main thread. The stop itself then runs on a new
        // thread, and recordings is read at this moment as the index.
        recorder = null;
        Observable.just(new ApiResponse())
                .doOnNext(res -> {
                    try {
                        current.stop();
                    } catch (IOException e) {
                        // Wrapping the checked exception ends the stream with an error, which goes
                        // to the error consumer instead of the result.
                        throw new RuntimeException(e);
                    }
                })
                .doOnNext(PlayIndexedResultConsumer.create(this, recordings))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PlayResultConsumer.create(this), PlayErrorConsumer.create(this));
    }

    void onPlayIndexResult(int index, ApiResponse res) {
        android.util.Log.d("Play", "recording " + index + " saved");
    }

    void onPlayResult(ApiResponse res) {
        // This runs directly on the calling thread, which is the main thread here because of
        // observeOn.
        new PlayFileRunnable(this).run();
    }

    void onPlayError(Throwable throwable) {
        // The dialog's confirm button is wired through PlayDialogCallback; onPlayDialogConfirm
        // only dismisses the dialog.
        showErrorDialog(throwable.getMessage()).setConfirmClickListener(PlayDialogCallback.create(this));
    }

    void onPlayDialogConfirm(SweetAlertDialog dialog) {
        dialog.dismiss();
    }
}
