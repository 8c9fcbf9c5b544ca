/*
 * Runs a maintenance checkout screen. It resolves the car from the intent or from AppState,
 * fetches a quote into payInfo, and builds rows for mandatory items, optional items and coupon
 * (red package) checkboxes from that quote. Item and coupon choices are written back into payInfo
 * as "Checked" flags, and refreshTotals sums them into itemTotal and couponTotal to show the price
 * due. On confirm, validateAndPay checks the phone, mode, amount and pay method. onPayNamed then
 * turns the checked rows into an order whose reply supplies the order id and the payment config
 * passed to startPay. AppState.Flags.needRefresh decides whether a call to loadCarInfo reloads
 * anything at all.
 */
package com.dalveria.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalveria.R;
import com.dalveria.api.OrderApi;
import com.dalveria.utils.AppState;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.shenglian.utils.babushkatext.BabushkaText;
import com.shenglian.utils.babushkatext.b_2;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.TagUtils;
import com.shenglian.utils.common.ToastUtils;
import com.shenglian.utils.module.Module_Checkbox;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class Activity_MaintenancePay extends BaseActivity {

    /**
     * Content view of the merchandise side panel; hideMerchandisePanel hides it together with
     * merchandiseMark and plays pushRightOut on it.
     */
    View merchandiseContent;
    Animation pushRightIn;
    private Animation pushRightOut;
    ImageView merchandiseIcon;
    TextView merchandiseProductName;

    /**
     * onCreate reassigns this field to the mark found inside the vTempMerchandise container, and
     * that instance is the one hideMerchandisePanel hides.
     */
    View merchandiseMark;

    /**
     * Sent with both the quote query and the order, and replaced by the Order_ID the submit call
     * returns. rebuildItemLists calls equals on it, so it must not be null by the time a quote
     * arrives.
     */
    String orderId;

    /**
     * Holds -1 when the intent has no Mileage extra. onPayNamed then falls back to
     * AppState.CarInfo.mileage, while onPayResult sends the raw value.
     */
    private int mileage;
    /**
     * Passed only to the quote query as maintenance_id.
     */
    private String maintenanceId;

    private TextView priceTotalView;
    private ImageView carBrandImage;
    private TextView carNameView;
    private TextView carLicenseView;
    private TextView mobileView;
    private TextView activityView;
    private TextView payTipsView;
    private TextView mustTitleView, optionalTitleView;
    private RelativeLayout wechatLayout, alipayLayout;
    private Module_Checkbox wechatCheckbox, alipayCheckbox;
    private View couponGetLayout;
    private View couponLayout;
    private View modeEditLayout;

    private TextView maintenanceAddressView, storePhoneView, maintenanceModeView;

    private LinearLayout optionalItemList, mustItemList, couponList;

    /**
     * Built by loadCarInfo; only Car_ID, Brand_Photo, Car_Name and License are read from it.
     */
    JSONObject carInfo;

    JSONArray couponArray;

    /**
     * The Maintenance_List row last tapped in onBannerClick, kept so a later merchandise callback
     * can update that same row.
     */
    JSONObject selectedMaintenance;

    JSONArray merchandiseList;

    /**
     * Quote reply from onPayResult. It is mutated in place with "Checked" flags on
     * Maintenance_List and Red_Package entries, so it is the single source for the totals and for
     * the order body.
     */
    JSONObject payInfo;
    /**
     * Car JSON string from the CurrentValue extra; a garage result clears it so that
     * AppState.CarInfo is used instead.
     */
    private String carValue;

    /**
     * modeType and modeId go out as mode and mode_id in the quote query; -1 means not chosen.
     * onShowClick sets modeType to 1 or 2 and resets modeId to -1.
     */
    private int modeType = -1;
    private int modeId = -1;

    /**
     * Lets loadCarInfo send the user to the garage only once when there is no car; a second load
     * without a car closes the screen.
     */
    private boolean firstLaunch = true;
    /**
     * Assigned the Mode object of payInfo by reference in onPayStatus, so the puts in
     * onActivityResult also change payInfo's Mode, which openModeAddress reads.
     */
    private JSONObject modeInfo;
    /**
     * Recomputed only by refreshTotals. validateAndPay and onToggleClick both require itemTotal
     * minus couponTotal to stay at least 1.
     */
    private double itemTotal = 0, couponTotal = 0;
    /**
     * Set by validateAndPay just before submitting: 1 when wechatCheckbox is checked, 2 when
     * alipayCheckbox is.
     */
    private int payType = -1;

    Dialog modeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintenancepay);

        initHeader();

        // All four extras are optional. getIntExtra falls back to -1 and the string extras may be
        // null, which TextUtils.isEmpty in loadCarInfo tolerates.
        carValue = getIntent().getStringExtra("CurrentValue");
        orderId = getIntent().getStringExtra("OrderID");
        mileage = getIntent().getIntExtra("Mileage", -1);
        maintenanceId = getIntent().getStringExtra("MaintenanceID");

        // A StoreID above zero presets store mode (modeType 1) with that id, so the first quote is
        // requested for that store.
        modeId = getIntent().getIntExtra("StoreID", -1);
        if (modeId > 0) modeType = 1;

        merchandiseMark = findViewById(R.id.vMerchandiseMark);

        couponLayout = findViewById(R.id.linCoupon);
        couponGetLayout = findViewById(R.id.linCouponGet);
        modeEditLayout = findViewById(R.id.linMaintenanceMode_Edit);
        carBrandImage = ((ImageView) findViewById(R.id.imgCurrentCarBrand));
        carNameView = ((TextView) findViewById(R.id.txtCurrentCarName));
        carLicenseView = ((TextView) findViewById(R.id.txtCurrentCarLicense));
        mobileView = (TextView) findViewById(R.id.txtMobile);
        maintenanceAddressView = (TextView) findViewById(R.id.txtMaintenanceAddress);
        storePhoneView = (TextView) findViewById(R.id.txtStorePhone);
        mustTitleView = (TextView) findViewById(R.id.txtTitleMust);
        optionalTitleView = (TextView) findViewById(R.id.txtTitleOptional);
        activityView = (TextView) findViewById(R.id.txtActivity);
        payTipsView = (TextView) findViewById(R.id.txtPayTips);
        maintenanceModeView = (TextView) findViewById(R.id.txtMaintenanceMode);
        priceTotalView = (TextView) findViewById(R.id.txtPriceTotal);

        alipayLayout = (RelativeLayout) findViewById(R.id.relPay_Alipay);
        wechatLayout = (RelativeLayout) findViewById(R.id.relPay_Wechat);

        optionalItemList = (LinearLayout) findViewById(R.id.linItemList_Optional);
        mustItemList = (LinearLayout) findViewById(R.id.linItemList_Must);

        couponList = (LinearLayout) findViewById(R.id.linCouponList);

        wechatCheckbox = (Module_Checkbox) findViewById(R.id.cbPay_Wechat);
        alipayCheckbox = (Module_Checkbox) findViewById(R.id.cbPay_Alipay);

        couponGetLayout.setTag(true);
        RxView.clicks(couponGetLayout).map(PayLoadFunc.create(this)).subscribe(viewShowAction);


        // WeChat is checked first when isWechatInstalled is true. Otherwise the check just below
        // makes sure the Alipay box ends up checked, so exactly one method starts checked.
        if (isWechatInstalled()) wechatCheckbox.setChecked(true);
        else alipayCheckbox.setSelected(true);

        // Row clicks and checkbox clicks for both methods feed the same clickHandler.
        // selectPayMethod accepts both the row ids and the checkbox ids, so tapping either the row
        // or the box selects that method.
        RxView.clicks(wechatLayout).map(PayFetchFunc.create(this)).subscribe(clickHandler);
        RxView.clicks(wechatCheckbox).map(PayCheckFunc.create(this)).subscribe(clickHandler);

        if (!wechatCheckbox.getChecked()) {
            alipayCheckbox.setChecked(true);
        }

        RxView.clicks(alipayLayout).map(PayTotalFunc.create(this)).subscribe(clickHandler);
        RxView.clicks(alipayCheckbox).map(PayConfirmFunc.create(this)).subscribe(clickHandler);

        pushRightIn = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
        pushRightOut = AnimationUtils.loadAnimation(context, R.anim.push_right_out);

        // The merchandise panel's views are looked up inside the vTempMerchandise container rather
        // than through the activity.
        View view = findViewById(R.id.vTempMerchandise);

        merchandiseMark = view.findViewById(R.id.vMerchandiseMark);
        RxView.clicks(merchandiseMark).subscribe(PayDoneAction.create(this));

        merchandiseContent = view.findViewById(R.id.vMerchandiseContent);
        merchandiseProductName = (TextView) view.findViewById(R.id.txtMerchandiseProductName);
        merchandiseIcon = (ImageView) view.findViewById(R.id.imgMerchandiseIcon);
        // This local ListView hides the merchandiseList JSONArray field for the rest of onCreate.
        ListView merchandiseList = (ListView) view.findViewById(R.id.lvMerchandiseList);

        merchandiseList.setOnItemClickListener(itemClickListener);
        merchandiseList.setAdapter(merchandiseAdapter);

        RxView.clicks(findViewById(R.id.relCarInfo)).map(PayResolveFunc.create(this)).subscribe(openHandler);

        maintenanceModeView.setOnClickListener(modeClickListener);

        RxView.clicks((modeEditLayout)).map(PayMapFunc.create(this)).subscribe(viewHandler);

        RxView.clicks(findViewById(R.id.txtTitleOptional)).subscribe(PayResetAction.create(this));
        // throttleFirst passes the first click and drops any further clicks for 1500 ms, so a
        // double tap on the enter text or on the header action button cannot start two submits.
        RxView.clicks(findViewById(R.id.txtEnter)).throttleFirst(1500, TimeUnit.MILLISECONDS).map(PayFilterFunc.create(this)).subscribe(tapHandler);
        RxView.clicks(header.actionButton).throttleFirst(1500, TimeUnit.MILLISECONDS).map(PayValidateFunc.create(this)).subscribe(tapHandler);

        // Setting the flag here makes the first onResume actually load the car and the quote.
        AppState.Flags.needRefresh = true;

    }

    @Override
    protected void onDestroy() {
        // Unregisters the WeChat API object if one was created, before the base class tears down.
        if (getWxApi() != null) getWxApi().unregisterApp();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but loadCarInfo returns at once unless needRefresh has been set.
        loadCarInfo();
    }

    /**
     * Loads the car and then the quote. The needRefresh flag is cleared at the start, so repeated
     * onResume calls do nothing until a mode change, a dialog confirm, opening the garage for a
     * missing car or onCreate sets it again.
     */
    final void loadCarInfo() {
        if (!AppState.Flags.needRefresh) return;
        else AppState.Flags.needRefresh = false;
        // A car JSON from the intent wins. If it is empty or fails to parse, the four car fields
        // are copied from AppState.CarInfo instead.
        if (!TextUtils.isEmpty(carValue)) {
            try {
                carInfo = new JSONObject(carValue);
            } catch (JSONException e) {
                carInfo = new JSONObject();
                try {
                    carInfo.put("Car_ID", AppState.CarInfo.carId);
                    carInfo.put("Brand_Photo", AppState.CarInfo.brandPhoto);
                    carInfo.put("Car_Name", AppState.CarInfo.carName);
                    carInfo.put("License", AppState.CarInfo.license);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        } else {
            carInfo = new JSONObject();
            try {
                carInfo.put("Car_ID", AppState.CarInfo.carId);
                carInfo.put("Brand_Photo", AppState.CarInfo.brandPhoto);
                carInfo.put("Car_Name", AppState.CarInfo.carName);
                carInfo.put("License", AppState.CarInfo.license);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // optInt yields 0 for a missing Car_ID, so a car without an id counts as no car. The first
        // time, needRefresh is set again and the garage opens so that the next resume reloads;
        // with still no car after that, the screen finishes.
        if (carInfo.optInt("Car_ID") <= 0) {
            if (firstLaunch) {
                firstLaunch = false;
                AppState.Flags.needRefresh = true;
                AppUtils.openGarage(activity, true);
            } else {
                finish();
            }
        } else {
            AppUtils.loadImage(carInfo.optString("Brand_Photo"), carBrandImage);
            carNameView.setText(carInfo.optString("Car_Name"));
            carLicenseView.setText(carInfo.optString("License"));
            // doOnNext sits upstream of subscribeOn(Schedulers.newThread()), so the quote request
            // runs off the main thread. The success and error subscribers run on the main thread
            // because of observeOn, and finallyDo runs after either outcome.
            showLoading();
            Observable.just(new ApiResponse())
                    .doOnNext(PayResultAction.create(this))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .finallyDo(PayStartAction.create(this))
                    .subscribe(PayStatusAction.create(this), PayErrorAction.create(this));
        }

    }

    /**
     * Rebuilds both item lists from Maintenance_List, resetting every row's Checked flag to its
     * Default value, so earlier user choices are discarded. A missing or empty list shows a toast
     * and closes the screen. Each row's icon, check box and text area carry the row index as their
     * tag, and the click handlers use it to find the JSON row, so tags must follow array order.
     */
    final void rebuildItemLists() {
        mustItemList.removeAllViews();
        optionalItemList.removeAllViews();
        JSONArray maintenanceArray = payInfo.optJSONArray("Maintenance_List");
        if (maintenanceArray == null || maintenanceArray.length() == 0) {
            ToastUtils.show(context, "没有此车型的保养信息");
            finish();
            return;
        }

        int mustCount = 0, optionalCount = 0;
        boolean isService;
        for (int i = 0; i < maintenanceArray.length(); i++) {
            final JSONObject object = maintenanceArray.optJSONObject(i);

            // Rows with Service 1 use the service layout and show only the labour Amt; every other
            // row is treated as an item with merchandise.
            isService = object.optInt("Service") == 1;

            View view = View.inflate(context,
                    isService ? R.layout.maintenancepay_temp_service : R.layout.maintenancepay_temp_item, null);

            final ImageView imageView = (ImageView) view.findViewById(R.id.imgItemIcon);
            imageView.setTag(i);
            RxView.clicks(imageView).map(PayImageFunc.create(imageView)).subscribe(bannerAction);

            View checkLayout = view.findViewById(R.id.vItemCheck);
            checkLayout.setTag(i);
            RxView.clicks(checkLayout).map(PayViewFunc.create(checkLayout)).subscribe(payViewAction);

            View imageText = view.findViewById(R.id.vItemContext);
            imageText.setTag(i);

            BabushkaText priceTextView = (BabushkaText) view.findViewById(R.id.txtItemPrice);

            ((TextView) view.findViewById(R.id.txtItemTitle)).setText(object.optString("Maintenance_Name"));

            if (isService) {//Deal with service project
                // Service rows open their detail through bannerAction from the text area too, not
                // only from the icon.
                RxView.clicks(imageText).map(PayCaptionFunc.create(imageText)).subscribe(bannerAction);
                priceTextView.a(new b_2("工时:￥").a(Color.parseColor("#999999")).a());
                priceTextView.a(new b_2(object.optString("Amt")).a(Color.parseColor("#777777")).a(1.1f).a());
                priceTextView.a();
                AppUtils.loadImage(object.optString("Icon"), imageView);
            } else {//Deal with item project
                // Item rows open the merchandise selection from the text area instead.
                imageText.setOnClickListener(merchandiseSelectListener);

                JSONArray merchandiseArray = object.optJSONArray("Default_Merchandise_Stock");
                int stockTotal = 0;
                // Item rows must carry a Default_Merchandise_Stock array. The shown amount is the
                // sum of Quantity times Count: stocks {Quantity 4, Count 1} and {Quantity 1, Count
                // 2} give 6, followed by the Unit text.
                for (int j = 0; j < merchandiseArray.length(); j++) {
                    JSONObject stock = merchandiseArray.optJSONObject(j);
                    stockTotal += stock.optInt("Quantity") * stock.optInt("Count");
                }

                ((TextView) view.findViewById(R.id.txtItemNum)).setText(stockTotal + object.optString("Unit"));
                ((TextView) view.findViewById(R.id.txtItemMerchandise)).setText(object.optString("Default_Merchandise_Name"));
                // Item rows show the merchandise amount first, then the labour Amt, each with its
                // own label.
                priceTextView.a(new b_2("用品:￥").a(Color.parseColor("#999999")).a());
                priceTextView.a(new b_2(object.optString("Default_Merchandise_Amt")).a(Color.parseColor("#777777")).a(1.1f).a());
                priceTextView.a(new b_2(" 工时:￥").a(Color.parseColor("#999999")).a());
                priceTextView.a(new b_2(object.optString("Amt")).a(Color.parseColor("#777777")).a(1.1f).a());
                priceTextView.a();
                AppUtils.loadImage(object.optString("Default_Photo"), imageView);
            }

            // Default 1 puts the row in the mandatory list, pre-checked; any other value puts it
            // in the optional list, unchecked.
            if (object.optInt("Default") == 1) {//Mandatory
                mustCount++;
                ((Module_Checkbox) view.findViewById(R.id.vItemCheck)).setChecked(true);
                mustItemList.addView(view);
                try {
                    maintenanceArray.optJSONObject(i).putOpt("Checked", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {//Optional
                optionalCount++;
                optionalItemList.addView(view);
                try {
                    maintenanceArray.optJSONObject(i).putOpt("Checked", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Both headers are rewritten on every pass, so after the loop they show the final
            // counts. The mandatory header wording depends on whether orderId is empty.
            mustTitleView.setText(new StringBuilder()
                    .append(orderId.equals("") ? "{fa-caret-right} 必须" : "{fa-caret-right} 已选")
                    .append("养护项目：").append(mustCount).append("项").toString());
            optionalTitleView.setText("更多养护项目：" + optionalCount + "项  {fa-angle-double-down}");

        }

        // Totals are recomputed with coupon auto-selection against the freshly reset item choices.
        refreshTotals(true);

    }

    /**
     * The click event of enter button<br>perform validating input, then submit data.
     *
     * @param view - the button view
     */
    void validateAndPay(View view) {

        //Get mobile number
        String phone = mobileView.getText().toString().trim();

        //Validate mobile number
        if (!TagUtils.isValidPhone(phone)) {
            ToastUtils.show(context, "请输入正确的手机号码");
            mobileView.requestFocus();
            return;
        }
        //Validate maintenance mode
        if (modeInfo.optInt("Mode_ID") <= 0) {
            // Reached when Mode_ID is 0 or less, meaning no store or address is set; the click
            // opens the mode editor instead of submitting.
            modeEditLayout.performClick();
            return;
        }
        //Validate money
        if (itemTotal - couponTotal < 1) {
            // The amount due after coupons must be at least 1. For example, items of 30.00 with
            // coupons of 29.50 leave 0.50 and stop here.
            ToastUtils.show(context, "请选择保养项目(每笔订单除去红包至少支付 ￥1.00 元)");
            return;
        }

        //Get pay type
        if (wechatCheckbox.getChecked()) payType = 1;
        else if (alipayCheckbox.getChecked()) payType = 2;
        else {
            // Reached only when neither pay checkbox is checked.
            ToastUtils.show(context, "请选择支付方式");
            return;
        }

        showProgress(true);

        // Building and submitting the order happen in the background doOnNext; the success
        // subscriber then runs on the main thread. A RuntimeException thrown in the background
        // step, such as the one for no checked rows, reaches the error subscriber given last.
        Observable.just(new ApiResponse())
                .doOnNext(PayNamedAction.create(this, phone))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(PayFinishAction.create(this))
                .subscribe(PayUpdateAction.create(this), PayFailureAction.create(this));

    }

    final void reloadData() {
        hideLoading();
    }

    final void hideMerchandisePanel() {
        merchandiseMark.setVisibility(View.GONE);
        merchandiseContent.setVisibility(View.GONE);
        merchandiseContent.startAnimation(pushRightOut);
    }

    final void refreshData() {
        hideLoading();
    }

    /**
     * Passes the payment config as a JSON string to startPay, along with a PaymentResultHandler
     * bound to this activity.
     */
    void updatePay(ApiResponse h1) {
        // h1.data holds the Pay_Config object placed there by onPayNamed.
        startPay(h1.data.toString(), new PaymentResultHandler(this));
    }

    /**
     * Builds the order from payInfo and submits it synchronously. Each checked row becomes a
     * Maintenance_ID entry, and a failed put is rethrown as RuntimeException so the submit chain
     * ends in its error path. The phone argument has already passed validation.
     */
    void onPayNamed(String phone, ApiResponse h1) {
        JSONArray maintenanceArray = payInfo.optJSONArray("Maintenance_List");
        JSONArray orderMaintenance = new JSONArray();
        for (int i = 0; i < maintenanceArray.length(); i++) {
            JSONObject object = maintenanceArray.optJSONObject(i);
            if (object.optBoolean("Checked")) {
                JSONObject item = new JSONObject();
                try {
                    item.put("Maintenance_ID", object.optInt("Maintenance_ID"));
                    // Only Service 0 rows send a Merchandise_ID and stock counts.
                    if (object.optInt("Service") == 0) {
                        item.put("Merchandise_ID", object.optInt("Default_Merchandise_ID"));
                        JSONArray itemMerchandise = new JSONArray();
                        JSONArray merchandiseStockArray = object.optJSONArray("Default_Merchandise_Stock");
                        for (int j = 0; j < merchandiseStockArray.length(); j++) {
                            JSONObject merchandiseStock = merchandiseStockArray.optJSONObject(j);
                            // Stocks with Count 0 or less are left out. If none remain, the
                            // Merchandise_Stock key is omitted rather than sent empty.
                            if (merchandiseStock.optInt("Count") > 0) {
                                JSONObject object1 = new JSONObject();
                                object1.put("Stock_ID", merchandiseStock.optInt("ID"));
                                object1.put("Count", merchandiseStock.optInt("Count"));
                                itemMerchandise.put(object1);
                            }
                        }
                        if (itemMerchandise.length() > 0) item.put("Merchandise_Stock", itemMerchandise);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e.getMessage());
                }
                orderMaintenance.put(item);
            }
        }
        // Nothing checked ends the submit with this message instead of calling the API.
        if (orderMaintenance.length() <= 0) {
            throw new RuntimeException("请至少选择一项养护项目");
        }
        ContentValues vars = new ContentValues();
        vars.put("city_id", AppState.CityInfo.cityId);
        vars.put("order_id", orderId);
        vars.put("phone", phone);
        vars.put("car_id", carInfo.optInt("Car_ID"));
        // The intent's mileage is used when it is above zero; otherwise the mileage stored for the
        // current car is sent.
        vars.put("mileage", mileage > 0 ? mileage : AppState.CarInfo.mileage);
        vars.put("mode", modeInfo.optInt("Mode"));
        vars.put("mode_id", modeInfo.optInt("Mode_ID"));
        vars.put("use_amt", 0);

        JSONArray packageList = payInfo.optJSONArray("Red_Package");
        String couponIds = "";
        // Checked coupon IDs are joined with commas: IDs 12 and 40 checked give "12,40", and none
        // checked sends an empty string.
        if (packageList != null && packageList.length() > 0)
            for (int i = 0; i < packageList.length(); i++) {
                JSONObject object = packageList.optJSONObject(i);
                if (object.optBoolean("Checked")) {
                    couponIds += (couponIds.length() > 0 ? "," : "") + object.optInt("ID");
                }
            }
        vars.put("redpackage_list", couponIds);
        vars.put("maintenance_list", orderMaintenance.toString());
        vars.put("pay_type", payType);
        //Submit order!
        JSONObject object = OrderApi.getInstance().submitPay(vars);
        // Keeping the returned Order_ID means a later quote or submit refers to this order.
        orderId = object.optString("Order_ID");
        h1.data = object.optJSONObject("Pay_Config");
    }

    /**
     * Clears both boxes and then checks only the one matching the clicked row or box, so the pair
     * behaves like radio buttons; an id matching neither case leaves both cleared.
     */
    void selectPayMethod(View view) {
        wechatCheckbox.setChecked(false);
        alipayCheckbox.setChecked(false);
        switch (view.getId()) {
            case R.id.relPay_Wechat:
            case R.id.cbPay_Wechat:
                wechatCheckbox.setChecked(true);
                break;
            case R.id.relPay_Alipay:
            case R.id.cbPay_Alipay:
                alipayCheckbox.setChecked(true);
                break;
        }
    }

    /**
     * Queries the quote synchronously with the car, city position, order, mileage, maintenance id
     * and mode, then stores the reply as payInfo. This replaces the earlier quote together with
     * all its Checked flags; unset mileage and mode values go out as -1.
     */
    void onPayResult(ApiResponse h1) {

        ContentValues values = new ContentValues();
        values.put("car_id", carInfo.optInt("Car_ID"));
        values.put("city_id", AppState.CityInfo.cityId);
        values.put("lat", AppState.CityInfo.latitude);
        values.put("lon", AppState.CityInfo.longitude);
        values.put("order_id", orderId);
        values.put("mileage", mileage);
        values.put("maintenance_id", maintenanceId);
        values.put("mode", modeType);
        values.put("mode_id", modeId);
        payInfo = OrderApi.getQueryApi().queryMaintenance(values);

    }

    /**
     * Mode 1 shows the county and store name plus the phone. Mode 2 shows a prompt when Mode_ID is
     * 0 or less, and otherwise the province-city-county path plus the consignee name and phone.
     * Any other Mode leaves the labels as they were.
     */
    private void refreshModeLabels() {
        switch (modeInfo.optInt("Mode")) {
            case 1://Shop
                maintenanceModeView.setText("{fa-caret-right} 保养模式：到店保养");
                maintenanceAddressView.setText(modeInfo.optString("County_Name") + " " + modeInfo.optString("Name"));
                storePhoneView.setText("{fa-phone-square} " + modeInfo.optString("Phone"));
                break;
            case 2://Self
                maintenanceModeView.setText("{fa-caret-right} 保养模式：邮寄到家-自主保养");
                if (modeInfo.optInt("Mode_ID") <= 0) {
                    maintenanceAddressView.setText("没有收货地址");
                    storePhoneView.setText("请点击右侧修改按钮填写您的收货地址");
                } else {
                    maintenanceAddressView.setText(modeInfo.optString("Province_Name") + "-"
                            + modeInfo.optString("City_Name") + "-"
                            + modeInfo.optString("County_Name"));
                    storePhoneView.setText(modeInfo.optString("Name") + " {fa-phone-square} " + modeInfo.optString("Phone"));
                }
                break;
        }
    }

    /**
     * Flips the row checkbox, stores the new state into the Maintenance_List row at the tag index,
     * then recomputes totals with auto-selection, so coupons are chosen again against the new item
     * total.
     */
    void onPayClick(View view) {

        ((Module_Checkbox) view).setChecked(!((Module_Checkbox) view).getChecked());

        try {
            payInfo.optJSONArray("Maintenance_List").optJSONObject(TagUtils.getTagInt(view.getTag())).putOpt("Checked", ((Module_Checkbox) view).getChecked());
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshTotals(true);
    }

    /**
     * Toggles one coupon at the checkbox's tag index. The checkbox is not flipped here;
     * refreshTotals(false) sets every box from the stored flags.
     */
    void onToggleClick(View view) {
        JSONObject object = payInfo.optJSONArray("Red_Package").optJSONObject(TagUtils.getTagInt(view.getTag()));
        if (object != null) {
            Module_Checkbox checkbox = (Module_Checkbox) view;
            // Checking is refused when it would leave less than 1 to pay: items 50, coupons
            // already checked 30 and this coupon 20 leave 0, so a toast appears. Unchecking is not
            // limited.
            if (!checkbox.getChecked() && itemTotal - couponTotal - object.optDouble("Price") < 1) {
                ToastUtils.show(context, "每个订单至少需要支付1元");
            } else {
                try {
                    object.put("Checked", !checkbox.getChecked());
                } catch (Exception e) {
                    ToastUtils.show(context, e.getMessage());
                    e.printStackTrace();
                    return;
                }
                refreshTotals(false);
            }
        }
    }

    /**
     * Adds the Amt of every checked row, plus Default_Merchandise_Amt for rows whose Service is
     * not 1, into itemTotal. couponTotal is then rebuilt from the coupons in order, and each
     * coupon checkbox is set from its flag. The result is shown as itemTotal minus couponTotal.
     */
    private void refreshTotals(boolean needAutoSelect) {
        JSONObject object;
        itemTotal = 0;
        for (int i = 0; i < payInfo.optJSONArray("Maintenance_List").length(); i++) {
            object = payInfo.optJSONArray("Maintenance_List").optJSONObject(i);
            if (object.optBoolean("Checked")) {
                itemTotal += object.optDouble("Amt");
                if (object.optInt("Service") != 1)
                    itemTotal += object.optDouble("Default_Merchandise_Amt");
            }
        }
        couponTotal = 0;
        JSONArray packageList = payInfo.optJSONArray("Red_Package");
        Module_Checkbox checkbox;
        if (packageList != null && packageList.length() > 0) {
            for (int i = 0; i < packageList.length(); i++) {
                object = packageList.optJSONObject(i);
                // Auto-selection is greedy in list order, checking a coupon only if at least 1
                // stays due after it. With items 100 and coupons 60, 30, 20: 60 is checked (40
                // left), 30 is checked (10 left), and 20 is skipped because it would leave -10.
                if (needAutoSelect) {
                    try {
                        object.put("Checked", itemTotal - couponTotal - object.optDouble("Price") >= 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // couponList children must be in the same order as Red_Package; onPayStatus builds
                // them that way before this runs.
                checkbox = (Module_Checkbox) couponList.getChildAt(i).findViewById(R.id.cbCheck);
                checkbox.setChecked(object.optBoolean("Checked"));
                if (object.optBoolean("Checked"))
                    couponTotal += object.optDouble("Price");
            }
        }
        // Always two decimals: 10 shows as 10.00 and 9.5 as 9.50.
        priceTotalView.setText(new DecimalFormat("0.00").format(itemTotal - couponTotal));
    }

    void onPayDone(Void view) {
        hideMerchandisePanel();
    }

    /**
     * Collapses or expands the optional item list on each tap of its header.
     */
    void resetPay(Void view) {
        optionalItemList.setVisibility(optionalItemList.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    /**
     * The Mode value of payInfo's Mode object picks the target: 1 opens the map for the current
     * Mode_ID, and anything else opens the consignee picker.
     */
    void openModeAddress(View view) {
        if (payInfo.optJSONObject("Mode").optInt("Mode") == 1) {
            AppUtils.openMapByValue(activity, 1, modeInfo.optString("Mode_ID"));
        } else {
            AppUtils.openUserConsignee(activity, true);
        }
    }

    /**
     * The store or express choice sets modeType to 1 or 2 with modeId -1, so the new quote asks
     * for that mode without a particular store or address. Any other view id returns and leaves
     * the dialog shown.
     */
    void onShowClick(View view) {

        switch (view.getId()) {
            case R.id.linMaintenanceMode_Store: {
                modeType = 1;
                modeId = -1;
            }
            break;
            case R.id.linMaintenanceMode_Express: {
                modeType = 2;
                modeId = -1;
            }
            break;
            default:
                return;
        }

        // needRefresh is set just below so that this loadCarInfo call reloads instead of returning
        // at once.
        modeDialog.hide();
        AppState.Flags.needRefresh = true;
        loadCarInfo();
    }

    void onPayHide(View view) {
        modeDialog.hide();
    }

    void openGarageFromView(View view) {
        AppUtils.openGarage(activity, true);
    }

    /**
     * The web page address comes from the string tag of the view.
     */
    private void openTagPage(View view) {
        AppUtils.openWebPage(activity, TagUtils.getTagString(view.getTag()));
    }

    /**
     * Remembers the tapped row in selectedMaintenance so the merchandise callback can update it. Service
     * rows open a map and item rows open the merchandise dialog.
     */
    void onBannerClick(View view) {
        selectedMaintenance = payInfo.optJSONArray("Maintenance_List").optJSONObject(TagUtils.getTagInt(view.getTag()));
        if (selectedMaintenance.optInt("Service") == 1) {
            AppUtils.openMapAt(activity, selectedMaintenance.optInt("Maintenance_ID"), selectedMaintenance.optDouble("Amt"));
        } else {
            AppUtils.showInfoDialog(activity, selectedMaintenance.optInt("Maintenance_ID"),
                    selectedMaintenance.optString("Default_Merchandise_Name"),
                    selectedMaintenance.optString("Default_Photo"),
                    selectedMaintenance.optDouble("Default_Merchandise_Amt"),
                    selectedMaintenance.optDouble("Amt"),
                    selectedMaintenance.optJSONArray("Default_Merchandise_Stock"),
                    selectedMaintenance.optString("Unit"), true, new MerchandiseStockCallback(this));
        }
    }

    // Map a click event to the view that the click stream works on
    View validatePay(Void v) {
        return header.actionButton;
    }

    View filterPay(Void v) {
        return findViewById(R.id.txtEnter);
    }

    /**
     * These static mappers return the view they were given and ignore the Void click value, so a
     * per-view click stream hands its own view on to its action.
     */
    static ImageView getPayImage(ImageView view, Void v) {
        return view;
    }

    static Module_Checkbox getCheckboxState(Module_Checkbox checkbox, Void v) {
        return checkbox;
    }

    static View mapCheckView(View view, Void v) {
        return view;
    }

    static View mapContextView(View view, Void v) {
        return view;
    }

    View mapPay(Void v) {
        return modeEditLayout;
    }

    View resolvePay(Void v) {
        return findViewById(R.id.relCarInfo);
    }

    Module_Checkbox confirmPay(Void v) {
        return alipayCheckbox;
    }

    RelativeLayout calculateTotal(Void v) {
        return alipayLayout;
    }

    Module_Checkbox checkPay(Void v) {
        return wechatCheckbox;
    }

    RelativeLayout fetchPayData(Void v) {
        return wechatLayout;
    }

    final View getCouponGetLayout(Void v) {
        return couponGetLayout;
    }

    /**
     * Only RESULT_OK results are handled. 903 carries a Store JSON and 912 an Address JSON. Each
     * is copied into modeInfo only while the matching mode is active (1 for store, 2 for address),
     * and then only the labels are redrawn, without a new quote.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the 903 and 912 cases read extras from data, so those results must come with an
        // intent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Clearing carValue and the intent's mileage makes the next loadCarInfo (on resume) use
                // the car from AppState.CarInfo and its own mileage.
                case 914:
                    carValue = "";
                    mileage = -1;
                    AppState.Flags.needRefresh = true;
                    break;
                case 903:
                    // A null parse result or a mode mismatch skips the update silently.
                    JSONObject obj = TagUtils.parseJsonObject(data.getStringExtra("Store"));
                    if (obj != null && modeInfo.optInt("Mode") == 1) {
                        try {
                            // Store_ID becomes Mode_ID, so validateAndPay now sees a chosen store
                            // and onPayNamed sends it as mode_id.
                            modeInfo.put("Mode_ID", obj.optInt("Store_ID"));
                            modeInfo.put("Name", obj.optString("Store_Name"));
                            modeInfo.put("City_ID", obj.optInt("City_ID"));
                            modeInfo.put("City_Name", obj.optString("City_Name"));
                            modeInfo.put("Province_ID", obj.optInt("Province_ID"));
                            modeInfo.put("Province_Name", obj.optString("Province_Name"));
                            modeInfo.put("County_ID", obj.optInt("County_ID"));
                            modeInfo.put("County_Name", obj.optString("County_Name"));
                            modeInfo.put("Address", obj.optString("Address"));
                            modeInfo.put("Phone", obj.optString("Phone"));
                        } catch (Exception e) {
                            ToastUtils.show(context, "读取地址信息出错，请重试");
                            return;
                        }
                        refreshModeLabels();
                    }
                    break;
                case 912:
                    obj = TagUtils.parseJsonObject(data.getStringExtra("Address"));
                    if (obj != null && modeInfo.optInt("Mode") == 2) {
                        try {
                            // Consignee_ID becomes Mode_ID for mailed-to-home mode, and it passes
                            // the same Mode_ID check in validateAndPay.
                            modeInfo.put("Mode_ID", obj.optInt("Consignee_ID"));
                            modeInfo.put("Name", obj.optString("Name"));
                            modeInfo.put("City_ID", obj.optInt("City_ID"));
                            modeInfo.put("City_Name", obj.optString("City_Name"));
                            modeInfo.put("Province_ID", obj.optInt("Province_ID"));
                            modeInfo.put("Province_Name", obj.optString("Province_Name"));
                            modeInfo.put("County_ID", obj.optInt("County_ID"));
                            modeInfo.put("County_Name", obj.optString("County_Name"));
                            modeInfo.put("Address", obj.optString("Address"));
                            modeInfo.put("Phone", obj.optString("Phone"));
                        } catch (Exception e) {
                            ToastUtils.show(context, "读取地址信息出错，请重试");
                            return;
                        }
                        refreshModeLabels();
                    }


                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Field initializers run during construction, before onCreate, so these handler objects
     * already exist when onCreate, rebuildItemLists and onPayStatus subscribe them; each one is
     * bound to this activity.
     */
    BaseAdapter merchandiseAdapter = new MerchandiseListAdapter(this);

    private AdapterView.OnItemClickListener itemClickListener = new DefaultMerchandiseItemClickListener(this);

    private View.OnClickListener merchandiseSelectListener = new MerchandiseSelectListener(this);

    private Action1<View> payViewAction = PayViewAction.create(this);

    private Action1<View> bannerAction = PayBannerAction.create(this);

    private View.OnClickListener modeClickListener = new ModeDialogClickListener(this);

    Action1<View> dismissAction = PayHideAction.create(this);

    Action1<View> expressAction = PayShowAction.create(this);

    private Action1<View> toggleAction = PayToggleAction.create(this);

    private Action1<View> clickHandler = MaintenancePayClickHandler.create(this);

    private Action1<View> tapHandler = MaintenancePayTapHandler.create(this);

    private Action1<View> viewHandler = MaintenancePayViewHandler.create(this);

    private Action1<View> openHandler = MaintenancePayOpenHandler.create(this);

    private Action1<View> viewShowAction = PayViewShowAction.create(this);

    /**
     * Both error paths show the throwable's message in a dialog before dismissing the loading
     * view; they differ only in the listener attached to the confirm button.
     */
    void onPayError(Throwable throwable) {
        showMessageDialog(throwable.getMessage()).setConfirmClickListener(PayConfirmDialogListener.create(this));
        dismissLoading();
    }

    void onPayFailure(Throwable throwable) {
        showMessageDialog(throwable.getMessage()).setConfirmClickListener(PayCancelDialogListener.create(this));
        dismissLoading();
    }

    /**
     * Both dialog callbacks set needRefresh before calling loadCarInfo, because loadCarInfo would
     * otherwise return without reloading.
     */
    void onConfirmDialog(SweetAlertDialog sweetAlertDialog) {
        AppState.Flags.needRefresh = true;
        loadCarInfo();
    }

    void onCancelDialog(SweetAlertDialog sweetAlertDialog) {
        AppState.Flags.needRefresh = true;
        loadCarInfo();
    }

    /**
     * Main-thread step after a quote arrives. It fills the tips and phone, takes the Mode object
     * as modeInfo, rebuilds the coupon rows, redraws the mode labels, and finally calls
     * rebuildItemLists, which ends in refreshTotals.
     */
    void onPayStatus(ApiResponse h1) {
        if (payInfo.optString("ActivityTips").equalsIgnoreCase("")) {
            activityView.setVisibility(View.GONE);
        } else {
            activityView.setText(payInfo.optString("ActivityTips"));
        }
        payTipsView.setText(payInfo.optString("PayTips"));
        mobileView.setText(payInfo.optString("Phone"));

        // modeInfo must be set before refreshModeLabels and before any later Mode_ID check, since
        // those read it directly.
        modeInfo = payInfo.optJSONObject("Mode");
        JSONArray packageList = payInfo.optJSONArray("Red_Package");
        View view;

        // Coupon rows are rebuilt before rebuildItemLists because refreshTotals reads couponList
        // children by coupon index.
        couponList.removeAllViews();
        if (packageList != null && packageList.length() > 0) {
            // The header sums every coupon's price whether checked or not: coupons of 10.0 and 5.5
            // show 15.5.
            double couponsTotal = 0;
            for (int i = 0; i < packageList.length(); i++) {
                JSONObject object = packageList.optJSONObject(i);
                view = View.inflate(context, R.layout.maintenancepay_temp_couponlist, null);
                ((TextView) view.findViewById(R.id.txtRedPackageName)).setText(object.optString("Name") + (object.optString("Expire").equals("") ? "" : " 有效期至：" + object.optString("Expire")));

                Double price = object.optDouble("Price");
                ((TextView) view.findViewById(R.id.txtRedPackagePrice)).setText("￥" + price);
                couponsTotal += price;

                Module_Checkbox checkbox = (Module_Checkbox) view.findViewById(R.id.cbCheck);
                // The tag is the Red_Package index that onToggleClick uses to find this coupon.
                checkbox.setTag(i);

                RxView.clicks(checkbox).map(PayCheckboxFunc.create(checkbox)).subscribe(toggleAction);

                couponList.addView(view);
            }
            ((TextView) findViewById(R.id.linCouponSumPrice)).setText("{fa-caret-right} 养车红包 : 总计 ￥" + couponsTotal);
            couponLayout.setVisibility(View.VISIBLE);
            couponList.setVisibility(View.VISIBLE);
            couponGetLayout.setVisibility(View.GONE);
        } else {
            // With no coupons, the get-coupon entry is shown instead of the list when coupon
            // settings are enabled; otherwise the whole coupon section is hidden.
            if (AppState.CouponSettings.enabled) {
                couponLayout.setVisibility(View.VISIBLE);
                couponList.setVisibility(View.GONE);
                couponGetLayout.setVisibility(View.VISIBLE);
            } else {
                couponLayout.setVisibility(View.GONE);
            }
        }

        refreshModeLabels();

        rebuildItemLists();
    }

}
