package com.dalveria.dialog;

import rx.functions.Func1;

/**
 * Maps a click on the rules page's background to that view.
 */
final class RuleMainFunc implements Func1 {
  private final Dialog_RedEnvelopeRule dialog;

  private RuleMainFunc(Dialog_RedEnvelopeRule owner) {
    this.dialog = owner;
  }

  public static Func1 create(Dialog_RedEnvelopeRule owner) {
    return new RuleMainFunc(owner);
  }

  /**
   * Only null passes the Void cast; any other value throws ClassCastException.
   */
  @Override public Object call(Object dontCare) {
    return dialog.findMainView((Void) dontCare);
  }
}
