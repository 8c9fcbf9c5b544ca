package com.valvirex.openapi.activity.call.view;

/**
 * Member rows of the add-other list; a tap toggles a member's selection.
 */
public class AddOtherMemeberAdapter {

    /**
     * What AddOther implements; the list adapter takes it under its own listener type.
     */
    public interface ActionClickListener extends AddOtherListViewAdapter.ActionClickListener {
    }
}
