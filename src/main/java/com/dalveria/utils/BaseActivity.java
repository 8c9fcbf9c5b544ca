package com.dalveria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.dalveria.R;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.shenglian.utils.common.TagUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import cn.pedant.SweetAlert.SweetAlertDialog;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base of the app's screens: the context fields, the header and pull-to-refresh set-up, the loading
 * and alert dialogs, and payment by WeChat or Alipay. The helpers of a screen reach these members under several
 * names; each name below does the one job its callers expect.
 */
public class BaseActivity extends FragmentActivity implements IWXAPIEventHandler {
    /**
     * Used both to create the WeChat API and to register the app with it.
     */
    static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    static {
        // IconTextView turns the screens' {fa-...} texts into FontAwesome icons.
        Iconify.with(new FontAwesomeModule());
    }

    /** Views of the screen's header, found by initBaseViews. */
    public static class Header {
        public View backButton;
        public View actionButton;
        public EditText keywordEditText;
    }

    /** Releases the dialogs a screen holds. */
    public class ResourceHolder {
        public void release() {
            if (loadingDialog != null) loadingDialog.dismiss();
            if (alertDialog != null) alertDialog.dismiss();
        }
    }

    /**
     * context, activity and hostActivity are the same object, under the names the screens' helpers
     * use.
     */
    public Context context = this;
    public Activity activity = this;
    public Activity hostActivity = this;
    public Intent intent;
    public Intent resultIntent;
    public final Header header = new Header();
    /**
     * The same Header object as header, so views found through one are seen through the other.
     */
    public final Header viewHolder = header;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Always assigned together with refreshLayout in initBaseViews; showRefreshing and hideLoading
     * read only refreshLayout.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    public final ResourceHolder resourceHolder = new ResourceHolder();
    private SweetAlertDialog loadingDialog;
    private SweetAlertDialog alertDialog;
    private IWXAPI wxApi;
    private PaymentResultListener payListener;

