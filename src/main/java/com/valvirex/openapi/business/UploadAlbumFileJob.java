/*
 * Uploads the file list of one UploadFile record to the album URI for its nemo id. It then stores
 * the outcome in the database and reports it to the owner's listener as message 4201 carrying the
 * record id. A 200 reply is parsed into UploadAlbumOK, whose record id is saved with success
 * status. Any other status code is saved as a failure with that code in arg1. An exception is
 * saved as a failure with arg1 500 and its text in the message data under "exception".
 */
package com.valvirex.openapi.business;

import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.FileUploader;

import java.net.URI;

import org.apache.http.HttpResponse;

import rest.data.UploadAlbumOK;
import rest.data.UploadFile;

class UploadAlbumFileJob implements Runnable {
    final AlbumUploadManager owner;
    private UploadFile uploadFile;

    UploadAlbumFileJob(AlbumUploadManager owner, UploadFile uploadFile) {
        this.owner = owner;
        this.uploadFile = uploadFile;
    }

    private void executeUpload() {
        // Accessor and listener are read from the owner when the job runs, so setters called on
        // the manager before then take effect.
        URI uri = owner.mRestApiAccessor.getUploadAlbumFileUri(uploadFile.getNemoId());
        try {
            HttpResponse response = FileUploader.upload(uri, uploadFile.getUploadFiles());
            int response_code = response.getStatusLine().getStatusCode();
            Message msg = getMessage();
            if (response_code == 200) {
                msg.arg1 = 200;
                msg.obj = uploadFile.getId();

                // If parsing throws here, control goes to the catch block, so a 200 reply with an
                // unreadable body ends as a 500-coded failure.
                UploadAlbumOK uploadAlbumOK = ConfigEncoder.fromStream(response.getEntity().getContent(), UploadAlbumOK.class);
                uploadFile.setStatus(UploadFile.Status.UPLOAD_SUCCED.getStatus());
                uploadFile.setRecordid(uploadAlbumOK.getRecordid());
                owner.mDatabaseAccessor.createOrUpdateUploadFile(uploadFile);
                AlbumUploadManager.LOGGER.info("upload vod: Success, uploadingId:"+uploadFile.getId()+", fname:"+uploadFile.getUploadFiles().get(0));
            } else {
                msg.arg1 = response_code;
                msg.obj = uploadFile.getId();
                uploadFile.setStatus(UploadFile.Status.UPLOAD_FAIL.getStatus());
                owner.mDatabaseAccessor.createOrUpdateUploadFile(uploadFile);
                AlbumUploadManager.LOGGER.warning("upload vod: Fail, uploadingId:"+uploadFile.getId()+",fname:"+uploadFile.getUploadFiles().get(0) + " ret code:" + response_code);
            }
            owner.mRestApiListener.onRestApiResult(msg);
        } catch (Exception e) {
            Message msg = getMessage();
            msg.arg1 = 500;
            msg.obj = uploadFile.getId();
            msg.getData().putString("exception", e.toString());
            uploadFile.setStatus(UploadFile.Status.UPLOAD_FAIL.getStatus());
            uploadFile.setId(uploadFile.getId());
            owner.mDatabaseAccessor.createOrUpdateUploadFile(uploadFile);

            owner.mRestApiListener.onRestApiResult(msg);

            e.printStackTrace();
        }
    }

    /**
     * obj starts as the job itself, but every caller replaces it with the record id before
     * sending.
     */
    private Message getMessage() {
        Message msg = Message.obtain();
        msg.what = 4201;
        msg.obj = this;

        return msg;
    }

    @Override
    public void run() {
        executeUpload();
    }

}
