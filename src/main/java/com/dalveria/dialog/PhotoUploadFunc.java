/*
 * RxJava Func1 that casts its item to Void and returns findAddCameraButton's result. Since Void
 * has no instances, any non-null item throws ClassCastException.
 */
package com.dalveria.dialog;

import rx.functions.Func1;

final class PhotoUploadFunc implements Func1 {
  private final Dialog_UploadingPhoto photo;

  private PhotoUploadFunc(Dialog_UploadingPhoto owner) {
    this.photo = owner;
  }

  public static Func1 create(Dialog_UploadingPhoto owner) {
    return new PhotoUploadFunc(owner);
  }

  @Override public Object call(Object target) {
    return photo.findAddCameraButton((Void) target);
  }
}
