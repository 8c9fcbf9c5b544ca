/*
 * Handles the confirm button of Dialog_City. It puts the selected province, city and county names
 * into a result Intent, along with the ID of each one, looked up in areaJson by the current three
 * indexes. It then returns the Intent with RESULT_OK and finishes.
 */
package com.dalveria.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final Dialog_City city;

    ConfirmClickListener(Dialog_City city) {
        this.city = city;
    }

    @Override
    public void onClick(View v) {
        city.resultIntent = new Intent();
        city.resultIntent.putExtra("Province", city.province);
        city.resultIntent.putExtra("ProvinceID", city.areaJson.optJSONObject(city.provinceIndex).optInt("ID"));
        city.resultIntent.putExtra("City", city.city);
        city.resultIntent.putExtra("CityID", city.areaJson.optJSONObject(city.provinceIndex).optJSONArray("Data").optJSONObject(city.cityIndex).optInt("ID"));
        city.resultIntent.putExtra("County", city.area);
        // Each ID walks the nested Data arrays, as
        // areaJson[provinceIndex].Data[cityIndex].Data[areaIndex].ID; optInt gives 0 when the ID
        // key is absent.
        city.resultIntent.putExtra("CountyID", city.areaJson.optJSONObject(city.provinceIndex).optJSONArray("Data").optJSONObject(city.cityIndex).optJSONArray("Data").optJSONObject(city.areaIndex).optInt("ID"));
        city.setResult(Activity.RESULT_OK, city.resultIntent);
        city.finish();
    }
}
