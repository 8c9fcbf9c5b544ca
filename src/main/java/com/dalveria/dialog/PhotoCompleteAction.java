/*
 * RxJava Action0 that calls refresh on its Dialog_UploadingPhoto each time it is invoked. It keeps
 * no state beyond that owner.
 */
package com.dalveria.dialog;

import rx.functions.Action0;

final class PhotoCompleteAction implements Action0 {
  private final Dialog_UploadingPhoto photo;

  private PhotoCompleteAction(Dialog_UploadingPhoto owner) {
    this.photo = owner;
  }

  public static Action0 create(Dialog_UploadingPhoto owner) {
    return new PhotoCompleteAction(owner);
  }

  @Override public void call() {
    photo.refresh();
  }
}
