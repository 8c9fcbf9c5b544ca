/*
 * Coupon screen. onCreate wires each button through an RxView click stream: a mapper turns each
 * click into a view, and a consumer acts on it. Loading the coupon info and claiming a coupon both
 * run the UserApi call on a new thread, pass the response through RedEnvelopeSingletonConsumer on
 * that thread, then return to the main thread. Both also share RedEnvelopeRefreshAction as their
 * finally step and RedEnvelopeErrorConsumer for errors. refresh reads the count and amount from
 * AppState.CouponSettings.
 */
package com.dalveria.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.utils.AppState;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.shenglian.utils.common.ApiResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Red envelopes (coupons): shows the coupon on offer and how many the user holds; a tap on the
 * envelope claims one. Opened by AppUtils.openRedEnvelope; with the extra "Get" the envelope is
 * claimed as the screen opens. From here the rules, the user's list and the share sheet open.
 */
public class Activity_RedEnvelope extends BaseActivity {
    private TextView amountText;
    private TextView countText;
    private View envelopeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redenvelope);
        initBaseViews();
        amountText = (TextView) findViewById(R.id.txtAmount);
        countText = (TextView) findViewById(R.id.txtCount);
        envelopeView = findViewById(R.id.relEnvelope);
        // Pressing the envelope shifts the picture it is tagged with.
        envelopeView.setTag(findViewById(R.id.imgEnvelope));
        envelopeView.setOnTouchListener(new RedEnvelopeTouchListener(this));

        RxView.clicks(header.backButton).map(RedEnvelopeVoidMapper.create(this))
                .subscribe(RedEnvelopeClickConsumer.create(this));
        RxView.clicks(envelopeView).map(RedEnvelopeStatusMapper.create(this))
                .subscribe(RedEnvelopeViewConsumer.create(this));
        RxView.clicks(findViewById(R.id.txtShare)).map(RedEnvelopeCountMapper.create(this))
                .subscribe(RedEnvelopeTouchConsumer.create(this));
        RxView.clicks(findViewById(R.id.txtRule)).map(RedEnvelopeDetailMapper.create(this))
                .subscribe(RedEnvelopeTouchConsumer.create(this));
        RxView.clicks(findViewById(R.id.txtList)).map(RedEnvelopeListMapper.create(this))
                .subscribe(RedEnvelopeTouchConsumer.create(this));

        // Opening with Get runs the claim path only, so the separate info load is skipped.
        if (getIntent().getBooleanExtra("Get", false)) {
            onEnvelopeClick(envelopeView);
        } else {
            showLoading();
            // The info call's return value is dropped here, so the response passed on carries no
            // data from it. The subscriber's success handler does nothing.
            Observable.just(new ApiResponse())
                    .doOnNext(res -> new UserApi().loadRedpackageInfo())
                    .doOnNext(RedEnvelopeSingletonConsumer.getInstance())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .finallyDo(RedEnvelopeRefreshAction.create(this))
                    .subscribe(res -> { }, RedEnvelopeErrorConsumer.create(this));
        }
    }

    View loadDetail(Void v) {
        return header.backButton;
    }

    Object loadStatus(Void v) {
        return envelopeView;
    }

    Object countEnvelopes(Void v) {
        return findViewById(R.id.txtShare);
    }

    Object loadEnvelopeDetail(Void v) {
        return findViewById(R.id.txtRule);
    }

    Object loadEnvelopeList(Void v) {
        return findViewById(R.id.txtList);
    }

    /**
     * The point is in the view's own coordinates, and the right and bottom edges are outside. For
     * a view 200 wide, x = 199.9 is inside and x = 200 is not.
     */
    boolean isInside(View view, float x, float y) {
        return x >= 0 && y >= 0 && x < view.getWidth() && y < view.getHeight();
    }

    void onBackClick(View view) {
        finish();
    }

    /** Claims one envelope; the server's coupon is shown, the settings and count are reloaded. */
    void onEnvelopeClick(View view) {
        showLoading();
        // The claimed coupon goes into res.data on the background thread. onEnvelopeResult later
        // shows its Price.
        Observable.just(new ApiResponse())
                .doOnNext(res -> res.data = new UserApi().getRedpackage())
                .doOnNext(RedEnvelopeSingletonConsumer.getInstance())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(RedEnvelopeRefreshAction.create(this))
                .subscribe(RedEnvelopeResultConsumer.create(this), RedEnvelopeErrorConsumer.create(this));
    }

    void onTouchView(View view) {
        switch (view.getId()) {
            case R.id.txtRule:
                AppUtils.openRedEnvelopeRule(activity);
                break;
            case R.id.txtList:
                AppUtils.openRedEnvelopeList(activity);
                break;
            case R.id.txtShare:
                // The share sends the envelope drawable as its picture, and the title, text and
                // URL come from AppState.CouponSettings. Ids without a case here do nothing.
                AppUtils.shareContent(activity, getString(R.string.misc_share), AppState.CouponSettings.shareText,
                        BitmapFactory.decodeResource(getResources(), R.drawable.redenvelope_envelope),
                        AppState.CouponSettings.shareTitle, AppState.CouponSettings.shareText,
                        AppState.CouponSettings.shareUrl);
                break;
        }
    }

    void onEnvelopeResult(ApiResponse res) {
        amountText.setText(res.data.optString("Price"));
    }

    void onEnvelopeError(Throwable throwable) {
        // The loading indicator is hidden here as well, so an error never leaves it showing behind
        // the dialog.
        hideLoading();
        showErrorDialog(throwable.getMessage()).setConfirmClickListener(RedEnvelopeDialogCallback.create(this));
    }

    void onDialogConfirm(SweetAlertDialog dialog) {
        dialog.dismiss();
    }

    /**
     * String.valueOf turns a null data field into the text "null" instead of throwing.
     */
    static void logResult(ApiResponse res) {
        Log.d("RedEnvelope", String.valueOf(res.data));
    }

    void refresh() {
        hideLoading();
        countText.setText(String.valueOf(AppState.CouponSettings.count));
        // The amount is filled only while its text is empty, so a price already set by
        // onEnvelopeResult is not replaced by the settings' amount.
        if (amountText.length() == 0) amountText.setText(String.valueOf(AppState.CouponSettings.amount));
    }
}
