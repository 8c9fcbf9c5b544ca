/*
 * Activity shown as a dialog that lets the user add a photo from the camera or the album and then
 * uploads it. The camera output path is kept in photoPath across activity recreation. When the
 * picker or camera returns, onActivityResult copies the image into photoDir under a unique name
 * and calls uploadPhoto, which runs the upload on a new thread; onUploadDone then finishes the
 * activity. The upload URL, one form field's name and that field's value all come from the
 * launching Intent.
 */
package com.dalveria.dialog;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dalveria.R;
import com.dalveria.api.OrderApi;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.ToastUtils;
import com.shenglian.utils.common.UriUtils;
import com.shenglian.utils.storage.StorageUtils;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import tools.leancloud.ImageFileUtils;
import tools.leancloud.NameUtils;

/**
 * @实现效果: Dialog_"上传图片"对话框ACT
 */

public class Dialog_UploadingPhoto extends BaseActivity {

    /**
     * Folder under the storage root where camera shots and copied album images are written.
     */
    private String photoDir = new StorageUtils(context).getRootPath() + "image/";
    /**
     * Camera output path. It is saved and restored because the activity can be destroyed while the
     * camera app runs, and case 1113 reads this path afterwards.
     */
    private String photoPath = "";
    private int requestCode;
    private String key = "";
    private String url = "";

    private Action1<View> cameraClickAction = CameraClickAction.create(this);
    private Action1<View> albumClickAction = AlbumClickAction.create(this);
    private Action1<View> closeClickAction = PhotoViewAction.create(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_photo);

        setupDialogWindow();

        if (savedInstanceState != null)
            photoPath = savedInstanceState.getString("photoPath", "");

        // The key extra names another int extra that holds the request code. For example, key
        // "type" with extra type=3 gives requestCode 3, and a missing extra gives -1. uploadFile
        // sends the pair back as a form field.
        key = getIntent().getStringExtra("key");
        requestCode = getIntent().getIntExtra(key, -1);
        url = getIntent().getStringExtra("url");

        // Each click stream is mapped to a View; the outer container and the close text share
        // closeClickAction, while the camera and album buttons each get their own action.
        com.jakewharton.rxbinding.view.RxView.clicks(findViewById(R.id.relMain))
                .map(PhotoResultFunc.create(this))
                .subscribe(closeClickAction);
        com.jakewharton.rxbinding.view.RxView.clicks(findViewById(R.id.txtClose))
                .map(PhotoTaskFunc.create(this))
                .subscribe(closeClickAction);
        com.jakewharton.rxbinding.view.RxView.clicks(findViewById(R.id.txtAddCameraBtn))
                .map(PhotoUploadFunc.create(this))
                .subscribe(cameraClickAction);
        com.jakewharton.rxbinding.view.RxView.clicks(findViewById(R.id.txtAddPhotoBtn))
                .map(PhotoDoneFunc.create(this))
                .subscribe(albumClickAction);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Results that are cancelled or not OK are dropped without any message.
        if (resultCode != RESULT_OK)
            return;
        switch (reqCode) {
            // picked from the album
            case 1111:
            // 1112 follows the album path like 1111, but it also asks to keep the granted URI
            // permission, using only the read and write grant bits the result carried.
            case 1112:
                if (data == null) {
                    ToastUtils.show(context, "return intent is null");
                    break;
                }
                Uri uri;
                if (reqCode == 1111)
                    uri = data.getData();
                else {
                    uri = data.getData();
                    int takeFlags = data.getFlags()
                            & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // A SecurityException here is only logged; the copy and upload below still
                    // run.
                    try {
                        getContentResolver().takePersistableUriPermission(uri, takeFlags);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
                // The picked content is resolved to a file path and copied into photoDir under a
                // unique .png name, and that copy is what gets uploaded.
                String path = UriUtils.getPath(activity, uri);
                String targetFile = new File(photoDir, NameUtils.uniqueName() + ".png").getAbsolutePath();
                ImageFileUtils.saveTo(path, targetFile);
                uploadPhoto(targetFile);
                break;
            // taken with the camera
            case 1113:
                // targetFile reuses the variable declared in the album case, because all cases
                // share one switch scope.
                targetFile = new File(photoDir, NameUtils.uniqueName() + ".png").getAbsolutePath();
                ImageFileUtils.saveTo(photoPath, targetFile);
                uploadPhoto(targetFile);
                break;
        }
    }

    View findMainView(Void dontCare) {
        return findViewById(R.id.relMain);
    }

    View findCloseView(Void dontCare) {
        return findViewById(R.id.txtClose);
    }

    View findAddCameraButton(Void dontCare) {
        return findViewById(R.id.txtAddCameraBtn);
    }

    View findAddPhotoButton(Void dontCare) {
        return findViewById(R.id.txtAddPhotoBtn);
    }

    void finishWithResult(View v) {
        resultIntent = new Intent();
        switch (v.getId()) {
            case R.id.txtEnter:
                setResult(RESULT_OK, resultIntent);
                break;
            default:
                setResult(RESULT_CANCELED, resultIntent);
                break;
        }
        finish();
    }

    void openCamera(View v) {
        new File(photoDir).mkdirs();
        // Builds a timestamped name: at 12345 ms it becomes photoDir + "picture_12345.png". The
        // mkdirs call above ensures the folder exists first.
        photoPath = photoDir + "picture_" + System.currentTimeMillis() + ".png";
        AppUtils.openCamera(activity, photoPath);
    }

    void openAlbum(View v) {
        AppUtils.pickImage(activity);
    }

    /**
     * Shows the loading view, runs the doOnNext upload step for imgUrl on a new thread, and then
     * delivers success or error on the main thread, with a finallyDo step after either.
     */
    private void uploadPhoto(String imgUrl) {
        showLoading();
        Observable.just(new ApiResponse())
                .doOnNext(PhotoNamedAction.create(this, imgUrl))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(PhotoCompleteAction.create(this))
                .subscribe(UploadSuccessAction.create(this), UploadErrorAction.create(this));
    }

    /**
     * Form fields are the caller's key mapped to requestCode, plus the file path under the field
     * name "file|Filedata"; the target is the url extra.
     */
    void uploadFile(String filePath, ApiResponse result) {
        ContentValues args = new ContentValues();
        args.put(key, requestCode);
        args.put("file|Filedata", filePath);
        OrderApi.uploadService().upload(url, args);
    }

    /**
     * A finished upload closes the activity without setting a result.
     */
    void onUploadDone(ApiResponse result) {
        finish();
    }

    void showError(Throwable e) {
        ToastUtils.show(context, e.getMessage());
    }

    final void refresh() {
        hideLoading();
    }

}
