/*
 * Shows the inspection report for one order: onCreate reads the order ID from the launching
 * intent, binds the views, and starts fetchReport. fetchReport runs OrderApi.getOrderReport on a
 * background thread, storing the result in a fresh ApiResponse. It then passes that response to
 * showReport on the main thread, which fills the header, eight system summary badges and the
 * per-item detail rows. A failure goes to showError, whose dialog confirm sets
 * AppFlags.retryConfirmed and fetches again. After every attempt, success or failure, reloadReport
 * calls the base-class refreshViews.
 */
package com.dalveria.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalveria.R;
import com.dalveria.api.OrderApi;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;
import com.dalveria.utils.flags.AppFlags;
import com.joanzapata.iconify.widget.IconTextView;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.ToastUtils;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 查看报告页面
 */
public class Activity_OrderReport extends BaseActivity {
    View pendingView = null;
    /**
     * Header views bound in onCreate and written by showReport; they stay null when onCreate
     * finishes early on a missing order ID.
     */
    private TextView mileageView;
    private TextView licenseView;
    private TextView carNameView;
    private TextView orderIdView;
    private TextView orderDateView;
    private ImageView brandIconView;
    private IconTextView systemDriveLink;
    private IconTextView systemDynamicLink;
    private IconTextView systemBrakeLink;
    private IconTextView systemChassisLink;
    private IconTextView systemElectricLink;
    private IconTextView systemLightingLink;
    private IconTextView systemCleaningLink;
    private IconTextView coolingSystemLink;
    /**
     * Declared as TextView but bound to IconTextView instances in onCreate, which is what lets the
     * "{fa-...}" tokens written by showReport render as Font Awesome icons.
     */
    private TextView systemDriveStatus;
    private TextView systemDynamicStatus;
    private TextView systemBrakeStatus;
    private TextView systemChassisStatus;
    private TextView systemElectricStatus;
    private TextView systemLightingStatus;
    private TextView systemCleaningStatus;
    private TextView systemAirConditioningStatus;
    ScrollView scrollView;

    /**
     * Set once in onCreate and read by loadReport on the background thread for every fetch,
     * including retries.
     */
    private String orderId;
    /**
     * Built during field initialisation with this activity, before onCreate runs; the same
     * instance is attached to all eight summary rows, so it must tell sections apart by the
     * clicked view.
     */
    private View.OnClickListener navClickListener = new ReportSectionClickListener(this);

    /**
     * Fills one detail row from a report item object; detail must be non-null because optString
     * and optBoolean are called on it directly.
     */
    private void bindDetailRow(int viewId, JSONObject detail) {
        TextView view = (TextView) findViewById(viewId);
        view.setText(detail.optString("Name"));
        // A missing "Name" gives an empty text and a missing or non-boolean "Exception" counts as
        // false, so such an item shows in the normal colour; for example
        // {"Name":"OK","Exception":true} shows "OK" in the exception colour.
        view.setTextColor(getResources().getColor(detail.optBoolean("Exception") ? R.color.order_report_exception : R.color.order_report_normal));
    }

    /**
     * Dismisses the error dialog first, then records the confirmation in the shared AppFlags flag
     * and starts a fresh fetch, which shows the loading indicator again and builds a new
     * ApiResponse.
     */
    void onAlertConfirm(SweetAlertDialog dialog) {
        dialog.dismiss();
        AppFlags.retryConfirmed = true;
        fetchReport();
    }

