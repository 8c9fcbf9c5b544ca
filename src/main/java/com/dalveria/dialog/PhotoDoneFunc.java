/*
 * RxJava Func1 that casts its item to Void and returns findCloseView's result. Since Void has no
 * instances, any non-null item throws ClassCastException.
 */
package com.dalveria.dialog;

import rx.functions.Func1;

final class PhotoDoneFunc implements Func1 {
  private final Dialog_UploadingPhoto photo;

  private PhotoDoneFunc(Dialog_UploadingPhoto owner) {
    this.photo = owner;
  }

  public static Func1 create(Dialog_UploadingPhoto owner) {
    return new PhotoDoneFunc(owner);
  }

  @Override public Object call(Object target) {
    return photo.findCloseView((Void) target);
  }
}
