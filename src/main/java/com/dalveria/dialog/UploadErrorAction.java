/*
 * RxJava error callback tied to one upload dialog, built only through create since the constructor
 * is private.
 */
package com.dalveria.dialog;

import rx.functions.Action1;

/**
 * Hands a failed upload to Dialog_UploadingPhoto.showError.
 */
final class UploadErrorAction implements Action1 {
  private final Dialog_UploadingPhoto photo;

  private UploadErrorAction(Dialog_UploadingPhoto owner) {
    this.photo = owner;
  }

  public static Action1 create(Dialog_UploadingPhoto owner) {
    return new UploadErrorAction(owner);
  }

  @Override public void call(Object target) {
    // The raw item is cast, so anything but a Throwable throws ClassCastException.
    photo.showError((Throwable) target);
  }
}
