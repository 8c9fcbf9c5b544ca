/*
 * Rx mapping function bound to one MakeViewHolder. It replaces each Void click event with that
 * holder's name view through CarAddMakeAdapter.getNameView.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class MakeNameMapper implements Func1<Void, Object> {

  private final MakeViewHolder holder;

  private MakeNameMapper(MakeViewHolder holder) {
    this.holder = holder;
  }

  public static Func1<Void, Object> create(MakeViewHolder holder) {
    return new MakeNameMapper(holder);
  }

  @Override public Object call(Void aVoid) {
    return CarAddMakeAdapter.getNameView(holder, aVoid);
  }
}
