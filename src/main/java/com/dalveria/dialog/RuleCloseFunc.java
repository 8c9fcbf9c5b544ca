package com.dalveria.dialog;

import rx.functions.Func1;

/**
 * Maps a click on the rules page's close button to that view.
 */
final class RuleCloseFunc implements Func1 {
  private final Dialog_RedEnvelopeRule dialog;

  private RuleCloseFunc(Dialog_RedEnvelopeRule owner) {
    this.dialog = owner;
  }

  public static Func1 create(Dialog_RedEnvelopeRule owner) {
    return new RuleCloseFunc(owner);
  }

  /**
   * Only null passes the Void cast; any other value throws ClassCastException.
   */
  @Override public Object call(Object dontCare) {
    return dialog.findCloseView((Void) dontCare);
  }
}
