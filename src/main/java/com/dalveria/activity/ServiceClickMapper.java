/*
 * Rx mapper that replaces each Void click event with the view it was built for, so the pay-click
 * subscriber learns which button fired.
 */
package com.dalveria.activity;

import android.view.View;

import rx.functions.Func1;

final class ServiceClickMapper implements Func1 {
   private final View view;

   private ServiceClickMapper(View view) {
      this.view = view;
   }

   public static  Func1 create(View view) {
      return new ServiceClickMapper(view);
   }

   public Object call(Object value) {
      return StoreListAdapter.passThrough(this.view, (Void)value);
   }
}
