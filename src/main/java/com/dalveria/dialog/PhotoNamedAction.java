/*
 * RxJava Action1 whose label is fixed at creation. Each item is cast to ApiResponse and passed,
 * together with that label, to uploadFile on the owning Dialog_UploadingPhoto.
 */
package com.dalveria.dialog;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class PhotoNamedAction implements Action1 {
  private final Dialog_UploadingPhoto photo;
  private final String label;

  private PhotoNamedAction(Dialog_UploadingPhoto owner, String type) {
    this.photo = owner;
    this.label = type;
  }

  public static Action1 create(Dialog_UploadingPhoto owner, String type) {
    return new PhotoNamedAction(owner, type);
  }

  @Override public void call(Object target) {
    photo.uploadFile(label, (ApiResponse) target);
  }
}
