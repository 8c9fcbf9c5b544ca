/*
 * RxJava success callback tied to one upload dialog, built only through create since the
 * constructor is private.
 */
package com.dalveria.dialog;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

/**
 * Hands the finished upload to Dialog_UploadingPhoto.onUploadDone.
 */
final class UploadSuccessAction implements Action1 {
  private final Dialog_UploadingPhoto photo;

  private UploadSuccessAction(Dialog_UploadingPhoto owner) {
    this.photo = owner;
  }

  public static Action1 create(Dialog_UploadingPhoto owner) {
    return new UploadSuccessAction(owner);
  }

  @Override public void call(Object target) {
    // Casts the raw item, so anything but an ApiResponse throws ClassCastException.
    photo.onUploadDone((ApiResponse) target);
  }
}
