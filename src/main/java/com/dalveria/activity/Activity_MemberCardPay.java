package com.dalveria.activity;

import android.content.ContentValues;

import com.dalveria.api.UserApi;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.PaymentResultListener;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.ToastUtils;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Buying a member card: the card as its info screen shows it; the button buys it and pays by WeChat (by
 * Alipay where WeChat is not installed). Paid, the card's order opens. Opened by AppUtils.openMemberCardPay
 * with Package_ID.
 */
public class Activity_MemberCardPay extends Activity_MemberCardInfo {
    /**
     * Set on the worker thread before payment starts, and read when the payment succeeds.
     */
    String orderNo;

    @Override
    void onEnter() {
        showProgress(true);
        Observable.just(new ApiResponse())
                .doOnNext(res -> {
                    ContentValues values = new ContentValues();
                    values.put("package_id", packageId);
                    // 1 when WeChat is installed, else 2 (Alipay).
                    values.put("pay_type", isWechatInstalled() ? 1 : 2);
                    JSONObject order = new UserApi().buyPackage(values);
                    // Kept before paying so a success can open this order.
                    orderNo = order.optString("Order_No");
                    // Only Pay_Config is handed to startPay, as a JSON string.
                    res.data = order.optJSONObject("Pay_Config");
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(this::hideLoading)
                .subscribe(res -> startPay(res.data.toString(), payResult), t -> showErrorDialog(t.getMessage()));
    }

    /**
     * Final and built with the screen, so startPay always gets the same listener.
     */
    final PaymentResultListener payResult = new PaymentResultListener() {
        @Override
        public void onSuccess() {
            AppUtils.openOrderPackageInfo(activity, orderNo);
            finish();
        }

        @Override
        public void onFailure(String code, String message) {
            // A failure shows its code and message, and the screen stays open.
            ToastUtils.show(context, code + " " + message);
        }
    };
}
