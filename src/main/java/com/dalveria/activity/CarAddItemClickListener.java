/*
 * Handles a tap on a brand row by opening the make panel for that brand. It resets the activity's
 * selection map, shows the overlay and the animated panel, records the tapped brand, refreshes the
 * make list and loads the brand icon.
 */
package com.dalveria.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalveria.utils.AppUtils;

import java.util.HashMap;

class CarAddItemClickListener implements AdapterView.OnItemClickListener {
    final Activity_CarAdd activity;

    CarAddItemClickListener(Activity_CarAdd activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.selectionMap = new HashMap();
        this.activity.makePanel.startAnimation(this.activity.panelShowAnimation);
        this.activity.makeOverlay.setVisibility(View.VISIBLE);
        this.activity.makePanel.setVisibility(View.VISIBLE);
        // The make adapter reads selectedBrand, so it must be set before the notifyDataSetChanged
        // call below.
        this.activity.selectedBrand = this.activity.brandArray.optJSONObject(position);
        this.activity.makeAdapter.notifyDataSetChanged();
        AppUtils.loadImage(this.activity.imageBaseUrl + this.activity.selectedBrand.optString("Icon"), this.activity.brandIconView);
    }
}
