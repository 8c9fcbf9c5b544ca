/*
 * Shows the disconnecting screen with a message taken from the "toast_msg" argument. setArguments
 * stores the message and onCreateView writes it into the text view, so the arguments must be set
 * before the view is created for the text to appear.
 */
package com.valvirex.openapi.activity.call;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.utils.ResourceUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Disconnecting call UI.
 */
public class DisconnectingFragment extends Fragment {

    private String message;
    private TextView messageView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate( ResourceUtils.getResLayoutID( "disconnecting_fragment"), container, false) ;

        messageView = (TextView) contentView.findViewById(ResourceUtils.getResIdID("disconnting_mt_text"));

        // A null message leaves the layout's own text in place.
        if (message != null) messageView.setText(message);

        return contentView;
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        message = (String) bundle.get("toast_msg");
    }

}
