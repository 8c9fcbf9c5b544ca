package com.valvirex.openapi.activity.call.view;

import rest.model.NemoCircleCollModel;

/**
 * Member rows of the add-other list; a tap toggles a member's selection.
 */
public class AddOtherMemeberAdapter {

    public interface ActionClickListener {
        void onItemClick(NemoCircleCollModel model);
    }
}
