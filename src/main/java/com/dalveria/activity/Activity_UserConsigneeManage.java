/*
 * Edits one shipping address. The form prefills from the "Consignee" JSON when present,
 * Dialog_City picks the area, and submit validates the form and saves it through
 * UserApi.editAddress. Delete sends the address id after a prompt. A missing Consignee_ID gives 0,
 * which hides delete and makes editAddress add a new address. Submit, delete, area and back clicks
 * all reach click, which switches on the view id. onChangeSaved sets RESULT_OK, and
 * Activity_UserConsignee reloads on any RESULT_OK.
 */
package com.dalveria.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.dialog.Dialog_City;
import com.jakewharton.rxbinding.view.RxView;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.TagUtils;
import com.shenglian.utils.common.ToastUtils;

import org.json.JSONObject;

import cn.pedant.SweetAlert.SweetAlertDialog;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Adds a consignee address (no extra) or edits / deletes one (extras "Consignee_ID" and its row
 * JSON "Consignee"); the area comes from Dialog_City. Finishes with RESULT_OK after a change.
 */
public class Activity_UserConsigneeManage extends com.dalveria.utils.BaseActivity {
    /**
     * Request code for Dialog_City; onActivityResult takes an area only under this code.
     */
    static final int REQUEST_CITY = 1;
    private EditText nameInput, phoneInput, addressInput;
    private TextView areaText;
    /**
     * 0 without a Consignee_ID extra, meaning a new address; sent as consignee_id by both save and
     * delete.
     */
    private int consigneeId;
    /**
     * countyId must be positive for submit to pass, so an area has to be chosen.
     */
    private int provinceId, cityId, countyId;
    /**
     * Start empty so the Dialog_City extras have a value before any area is set.
     */
    private String provinceName = "", cityName = "", countyName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userconsignee_manage);
        initBaseViews();
        nameInput = (EditText) findViewById(R.id.etName);
        phoneInput = (EditText) findViewById(R.id.etPhone);
        addressInput = (EditText) findViewById(R.id.etAddress);
        areaText = (TextView) findViewById(R.id.txtArea);
        consigneeId = getIntent().getIntExtra("Consignee_ID", 0);
        JSONObject consignee = TagUtils.parseJsonObject(getIntent().getStringExtra("Consignee"));
        // Without a parsable Consignee extra, the form starts blank.
        if (consignee != null) {
            nameInput.setText(consignee.optString("Name"));
            phoneInput.setText(consignee.optString("Phone"));
            addressInput.setText(consignee.optString("Address"));
            setArea(consignee.optInt("Province_ID"), consignee.optString("Province_Name"), consignee.optInt("City_ID"),
                    consignee.optString("City_Name"), consignee.optInt("County_ID"), consignee.optString("County_Name"));
        }
        // Delete shows only for an existing address.
        findViewById(R.id.txtDelete).setVisibility(consigneeId > 0 ? View.VISIBLE : View.GONE);
        RxView.clicks(findViewById(R.id.txtSubmit)).map(ConsigneeSubmitMapper.create(this))
                .subscribe(ConsigneeManageClickAction.create(this));
        RxView.clicks(findViewById(R.id.txtDelete)).map(ConsigneeDeleteMapper.create(this))
                .subscribe((Action1) ConsigneeViewAction.create(this));
        // Area clicks share the submit subscriber, which passes the area view to click.
        RxView.clicks(areaText).map(ConsigneeRefreshMapper.create(this)).subscribe(ConsigneeManageClickAction.create(this));
        // The back button also ends in click, where its id falls to the default case.
        header.backButton.setOnClickListener(ConsigneeClickListener.create(this));
    }

    private void setArea(int provinceId, String provinceName, int cityId, String cityName, int countyId, String countyName) {
        this.provinceId = provinceId;
        this.provinceName = provinceName;
        this.cityId = cityId;
        this.cityName = cityName;
        this.countyId = countyId;
        this.countyName = countyName;
        // Joined with single spaces, so names P, C and D show as "P C D".
        areaText.setText(provinceName + " " + cityName + " " + countyName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker leaves the area as it was; a missing id extra sets that id to 0.
        if (requestCode == REQUEST_CITY && resultCode == RESULT_OK)
            setArea(data.getIntExtra("ProvinceID", 0), data.getStringExtra("Province"), data.getIntExtra("CityID", 0),
                    data.getStringExtra("City"), data.getIntExtra("CountyID", 0), data.getStringExtra("County"));
    }

    /** Submit, delete and area clicks. */
    private void click(View v) {
        switch (v.getId()) {
            case R.id.txtSubmit:
                submit();
                break;
            case R.id.txtDelete:
                createAlertDialog(SweetAlertDialog.WARNING_TYPE).setTitleText("删除地址").setContentText("确定删除此地址？")
                        .setCancelText("取消").setConfirmText("删除").setConfirmClickListener(ConsigneeDialogListener.create(this));
                showAlertDialog();
                break;
            case R.id.txtArea:
                Intent intent = new Intent(this, Dialog_City.class);
                // The current names are sent so the picker can start from them.
                intent.putExtra("Province", provinceName).putExtra("City", cityName).putExtra("Area", countyName);
                startActivityForResult(intent, REQUEST_CITY);
                break;
            // Any other view id closes without saving; the back button relies on this.
            default:
                finish();
        }
    }

    private void submit() {
        // The trimmed values are both validated and saved.
        String name = nameInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        String address = addressInput.getText().toString().trim();
        // Checks stop at the first failure and show only its message, in this order: name, phone,
        // area (countyId > 0), street address.
        if (name.isEmpty()) {
            ToastUtils.showMessage(context, "请输入收货人");
        } else if (!TagUtils.isValidPhone(phone)) {
            ToastUtils.showMessage(context, "请输入正确的手机号码");
        } else if (countyId <= 0) {
            ToastUtils.showMessage(context, "请选择所在地区");
        } else if (address.isEmpty()) {
            ToastUtils.showMessage(context, "请输入详细地址");
        } else {
            showLoading();
            // The field values are captured now and passed to the worker step.
            Observable.just(new ApiResponse()).doOnNext(ConsigneeManageSaveAction.create(this, name, phone, address))
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .finallyDo(ConsigneeReloadAction.create(this))
                    .subscribe(ConsigneeResultAction.create(this), ConsigneeManageErrorAction.create(this));
        }
    }

    /** Saves the address (on the worker thread). */
    void saveAddress(String name, String phone, String address, ApiResponse result) {
        ContentValues values = new ContentValues();
        // consignee_id is 0 when adding, so the same call covers both adding and editing.
        values.put("consignee_id", consigneeId);
        values.put("name", name);
        values.put("phone", phone);
        values.put("province_id", provinceId);
        values.put("province_name", provinceName);
        values.put("city_id", cityId);
        values.put("city_name", cityName);
        values.put("county_id", countyId);
        values.put("county_name", countyName);
        values.put("address", address);
        new UserApi().editAddress(values);
    }

    /**
     * This and reload only hide the loading indicator.
     */
    void refresh() {
        hideLoading();
    }

    void reload() {
        hideLoading();
    }

    /**
     * The mappers return the clicked view, so click can switch on its id.
     */
    static Object mapSubmitClick(Activity_UserConsigneeManage activity, Void v) {
        return activity.findViewById(R.id.txtSubmit);
    }

    static Object mapDeleteClick(Activity_UserConsigneeManage activity, Void v) {
        return activity.findViewById(R.id.txtDelete);
    }

    static Object mapAreaClick(Activity_UserConsigneeManage activity, Void v) {
        return activity.areaText;
    }

    /** Saved or deleted: the list reloads. */
    static void onChangeSaved(Activity_UserConsigneeManage activity, ApiResponse result) {
        // Used for both save and delete success; RESULT_OK makes the list screen reload.
        ToastUtils.show(activity.context, "保存成功");
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    /**
     * All three click entry points go to the same switch.
     */
    static void onDeleteClick(Activity_UserConsigneeManage activity, View v) {
        activity.click(v);
    }

    static void onBackClick(Activity_UserConsigneeManage activity, View v) {
        activity.click(v);
    }

    static void onViewClicked(Activity_UserConsigneeManage activity, View v) {
        activity.click(v);
    }

    /** Delete confirmed. */
    static void onDeleteConfirmed(Activity_UserConsigneeManage activity, SweetAlertDialog dialog) {
        // Dismisses the prompt, then deletes on a new thread; success shares the save path and
        // closes the screen.
        dialog.dismiss();
        activity.showLoading();
        Observable.just(new ApiResponse()).doOnNext(ConsigneeRowAction.create(activity))
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .finallyDo(ConsigneeManageRefreshAction.create(activity))
                .subscribe(ConsigneeResultAction.create(activity), ConsigneeManageErrorAction.create(activity));
    }

    /** Deletes the address (on the worker thread). */
    static void deleteAddress(Activity_UserConsigneeManage activity, ApiResponse result) {
        ContentValues values = new ContentValues();
        // The id comes from the intent; delete is offered only when it is positive.
        values.put("consignee_id", activity.consigneeId);
        new UserApi().deleteAddress(values);
    }

    static void onRequestError(Activity_UserConsigneeManage activity, Throwable e) {
        // Shows the message and keeps the form open for another try.
        activity.showErrorDialog(e.getMessage());
    }
}