    /**
     * Runs on the main thread via observeOn, so touching views here is allowed; it reads the JSON
     * left in response.data by loadReport.
     */
    void showReport(ApiResponse response) {
        // data must be non-null: every later line calls methods on json directly.
        JSONObject json = response.data;
        mileageView.setText(json.optString("Car_Mileage"));
        licenseView.setText("");
        carNameView.setText(json.optString(""));
        orderIdView.setText(json.optString("Order_ID"));
        orderDateView.setText(json.optString("Create_Date"));
        AppUtils.loadImage(json.optString("Brand_Photo"), brandIconView);
        // 汽车驱动系统
        if (json.optJSONObject("SystemDrive").optBoolean("Exception")) {
            systemDriveStatus.setText("{fa-exclamation} " + json.optJSONObject("SystemDrive").optString("Name"));
            systemDriveStatus.setBackgroundResource(R.drawable.orderreport_overview_exception);
        } else {
            systemDriveStatus.setText("{fa-check} " + json.optJSONObject("SystemDrive").optString("Name"));
            systemDriveStatus.setBackgroundResource(R.drawable.orderreport_overview_normal);
        }
        // 汽车动力系统
        if (json.optJSONObject("SystemDynamic").optBoolean("Exception")) {
            systemDynamicStatus.setText("{fa-exclamation} " + json.optJSONObject("SystemDynamic").optString("Name"));
            systemDynamicStatus.setBackgroundResource(R.drawable.orderreport_overview_exception);
        } else {
            systemDynamicStatus.setText("{fa-check} " + json.optJSONObject("SystemDynamic").optString("Name"));
            systemDynamicStatus.setBackgroundResource(R.drawable.orderreport_overview_normal);
        }
        // 刹车系统
        if (json.optJSONObject("SystemBrake").optBoolean("Exception")) {
            systemBrakeStatus.setText("{fa-exclamation} " + json.optJSONObject("SystemBrake").optString("Name"));
            systemBrakeStatus.setBackgroundResource(R.drawable.orderreport_overview_exception);
        } else {
            systemBrakeStatus.setText("{fa-check} " + json.optJSONObject("SystemBrake").optString("Name"));
            systemBrakeStatus.setBackgroundResource(R.drawable.orderreport_overview_normal);
        }
        // 底盘系统
        if (json.optJSONObject("SystemChassis").optBoolean("Exception")) {
            systemChassisStatus.setText("{fa-exclamation} " + json.optJSONObject("SystemChassis").optString("Name"));
            systemChassisStatus.setBackgroundResource(R.drawable.orderreport_overview_exception);
        } else {
            systemChassisStatus.setText("{fa-check} " + json.optJSONObject("SystemChassis").optString("Name"));
            systemChassisStatus.setBackgroundResource(R.drawable.orderreport_overview_normal);
        }
        // 电器系统
        if (json.optJSONObject("SystemElectric").optBoolean("Exception")) {
            systemElectricStatus.setText("{fa-exclamation} " + json.optJSONObject("SystemElectric").optString("Name"));
            systemElectricStatus.setBackgroundResource(R.drawable.orderreport_overview_exception);
        } else {
            systemElectricStatus.setText("{fa-check} " + json.optJSONObject("SystemElectric").optString("Name"));
            systemElectricStatus.setBackgroundResource(R.drawable.orderreport_overview_normal);
        }
        // 照明系统
        if (json.optJSONObject("SystemLighting").optBoolean("Exception")) {
            systemLightingStatus.setText("{fa-exclamation} " + json.optJSONObject("SystemLighting").optString("Name"));
            systemLightingStatus.setBackgroundResource(R.drawable.orderreport_overview_exception);
        } else {
            systemLightingStatus.setText("{fa-check} " + json.optJSONObject("SystemLighting").optString("Name"));
            systemLightingStatus.setBackgroundResource(R.drawable.orderreport_overview_normal);
        }
        // 具备清洗系统
        if (json.optJSONObject("SystemCleaning").optBoolean("Exception")) {
            systemCleaningStatus.setText("{fa-exclamation} " + json.optJSONObject("SystemCleaning").optString("Name"));
            systemCleaningStatus.setBackgroundResource(R.drawable.orderreport_overview_exception);
        } else {
            systemCleaningStatus.setText("{fa-check} " + json.optJSONObject("SystemCleaning").optString("Name"));
            systemCleaningStatus.setBackgroundResource(R.drawable.orderreport_overview_normal);
        }
        // 空调系统
        if (json.optJSONObject("SystemAirConditioning").optBoolean("Exception")) {
            systemAirConditioningStatus.setText("{fa-exclamation} " + json.optJSONObject("SystemAirConditioning").optString("Name"));
            systemAirConditioningStatus.setBackgroundResource(R.drawable.orderreport_overview_exception);
        } else {
            systemAirConditioningStatus.setText("{fa-check} " + json.optJSONObject("SystemAirConditioning").optString("Name"));
            systemAirConditioningStatus.setBackgroundResource(R.drawable.orderreport_overview_normal);
        }
        // 汽车驱动系统
        bindDetailRow(R.id.txtTire_LeftFront, json.optJSONObject("Tire_LeftFront"));
        bindDetailRow(R.id.txtTire_RightFront, json.optJSONObject("Tire_RightFront"));
        bindDetailRow(R.id.txtTire_LeftEnd, json.optJSONObject("Tire_LeftEnd"));
        bindDetailRow(R.id.txtTire_RightEnd, json.optJSONObject("Tire_RightEnd"));
        bindDetailRow(R.id.txtValve_LeftFront, json.optJSONObject("Valve_LeftFront"));
        bindDetailRow(R.id.txtValve_RightFront, json.optJSONObject("Valve_RightFront"));
        bindDetailRow(R.id.txtValve_LeftEnd, json.optJSONObject("Valve_LeftEnd"));
        bindDetailRow(R.id.txtValve_RightEnd, json.optJSONObject("Valve_RightEnd"));
        bindDetailRow(R.id.txtTirePressure_LeftFront, json.optJSONObject("TirePressure_LeftFront"));
        bindDetailRow(R.id.txtTirePressure_RightFront, json.optJSONObject("TirePressure_RightFront"));
        bindDetailRow(R.id.txtTirePressure_LeftEnd, json.optJSONObject("TirePressure_LeftEnd"));
        bindDetailRow(R.id.txtTirePressure_RightEnd, json.optJSONObject("TirePressure_RightEnd"));
        // 照明系统
        bindDetailRow(R.id.txtMarkerLight_LeftFront, json.optJSONObject("MarkerLight_LeftFront"));
        bindDetailRow(R.id.txtMarkerLight_RightFront, json.optJSONObject("MarkerLight_RightFront"));
        bindDetailRow(R.id.txtMarkerLight_LeftEnd, json.optJSONObject("MarkerLight_LeftEnd"));
        bindDetailRow(R.id.txtMarkerLight_RightEnd, json.optJSONObject("MarkerLight_RightEnd"));
        bindDetailRow(R.id.txtFogLight_LeftFront, json.optJSONObject("FogLight_LeftFront"));
        bindDetailRow(R.id.txtFogLight_RightFront, json.optJSONObject("FogLight_RightFront"));
        bindDetailRow(R.id.txtFogLight_LeftEnd, json.optJSONObject("FogLight_LeftEnd"));
        bindDetailRow(R.id.txtFogLight_RightEnd, json.optJSONObject("FogLight_RightEnd"));
        bindDetailRow(R.id.txtTurnLight_LeftFront, json.optJSONObject("TurnLight_LeftFront"));
        bindDetailRow(R.id.txtTurnLight_RightFront, json.optJSONObject("TurnLight_RightFront"));
        bindDetailRow(R.id.txtTurnLight_LeftEnd, json.optJSONObject("TurnLight_LeftEnd"));
        bindDetailRow(R.id.txtTurnLight_RightEnd, json.optJSONObject("TurnLight_RightEnd"));
        bindDetailRow(R.id.txtWarnLight_LeftFront, json.optJSONObject("WarnLight_LeftFront"));
        bindDetailRow(R.id.txtWarnLight_RightFront, json.optJSONObject("WarnLight_RightFront"));
        bindDetailRow(R.id.txtWarnLight_LeftEnd, json.optJSONObject("WarnLight_LeftEnd"));
        bindDetailRow(R.id.txtWarnLight_RightEnd, json.optJSONObject("WarnLight_RightEnd"));
        // Only rear positions are bound for this item and only front positions for the near and
        // far lights below, so the layout needs just those views.
        bindDetailRow(R.id.txtBreakLight_LeftEnd, json.optJSONObject("BreakLight_LeftEnd"));
        bindDetailRow(R.id.txtBreakLight_RightEnd, json.optJSONObject("BreakLight_RightEnd"));
        bindDetailRow(R.id.txtNearLight_LeftFront, json.optJSONObject("NearLight_LeftFront"));
        bindDetailRow(R.id.txtNearLight_RightFront, json.optJSONObject("NearLight_RightFront"));
        bindDetailRow(R.id.txtFarLight_LeftFront, json.optJSONObject("FarLight_LeftFront"));
        bindDetailRow(R.id.txtFarLight_RightFront, json.optJSONObject("FarLight_RightFront"));
        bindDetailRow(R.id.txtLicenseLights, json.optJSONObject("LicenseLights"));
        bindDetailRow(R.id.txtReversingLights, json.optJSONObject("ReversingLights"));
        // 动力总成
        bindDetailRow(R.id.txtLubricationSystem, json.optJSONObject("LubricationSystem"));
        bindDetailRow(R.id.txtEngineCoolantFreezingPoint, json.optJSONObject("EngineCoolantFreezingPoint"));
        bindDetailRow(R.id.txtEngineCoolantLevel, json.optJSONObject("EngineCoolantLevel"));
        bindDetailRow(R.id.txtEngineCoolantLeak, json.optJSONObject("EngineCoolantLeak"));
        bindDetailRow(R.id.txtAttachmentBeltAging, json.optJSONObject("AttachmentBeltAging"));
        bindDetailRow(R.id.txtFuelSystemLeak, json.optJSONObject("FuelSystemLeak"));
        // 刹车系统
        bindDetailRow(R.id.txtBreakFluidWater, json.optJSONObject("BreakFluidWater"));
        bindDetailRow(R.id.txtBreakPadsFray_Front, json.optJSONObject("BreakPadsFray_Front"));
        bindDetailRow(R.id.txtBreakPadsFray_End, json.optJSONObject("BreakPadsFray_End"));
        bindDetailRow(R.id.txtBreakDiskNonFlat_LeftFront, json.optJSONObject("BreakDiskNonFlat_LeftFront"));
        bindDetailRow(R.id.txtBreakDiskNonFlat_RightFront, json.optJSONObject("BreakDiskNonFlat_RightFront"));
        bindDetailRow(R.id.txtBreakDiskNonFlat_LeftEnd, json.optJSONObject("BreakDiskNonFlat_LeftEnd"));
        bindDetailRow(R.id.txtBreakDiskNonFlat_RightEnd, json.optJSONObject("BreakDiskNonFlat_RightEnd"));
        // 空调系统
        bindDetailRow(R.id.txtCoolingSystem, json.optJSONObject("CoolingSystem"));
        bindDetailRow(R.id.txtHeatingSystem, json.optJSONObject("HeatingSystem"));
        bindDetailRow(R.id.txtPeculiarSmell, json.optJSONObject("PeculiarSmell"));
        // 具备清洗系统
        bindDetailRow(R.id.txtWiper_Front, json.optJSONObject("Wiper_Front"));
        bindDetailRow(R.id.txtWiper_End, json.optJSONObject("Wiper_End"));
        bindDetailRow(R.id.txtHeadlightCleaning, json.optJSONObject("HeadlightCleaning"));
        bindDetailRow(R.id.txtWindshieldWasherFluidLevel, json.optJSONObject("WindshieldWasherFluidLevel"));
        // 底盘系统
        bindDetailRow(R.id.txtExhaustSystem, json.optJSONObject("ExhaustSystem"));
        bindDetailRow(R.id.txtSteeringTieRodEnd, json.optJSONObject("SteeringTieRodEnd"));
        bindDetailRow(R.id.txtControlArm, json.optJSONObject("ControlArm"));
        bindDetailRow(R.id.txtStabilizer, json.optJSONObject("Stabilizer"));
        bindDetailRow(R.id.txtShockAbsorber, json.optJSONObject("ShockAbsorber"));
        bindDetailRow(R.id.txtConnectingRod, json.optJSONObject("ConnectingRod"));
        // 电器系统
        bindDetailRow(R.id.txtSpeaker, json.optJSONObject("Speaker"));
        bindDetailRow(R.id.txtSound, json.optJSONObject("Sound"));
        bindDetailRow(R.id.txtMeter, json.optJSONObject("Meter"));
        bindDetailRow(R.id.txtSkylights, json.optJSONObject("Skylights"));
        bindDetailRow(R.id.txtSeatBelts, json.optJSONObject("SeatBelts"));
        bindDetailRow(R.id.txtOutsideMirrors, json.optJSONObject("OutsideMirrors"));
        bindDetailRow(R.id.txtCigarLighter, json.optJSONObject("CigarLighter"));
    }

