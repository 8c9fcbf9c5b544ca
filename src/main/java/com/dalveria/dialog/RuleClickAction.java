package com.dalveria.dialog;

import android.view.View;

import rx.functions.Action1;

/**
 * Hands each clicked view of the rules page to its result handler.
 */
final class RuleClickAction implements Action1 {
  private final Dialog_RedEnvelopeRule dialog;

  private RuleClickAction(Dialog_RedEnvelopeRule owner) {
    this.dialog = owner;
  }

  public static Action1 create(Dialog_RedEnvelopeRule owner) {
    return new RuleClickAction(owner);
  }

  /**
   * Raw Action1, so any value that is not a View fails the cast with ClassCastException.
   */
  @Override public void call(Object view) {
    dialog.setResultAndFinish((View) view);
  }
}
