/*
 * Rx mapper that passes each Void event, together with the view it was built for, to
 * Activity_StoreList.mapView and emits the result.
 */
package com.dalveria.activity;

import android.view.View;

import rx.functions.Func1;

final class StoreListViewMapper implements Func1 {
   private final View view;

   private StoreListViewMapper(View view) {
      this.view = view;
   }

   public static Func1 create(View view) {
      return new StoreListViewMapper(view);
   }

   public Object call(Object value) {
      return Activity_StoreList.mapView(this.view, (Void)value);
   }
}