    /**
     * Receives errors from the background load, and also anything else that fails before
     * showReport; the dialog text is the throwable's message, which may be null.
     */
    void showError(Throwable error) {
        showMessageDialog(error.getMessage())
                .setConfirmClickListener(this::onAlertConfirm);
        // The loading indicator shown by fetchReport is hidden here on the failure path, after the
        // dialog is set up.
        hideLoading();
    }

    /**
     * Runs on the new background thread via doOnNext, so a blocking network call here does not
     * stall the UI.
     */
    void loadReport(ApiResponse response) {
        ContentValues values = new ContentValues();
        // The API receives the order ID under the key "order_id"; orderId is guaranteed non-empty
        // because onCreate only calls fetchReport after checking it.
        values.put("order_id", orderId);
        // The result is written into the response object travelling down the stream, so showReport
        // later reads it from the same instance; an exception thrown here ends the stream in
        // showError instead.
        response.data = OrderApi.getInstance().getOrderReport(values);
    }

    /**
     * Can run more than once: first from onCreate and again after each confirmed error dialog.
     */
    private void fetchReport() {
        showLoading();
        // Order matters: subscribeOn moves the just emission and doOnNext onto a new thread,
        // observeOn hands showReport and showError to the main thread, and finallyDo sits after
        // observeOn so reloadReport also runs on the main thread, after either outcome.
        Observable.just(new ApiResponse())
                .doOnNext(this::loadReport)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(this::reloadReport)
                .subscribe(this::showReport, this::showError);
    }