    /** Finds the header and the refresh layout of the content view; the back button finishes the screen. */
    public void initBaseViews() {
        intent = getIntent();
        header.backButton = findViewById(R.id.txtHeaderBack);
        header.actionButton = findViewById(R.id.txtHeaderAction);
        header.keywordEditText = (EditText) findViewById(R.id.etHeaderKeyword);
        // A layout without txtHeaderBack gets a null button, and then no back listener.
        if (header.backButton != null) header.backButton.setOnClickListener(v -> finish());
        refreshLayout = swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srlRefresh);
    }

    public void initHeader() {
        initBaseViews();
    }

    public void initViews() {
        initBaseViews();
    }

    public void initLayout() {
        initBaseViews();
    }

    /** A dialog-themed screen fills the window over a see-through background. */
    public void setupDialogWindow() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showLoading() {
        showLoading(false);
    }

    public void showLoading(boolean cancelable) {
        // Built once and reused; cancelable is applied again on every call.
        if (loadingDialog == null) loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.setCancelable(cancelable);
        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    public void showProgress(boolean cancelable) {
        showLoading(cancelable);
    }

    /**
     * Only shows the loading dialog.
     */
    public void resetConsume() {
        showLoading();
    }

    /** Shows the pull-to-refresh spinner, or the loading dialog on a screen without one. */
    public void showRefreshing() {
        if (refreshLayout != null) refreshLayout.setRefreshing(true);
        else showLoading();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void hideProgress() {
        hideLoading();
    }

    /**
     * refreshViews, onRequestFailed and loadData only hide the loading dialog and the spinner
     * here.
     */
    public void refreshViews() {
        hideLoading();
    }

    public void onRequestFailed() {
        hideLoading();
    }

    public void loadData() {
        hideLoading();
    }

    /** Builds an alert of the given SweetAlertDialog type; showAlertDialog shows it. */
    public SweetAlertDialog createAlertDialog(int type) {
        // Only one alert is kept. A showing one is dismissed first, or it would stay on screen
        // with nothing left to dismiss it.
        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
        alertDialog = new SweetAlertDialog(this, type);
        return alertDialog;
    }

    public SweetAlertDialog buildDialog(int type) {
        return createAlertDialog(type);
    }

    public void showAlertDialog() {
        if (alertDialog != null && !alertDialog.isShowing()) alertDialog.show();
    }

    public void dismissDialog() {
        showAlertDialog();
    }

    private SweetAlertDialog showText(int type, String text) {
        // setContentText returns the same dialog, so the caller can keep setting it up after it is
        // shown.
        SweetAlertDialog dialog = createAlertDialog(type).setContentText(text);
        showAlertDialog();
        return dialog;
    }

    public SweetAlertDialog showErrorDialog(String message) {
        return showText(SweetAlertDialog.ERROR_TYPE, message);
    }

    public SweetAlertDialog showMessageDialog(String message) {
        return showText(SweetAlertDialog.NORMAL_TYPE, message);
    }

    public SweetAlertDialog showAlert(String message) {
        return showText(SweetAlertDialog.WARNING_TYPE, message);
    }

    public IWXAPI getWxApi() {
        // Created on first use. The launch intent is handed to WeChat then, and only then.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
            wxApi.registerApp(WX_APP_ID);
            wxApi.handleIntent(getIntent(), this);
        }
        return wxApi;
    }

    public boolean isWechatInstalled() {
        // Needs both the WeChat app and support for its API.
        return getWxApi().isWXAppInstalled() && getWxApi().isWXAppSupportAPI();
    }

    /**
     * Pays by the server's pay config: an Alipay order string (orderInfo) goes to Alipay on a worker
     * thread, whose result status 9000 is paid; a WeChat config (appid, partnerid, prepayid, noncestr,
     * timestamp, package, sign) goes to WeChat, whose answer reaches the listener through onResp.
     */
    public void startPay(String payConfig, PaymentResultListener listener) {
        JSONObject config = TagUtils.parseJsonObject(payConfig);
        // An orderInfo key picks Alipay before anything else is checked, so a WeChat config must
        // not carry one.
        if (config != null && config.has("orderInfo")) {
            // payV2 blocks, so it runs on a new thread and the result comes back on the main
            // thread. Any error becomes code "-1" with its message.
            Observable.fromCallable(() -> new PayTask(this).payV2(config.optString("orderInfo"), true))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // The status is compared as text. Any other status, including a missing
                        // one, fails with Alipay's memo.
                        if ("9000".equals(result.get("resultStatus"))) listener.onSuccess();
                        else listener.onFailure(result.get("resultStatus"), result.get("memo"));
                    }, t -> listener.onFailure("-1", t.getMessage()));
            return;
        }
        // Unparseable config fails with the raw string as the message. A missing or unsupported
        // WeChat fails with "WeChat".
        if (config == null || !isWechatInstalled()) {
            listener.onFailure("-1", config == null ? payConfig : "WeChat");
            return;
        }
        PayReq req = new PayReq();
        req.appId = config.optString("appid");
        req.partnerId = config.optString("partnerid");
        req.prepayId = config.optString("prepayid");
        req.nonceStr = config.optString("noncestr");
        req.timeStamp = config.optString("timestamp");
        req.packageValue = config.optString("package");
        req.sign = config.optString("sign");
        // Registers the appid from the config, which may differ from WX_APP_ID.
        getWxApi().registerApp(req.appId);
        // Stored before sendReq so onResp can find it. It is cleared if the send fails, so that
        // pay is answered only once.
        payListener = listener;
        if (!getWxApi().sendReq(req)) {
            payListener = null;
            listener.onFailure("-1", "WeChat");
        }
    }

    /**
     * Requests from WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A response that is not a PayResp leaves the listener waiting. A pay response clears it
        // before the callback, so it is answered once.
        PaymentResultListener listener = payListener;
        if (!(resp instanceof PayResp) || listener == null) return;
        payListener = null;
        // errCode 0 is success; any other code fails with its number as text.
        if (resp.errCode == 0) listener.onSuccess();
        else listener.onFailure(String.valueOf(resp.errCode), resp.errStr);
    }
}
