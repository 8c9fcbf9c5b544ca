/*
 * Stateless RxJava Action1 shared as one instance through getInstance; it casts each value to
 * ApiResponse and passes it to the static logResult.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class RedEnvelopeSingletonConsumer implements Action1 {
  private static final RedEnvelopeSingletonConsumer INSTANCE = new RedEnvelopeSingletonConsumer();

  private RedEnvelopeSingletonConsumer() {
  }

  public static Action1 getInstance() {
    return INSTANCE;
  }

  @Override public void call(Object value) {
    Activity_RedEnvelope.logResult((ApiResponse) value);
  }
}
