/*
 * Fetches one message by its "message_id" extra and shows its title, date and content. The request
 * runs on a new thread and stores its result in the data of an empty ApiResponse. That result is
 * delivered on the main thread to the handler built by BacklogInfoResultConsumer.create; on an
 * error the loading indicator is hidden and the message is shown in a dialog.
 */
package com.dalveria.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.widget.TextView;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.utils.BaseActivity;
import com.shenglian.utils.common.ApiResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** One message of the user's list, opened by AppUtils.openBacklogInfo with its "message_id". */
public class Activity_BacklogInfo extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backloginfo);
        initBaseViews();
        ContentValues values = new ContentValues();
        // A missing extra sends message_id -1.
        values.put("message_id", getIntent().getIntExtra("message_id", -1));
        showLoading();
        Observable.just(new ApiResponse())
                .doOnNext(res -> res.data = new UserApi().messageInfo(values))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BacklogInfoResultConsumer.create(this), t -> {
                    hideLoading();
                    showErrorDialog(t.getMessage());
                });
    }

    /**
     * Hides the loading indicator, then fills the three views. optString gives an empty string for
     * a missing key, so an absent field shows blank.
     */
    void onBacklogResult(ApiResponse res) {
        hideLoading();
        ((TextView) findViewById(R.id.txtTitle)).setText(res.data.optString("Title"));
        ((TextView) findViewById(R.id.txtDate)).setText(res.data.optString("Create_Date"));
        ((TextView) findViewById(R.id.txtContent)).setText(res.data.optString("Content"));
    }
}
