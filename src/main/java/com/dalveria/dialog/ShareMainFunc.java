package com.dalveria.dialog;

import rx.functions.Func1;

/**
 * Maps a click on the share sheet's background to that view.
 */
final class ShareMainFunc implements Func1 {
  private final Dialog_Share dialog;

  private ShareMainFunc(Dialog_Share owner) {
    this.dialog = owner;
  }

  public static Func1 create(Dialog_Share owner) {
    return new ShareMainFunc(owner);
  }

  @Override public Object call(Object dontCare) {
    // Only null passes the Void cast; any other value throws ClassCastException.
    return dialog.findMainView((Void) dontCare);
  }
}
