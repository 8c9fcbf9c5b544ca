/*
 * Keeps album upload tasks as UploadFile records in the database and runs each upload as an
 * UploadAlbumFileJob on a background handler thread. Adding a task and re-uploading follow the
 * same order. They write the record with upload status, tell the listener synchronously, then post
 * the job. The job later reports its result through the same listener. The accessor and listener
 * fields are package-visible and replaceable by setters, and a running job reads them through its
 * owner.
 */
package com.valvirex.openapi.business;

import android.os.Message;
import android.os.Process;
import android.utils.ThreadedHandler;

import com.valvirex.openapi.business.rest.RestApiAccessor;
import com.valvirex.openapi.business.rest.RestApiAccessor.RestApiListener;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import rest.data.UploadFile;

/**
 * 相册上传管理器
 */
public class AlbumUploadManager {
    /**
     * Package-visible so that UploadAlbumFileJob logs its upload outcomes under this class's name.
     */
    static final Logger LOGGER = Logger.getLogger(AlbumUploadManager.class.getName());

    DatabaseAccessor mDatabaseAccessor;
    RestApiAccessor mRestApiAccessor;
    RestApiListener mRestApiListener;
    /**
     * Background-priority handler created in the constructor; upload jobs are posted here so the
     * network work stays off the caller's thread.
     */
    private ThreadedHandler handler;

    public AlbumUploadManager(DatabaseAccessor databaseAccessor, RestApiAccessor restApiAccessor, RestApiListener restApiListener) {
        this.handler = ThreadedHandler.create("AlbumUploadManager", Process.THREAD_PRIORITY_BACKGROUND, null);
        this.mDatabaseAccessor = databaseAccessor;
        this.mRestApiAccessor = restApiAccessor;
        this.mRestApiListener = restApiListener;
    }

    /**
     * Tells the listener on the caller's thread that a record has entered the upload state, as
     * code 4203 with arg1 200 and no payload. It runs before the job is posted, so this call comes
     * before that job's own result message.
     */
    private void sendMsg2Activity() {
        Message message = Message.obtain();
        message.what = 4203;
        message.arg1 = 200;
        mRestApiListener.onRestApiResult(message);
    }

    private void startupUploadThread(long id) {
        // The record is read back by id, so the job uploads the stored state rather than the
        // caller's object.
        UploadFile uploadFile = mDatabaseAccessor.queryUploadFile(id);
        handler.post(new UploadAlbumFileJob(this, uploadFile));
    }

    /**
     * 接口：增加一个新的上传任务
     * @param nemoId NemoId
     * @param filesName 需要处理的文件列表
     */
    public void addNewUploadFile(long nemoId, String[] filesName) {
        // A zero nemo id or a null or empty file list returns without storing, notifying or
        // uploading.
        if (nemoId==0 || filesName==null || filesName.length == 0) {
            return;
        }

        ArrayList<String> uploadFiles = new ArrayList<String>();
        for (int idx = 0; idx < filesName.length; idx++) {
            uploadFiles.add(filesName[idx]);
        }

        // The current time in milliseconds becomes the record id. Two tasks added in the same
        // millisecond get the same id, so the second write goes to the first record.
        long currentTime = System.currentTimeMillis();
        UploadFile uploadFile = new UploadFile();
        uploadFile.setId(currentTime);
        uploadFile.setNemoId(nemoId);
        uploadFile.setUploadFiles(uploadFiles);
        uploadFile.setStatus(UploadFile.Status.UPLOAD.getStatus());
        mDatabaseAccessor.createOrUpdateUploadFile(uploadFile);
        sendMsg2Activity();
        startupUploadThread(currentTime);
    }

    /**
     * 接口：重新上传
     * @param id 上传数据的ID
     */
    public void reUpload(long id) {
        // Expects an id that is already stored; it resets only the status and keeps the stored
        // file list and nemo id.
        UploadFile uploadFile = mDatabaseAccessor.queryUploadFile(id);
        uploadFile.setStatus(UploadFile.Status.UPLOAD.getStatus());
        mDatabaseAccessor.createOrUpdateUploadFile(uploadFile);
        sendMsg2Activity();
        startupUploadThread(id);
    }

    public void setmDatabaseAccessor(DatabaseAccessor mDatabaseAccessor) {
        this.mDatabaseAccessor = mDatabaseAccessor;
    }

    public void setmRestApiAccessor(RestApiAccessor mRestApiAccessor) {
        this.mRestApiAccessor = mRestApiAccessor;
    }

    public void setmRestApiListener(RestApiListener mRestApiListener) {
        this.mRestApiListener = mRestApiListener;
    }
}
