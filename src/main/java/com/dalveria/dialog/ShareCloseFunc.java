package com.dalveria.dialog;

import rx.functions.Func1;

/**
 * Maps a click on the share sheet's close icon to that view.
 */
final class ShareCloseFunc implements Func1 {
  private final Dialog_Share dialog;

  private ShareCloseFunc(Dialog_Share owner) {
    this.dialog = owner;
  }

  public static Func1 create(Dialog_Share owner) {
    return new ShareCloseFunc(owner);
  }

  /**
   * Only null passes the Void cast; any other value throws ClassCastException.
   */
  @Override public Object call(Object dontCare) {
    return dialog.findCloseView((Void) dontCare);
  }
}
