/*
 * Lets an RxJava click stream call Dialog_UploadingPhoto.openAlbum with the clicked view; create
 * is the only way to build one, since the constructor is private.
 */
package com.dalveria.dialog;

import android.view.View;

import rx.functions.Action1;

/**
 * Hands a click on its button to Dialog_UploadingPhoto.openAlbum.
 */
final class AlbumClickAction implements Action1<View> {
  private final Dialog_UploadingPhoto photo;

  private AlbumClickAction(Dialog_UploadingPhoto owner) {
    this.photo = owner;
  }

  public static Action1<View> create(Dialog_UploadingPhoto owner) {
    return new AlbumClickAction(owner);
  }

  @Override public void call(View target) {
    photo.openAlbum(target);
  }
}
