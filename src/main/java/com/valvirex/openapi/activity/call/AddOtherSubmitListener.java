package com.valvirex.openapi.activity.call;

import android.os.Bundle;
import android.view.View;

import api.call.CallType;
import api.types.RemoteUri;

import java.util.ArrayList;

import rest.model.NemoCircleCollModel;

/**
 * Turns the chosen models into remote URIs and sends them as action 200. A null list sends an
 * empty array.
 */
class AddOtherSubmitListener implements android.view.View.OnClickListener {
    final AddOther addOther;

    AddOtherSubmitListener(AddOther addOther) {
        this.addOther = addOther;
    }

    @Override
    public void onClick(View v) {
        Bundle extras = new Bundle();
        ArrayList<String> datas = new ArrayList<String>();
        if (addOther.addModels != null) {
            for (NemoCircleCollModel m : addOther.addModels) {
                String dataUri = null;
                // NEMO entries use the device id, typed HARD when the device is the nemo of one
                // of the circles, else NEMONO. All other entries use the user profile id typed SOFT.
                if (m.getType() == NemoCircleCollModel.Type.NEMO) {
                    // NEMOUSER
                    if (addOther.containsNemo(m.getUserDevice().getId())) {
                        dataUri = new RemoteUri(String.valueOf(m.getUserDevice().getId()), CallType.HARD).getUri();
                    } else {
                        dataUri = new RemoteUri(String.valueOf(m.getUserDevice().getId()), CallType.NEMONO).getUri();
                    }

                } else {
                    // SOFT
                    dataUri = new RemoteUri(String.valueOf(m.getUserProfile().getId()), CallType.SOFT).getUri();
                }
                datas.add(dataUri);
            }
        }
        extras.putStringArrayList("CALL_EVENT_ADDOTHER", datas);
        addOther.actionListener.onAction(200, extras);
        // Hides the panel and disables the add button so the same selection is not submitted
        // twice.
        addOther.setVisible(false);
        addOther.addButton.setEnabled(false);
    }
}