    /**
     * Invoked through finallyDo after every fetch, whether showReport or showError handled it.
     */
    final void reloadReport() {
        refreshViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_report);
        initBaseViews();
        // The order ID arrives as the "OrderID" string extra of the launching intent.
        orderId = getIntent().getStringExtra("OrderID");
        // A null or empty ID shows a toast and closes the activity without binding views or
        // fetching, so nothing below runs for such intents.
        if (orderId == null || orderId.equalsIgnoreCase("")) {
            ToastUtils.showToast(context, "");
            finish();
        } else {
            // setContentView must have run before these lookups, and all views used by showReport
            // must be bound here before fetchReport is called, or showReport would dereference
            // null fields.
            scrollView = (ScrollView) findViewById(R.id.scrollView);
            systemDriveLink = (IconTextView) findViewById(R.id.goSystemDrive);
            systemDynamicLink = (IconTextView) findViewById(R.id.goSystemDynamic);
            systemBrakeLink = (IconTextView) findViewById(R.id.goSystemBrake);
            systemChassisLink = (IconTextView) findViewById(R.id.goSystemChassis);
            systemElectricLink = (IconTextView) findViewById(R.id.goSystemElectric);
            systemLightingLink = (IconTextView) findViewById(R.id.goSystemLighting);
            systemCleaningLink = (IconTextView) findViewById(R.id.goSystemCleaning);
            coolingSystemLink = (IconTextView) findViewById(R.id.goCoolingSystem);
            systemDriveStatus = (IconTextView) findViewById(R.id.txtSystemDrive);
            systemDynamicStatus = (IconTextView) findViewById(R.id.txtSystemDynamic);
            systemBrakeStatus = (IconTextView) findViewById(R.id.txtSystemBrake);
            systemChassisStatus = (IconTextView) findViewById(R.id.txtSystemChassis);
            systemElectricStatus = (IconTextView) findViewById(R.id.txtSystemElectric);
            systemLightingStatus = (IconTextView) findViewById(R.id.txtSystemLighting);
            systemCleaningStatus = (IconTextView) findViewById(R.id.txtSystemCleaning);
            systemAirConditioningStatus = (IconTextView) findViewById(R.id.txtSystemAirConditioning);
            mileageView = (TextView) findViewById(R.id.txtCarMileage);
            licenseView = (TextView) findViewById(R.id.txtCarLinense);
            carNameView = (TextView) findViewById(R.id.txtCarName);
            orderIdView = (TextView) findViewById(R.id.txtOrderID);
            orderDateView = (TextView) findViewById(R.id.txtOrderDate);
            brandIconView = (ImageView) findViewById(R.id.imgBrandIcon);
            // All eight summary rows share navClickListener, which handles the in-page jump to
            // each section.
            findViewById(R.id.linSystemDrive).setOnClickListener(navClickListener);
            findViewById(R.id.linSystemDynamic).setOnClickListener(navClickListener);
            findViewById(R.id.linSystemBrake).setOnClickListener(navClickListener);
            findViewById(R.id.linSystemChassis).setOnClickListener(navClickListener);
            findViewById(R.id.linSystemElectric).setOnClickListener(navClickListener);
            findViewById(R.id.linSystemLighting).setOnClickListener(navClickListener);
            findViewById(R.id.linSystemCleaning).setOnClickListener(navClickListener);
            // This is the last listener bound before the first fetch starts, so every row is
            // clickable by the time report data arrives.
            findViewById(R.id.linSystemAirConditioning).setOnClickListener(navClickListener);

            // 加载订单详情
            fetchReport();
        }
    }
}
