/*
 * Receives geocoder callbacks for the store list screen and writes the reverse-geocoded address
 * into the activity's currentPositionText view.
 */
package com.dalveria.activity;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

class StoreListGeoCoderListener implements OnGetGeoCoderResultListener {
   final Activity_StoreList storeList;

   StoreListGeoCoderListener(Activity_StoreList storeList) {
      this.storeList = storeList;
   }

   public void onGetGeoCodeResult(GeoCodeResult result) {
      if(result != null) {
         if(result.error != SearchResult.ERRORNO.NO_ERROR) {
            ;
         }
      }

   }

   public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
      // A null result or any error code other than NO_ERROR shows the text saying the current
      // position could not be obtained. On success, the address follows a map-marker icon token
      // and a current-position label.
      if(result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
         this.storeList.currentPositionText.setText("{fa-map-marker} 当前位置：" + result.getAddress());
      } else {
         this.storeList.currentPositionText.setText("获取当前位置信息失败");
      }

   }
}
