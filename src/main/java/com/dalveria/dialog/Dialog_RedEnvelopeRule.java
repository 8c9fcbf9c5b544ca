/*
 * Activity shown as a dialog with the red envelope rules. RxView.clicks turns taps on the outer
 * container and on the close text into streams. Each stream is mapped to a View and passed to the
 * one shared clickAction. findMainView and findCloseView return those two views by id.
 */
package com.dalveria.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalveria.R;
import com.dalveria.utils.BaseActivity;
import com.jakewharton.rxbinding.view.RxView;

import rx.functions.Action1;

/**
 * @实现效果: Dialog_领取红包的规则详情对话框ACT
 */

public class Dialog_RedEnvelopeRule extends BaseActivity {

    private Action1<View> clickAction = RuleClickAction.create(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_redenveloperule);

        setupDialogWindow();

        RxView.clicks(findViewById(R.id.relMain))
                .map(RuleMainFunc.create(this))
                .subscribe(clickAction);
        RxView.clicks(findViewById(R.id.txtClose))
                .map(RuleCloseFunc.create(this))
                .subscribe(clickAction);
    }

    View findMainView(Void dontCare) {
        return findViewById(R.id.relMain);
    }

    View findCloseView(Void dontCare) {
        return findViewById(R.id.txtClose);
    }

    /**
     * Only a view with id txtEnter gives RESULT_OK; any other view gives RESULT_CANCELED. Both
     * cases return an empty Intent and then finish.
     */
    void setResultAndFinish(View v) {
        resultIntent = new Intent();
        switch (v.getId()) {
            case R.id.txtEnter:
                setResult(RESULT_OK, resultIntent);
                break;
            default:
                setResult(RESULT_CANCELED, resultIntent);
                break;
        }
        finish();
    }
}
