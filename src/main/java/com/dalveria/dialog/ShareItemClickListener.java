package com.dalveria.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.dalveria.utils.AppUtils;

/**
 * Sends the page to the tapped WeChat target (position 0 a friend's chat, 1 the moments) and
 * closes the share sheet.
 */
class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final Dialog_Share dialog;

    ShareItemClickListener(Dialog_Share dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position is passed as the target, so the order of labels and iconIds decides
        // where a share goes.
        AppUtils.shareWebPageToWeChat(dialog, dialog.getWxApi(), dialog.shareIcon, dialog.shareTitle,
                dialog.shareText, dialog.shareUrl, position);
        // The sheet finishes after the share call returns, whatever its outcome.
        dialog.finish();
    }
}
