/*
 * Stores a link id as a string extra on a web view intent and reads it back, returning null when
 * the extra is absent.
 */
package api.intent;

import android.content.Intent;

import api.intent.para.WebViewParamKey;

public class WebviewIntent extends Intent {


    public WebviewIntent(String action, String linkId) {
        super(action);
        putExtra(WebViewParamKey.KEY_LINK_ID, linkId);
    }

    public static String getLinkId(Intent intent){
        return intent.getStringExtra(WebViewParamKey.KEY_LINK_ID);
    }
}
