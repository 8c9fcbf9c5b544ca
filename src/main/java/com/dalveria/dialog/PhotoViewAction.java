/*
 * RxJava Action1 that casts each item to View and passes it to finishWithResult on the owning
 * Dialog_UploadingPhoto. Any other item type throws ClassCastException.
 */
package com.dalveria.dialog;

import android.view.View;

import rx.functions.Action1;

final class PhotoViewAction implements Action1 {
  private final Dialog_UploadingPhoto photo;

  private PhotoViewAction(Dialog_UploadingPhoto owner) {
    this.photo = owner;
  }

  public static Action1 create(Dialog_UploadingPhoto owner) {
    return new PhotoViewAction(owner);
  }

  @Override public void call(Object target) {
    photo.finishWithResult((View) target);
  }
}
