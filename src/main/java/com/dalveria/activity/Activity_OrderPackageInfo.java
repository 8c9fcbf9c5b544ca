/*
 * Shows the details of one order, identified by the Order_ID intent extra, and lets the user
 * cancel it. onCreate binds the views and raises the shared AppState.needReload flag. onResume
 * then calls loadOrderPackage, which fetches the order on a new thread and hands the response to
 * bindOrder on the main thread. bindOrder fills the header, the staged progress bar, the service,
 * goods and other item lists, and the package consumption list. The running totals and packageList
 * are fields reset before each fetch and summed again in bindOrder, so bindOrder must run only
 * after that reset. Cancelling goes through a confirmation dialog, then refreshOrder sends the
 * cancel request and closes the screen on success.
 */
package com.dalveria.activity;

import android.content.ContentValues;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jakewharton.rxbinding.view.RxView;
import com.dalveria.R;
import com.dalveria.api.OrderApi;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;
import com.dalveria.utils.AppState;
import com.joanzapata.iconify.widget.IconTextView;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.ToastUtils;
import com.shenglian.utils.common.TagUtils;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class Activity_OrderPackageInfo extends BaseActivity {
    private TextView plateText;
    private TextView carNameText;
    private TextView storeNameText;
    private TextView orderIdText;
    private TextView orderTimeText;
    private TextView statusText;
    private TextView serviceAmtText;
    private TextView goodsAmtText;
    private TextView otherAmtText;
    private TextView consumeAmtText;
    private TextView packageAmtText;
    private TextView balanceAmtText;
    private TextView leftAmtText;
    private TextView totalAmtText;
    private TextView orderAmtText;

    private LinearLayout serviceLayout;
    private LinearLayout goodsLayout;
    private LinearLayout otherLayout;

    private ListView consumeList;

    private ImageView brandImage;
    private String orderId;
    /**
     * Running sums behind each section's total. An item adds to them only when its Settlement_Type
     * is 1, and loadOrderPackage zeroes them before each fetch so a reload does not add onto the
     * previous sums.
     */
    private double serviceTotal;
    private double goodsTotal;
    private double otherTotal;

    private View otherSection;
    private View consumeSection;
    private View clearSection;
    private View serviceSection;
    private View goodsSection;

    /**
     * Connector lines of the progress bar. bindOrder resets each to the wait drawable, then marks
     * a line done or current from the status of the stage after it; for example, cashierLine
     * follows Factory and arrivingLine follows Task.
     */
    private View arrivingLine;
    private View dispatchingLine;
    private View receiveLine;
    private View constructionLine;
    private View completedLine;
    private View settlementLine;
    private View cashierLine;

    /**
     * Stage markers of the progress bar, one per status stage from Create (arrivingPoint) to
     * Factory (factoryPoint). A completed stage gets the done drawable and a check icon through
     * the "{fa-check}" icon text.
     */
    private IconTextView arrivingPoint;
    private IconTextView dispatchingPoint;
    private IconTextView receivePoint;
    private IconTextView constructionPoint;
    private IconTextView completedPoint;
    private IconTextView settlementPoint;
    private IconTextView cashierPoint;
    private IconTextView factoryPoint;

    View cancelButton;
    /**
     * Rows for the consumption list. loadOrderPackage replaces it with an empty array before each
     * fetch, and bindOrder appends every Package_List entry to it before notifying the adapter.
     */
    JSONArray packageList;
    private BaseAdapter adapter = new PackageConsumeAdapter(this);

    /**
     * Each click on cancelButton, emitted through RxView and mapped back to cancelButton itself,
     * lands in onCancelClicked, so the view id seen there is the cancel button's id.
     */
    private Action1<View> clickAction = this::onCancelClicked;

    /**
     * Sum of Price_Used over all Package_List entries, with no Settlement_Type filter unlike the
     * other totals; zeroed in loadOrderPackage before each fetch.
     */
    double consumeTotal;

    void onCancelClicked(View view) {
        // The id is passed through TagUtils.toInt before the switch. Only the cancel button's id
        // opens the dialog; any other id is ignored.
        switch (TagUtils.toInt(view.getId())) {
            default:
                break;
            case R.id.txtButtonCancel:
                // Confirming this warning dialog calls onRefreshConfirm, which runs refreshOrder
                // and so sends the cancel request; the cancel choice sends nothing.
                buildDialog(SweetAlertDialog.WARNING_TYPE).setTitleText("删除订单？")
                        .setContentText("您是要删除此操作的订单吗？")
                        .setConfirmText("删除订单").setCancelText("取消操作").setConfirmClickListener(this::onRefreshConfirm);
                showAlertDialog();
                break;
        }
    }

    void onReloadConfirm(SweetAlertDialog dialog) {
        // Raising the flag first is what lets loadOrderPackage fetch again; without it the call
        // returns at once. Used as the confirm action of the cancel error dialog, so the order is
        // fetched and bound again after a failed cancel.
        AppState.needReload = true;
        loadOrderPackage();
    }

    void onCancelSuccess(ApiResponse res) {
        // Runs on the main thread once the cancel request returned without throwing; the screen
        // then closes, so nothing is rebound.
        ToastUtils.show(context, "已经成功撤销了此订单。");
        finish();
    }

    void onCancelError(Throwable throwable) {
        // Confirming this error dialog runs onReloadConfirm, which refetches and rebinds the
        // order.
        showErrorDialog("撤销订单时出错" + throwable.getMessage())
                .setConfirmClickListener(this::onReloadConfirm);
        dismissDialog();
    }

    void onBackClicked(View view) {
        finish();
    }

    /**
     * Starts the cancel request through refreshOrder; reached from the confirm button of the
     * delete dialog built in onCancelClicked.
     */
    void onRefreshConfirm(SweetAlertDialog dialog) {
        refreshOrder();
    }

    void cancelOrder(ApiResponse res) {
        // Runs on the background thread of refreshOrder. The order goes under the key order_id,
        // while fetchOrder sends the same value as order_no. The call's return value is not kept,
        // so only a thrown error routes the chain to onCancelError.
        ContentValues params = new ContentValues();
        params.put("order_id", orderId);
        OrderApi.orderService().cancelOrder(params);
    }

    /**
     * Error handler of the load chain in loadOrderPackage. A failure in fetchOrder, or an
     * exception thrown inside bindOrder, which RxJava's safe subscriber routes here, shows the
     * message and closes the screen.
     */
    void onCancelOrderError(Throwable throwable) {
        ToastUtils.show(context, throwable.getMessage());
        finish();
    }

    final void bindOrder(ApiResponse res) {
        // res.data was filled by fetchOrder on the background thread; this method runs on the main
        // thread, so it may touch views.
        JSONObject order = res.data;
        AppUtils.loadImage(order.optString("Brand_Photo"), brandImage);
        // An empty PlateNo, which optString also yields when the key is absent, shows a
        // placeholder text instead.
        plateText.setText(order.optString("PlateNo").isEmpty() ? "车牌号（未显示）" : order.optString("PlateNo"));
        carNameText.setText(order.optString("Car_Name"));
        storeNameText.setText(order.optString("Store_Name"));
        orderIdText.setText(order.optString("Order_No"));
        orderTimeText.setText(order.optString("Create_Date"));
        // Header amounts use the pattern 0.00 with a currency sign and unit; for example, an
        // Order_Amt of 12.5 becomes ￥12.50元.
        orderAmtText.setText("￥" + new DecimalFormat("0.00").format(order.optDouble("Order_Amt")) + "元");
        packageAmtText.setText("￥" + new DecimalFormat("0.00").format(order.optDouble("Package_Amt")) + "元");
        balanceAmtText.setText("￥" + new DecimalFormat("0.00").format(order.optDouble("Balance_Amt")) + "元");
        leftAmtText.setText("￥" + new DecimalFormat("0.00").format(order.optDouble("Left_Amt")) + "元");
        totalAmtText.setText("￥" + new DecimalFormat("0.00").format(order.optDouble("Total_Amt")) + "元");

        // Every line and point is reset to the wait look first, so a rebind after a reload starts
        // from the waiting state; the blocks below only raise a stage to current or done.
        arrivingLine.setBackgroundResource(R.drawable.orderinfo_progress_wait);
        dispatchingLine.setBackgroundResource(R.drawable.orderinfo_progress_wait);
        receiveLine.setBackgroundResource(R.drawable.orderinfo_progress_wait);
        constructionLine.setBackgroundResource(R.drawable.orderinfo_progress_wait);
        completedLine.setBackgroundResource(R.drawable.orderinfo_progress_wait);
        settlementLine.setBackgroundResource(R.drawable.orderinfo_progress_wait);
        cashierLine.setBackgroundResource(R.drawable.orderinfo_progress_wait);

        arrivingPoint.setBackgroundResource(R.drawable.orderinfo_progress_wait_point);
        dispatchingPoint.setBackgroundResource(R.drawable.orderinfo_progress_wait_point);
        receivePoint.setBackgroundResource(R.drawable.orderinfo_progress_wait_point);
        constructionPoint.setBackgroundResource(R.drawable.orderinfo_progress_wait_point);
        completedPoint.setBackgroundResource(R.drawable.orderinfo_progress_wait_point);
        settlementPoint.setBackgroundResource(R.drawable.orderinfo_progress_wait_point);
        cashierPoint.setBackgroundResource(R.drawable.orderinfo_progress_wait_point);
        factoryPoint.setBackgroundResource(R.drawable.orderinfo_progress_wait_point);

        // Stages are checked from the last (Factory) back to the first (Create), each as Complete
        // or Current, and each sets its point and the line leading into it. statusText is
        // overwritten by every matching Current branch, so the earliest current stage wins. For
        // example, with Construction current and Create complete the text ends as 订单已领料, because
        // the complete branches other than Factory's leave the text alone.
        JSONObject status = order.optJSONObject("Status");
        JSONObject Factory = status.optJSONObject("Factory");
        if (Factory.optString("Complete").equalsIgnoreCase("true")) {
            statusText.setText("订单已出厂");
            factoryPoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);
            cashierLine.setBackgroundResource(R.drawable.orderinfo_progress_done);
            factoryPoint.setText("{fa-check}");
        } else if (Factory.optString("Current").equalsIgnoreCase("true")) {
            statusText.setText("订单已收银");
            factoryPoint.setBackgroundResource(R.drawable.orderinfo_progress_current_point);
            cashierLine.setBackgroundResource(R.drawable.orderinfo_progress_current);
        }
        JSONObject Cash = status.optJSONObject("Cash");
        if (Cash.optString("Complete").equalsIgnoreCase("true")) {
            cashierPoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);
            settlementLine.setBackgroundResource(R.drawable.orderinfo_progress_done);
            cashierPoint.setText("{fa-check}");
        } else if (Cash.optString("Current").equalsIgnoreCase("true")) {
            statusText.setText("订单已结算");
            cashierPoint.setBackgroundResource(R.drawable.orderinfo_progress_current_point);
            settlementLine.setBackgroundResource(R.drawable.orderinfo_progress_current);
        }
        JSONObject Clearing = status.optJSONObject("Clearing");
        if (Clearing.optString("Complete").equalsIgnoreCase("true")) {
            settlementPoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);
            completedLine.setBackgroundResource(R.drawable.orderinfo_progress_done);
            settlementPoint.setText("{fa-check}");
            // The clearing details become visible only once the Clearing stage is complete; a
            // current Clearing stage leaves them as they were.
            clearSection.setVisibility(View.VISIBLE);
        } else if (Clearing.optString("Current").equalsIgnoreCase("true")) {
            statusText.setText("订单已竣工");
            settlementPoint.setBackgroundResource(R.drawable.orderinfo_progress_current_point);
            completedLine.setBackgroundResource(R.drawable.orderinfo_progress_current);
        }
        JSONObject Completion = status.optJSONObject("Completion");
        if (Completion.optString("Complete").equalsIgnoreCase("true")) {
            completedPoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);
            constructionLine.setBackgroundResource(R.drawable.orderinfo_progress_done);
            completedPoint.setText("{fa-check}");
        } else if (Completion.optString("Current").equalsIgnoreCase("true")) {
            statusText.setText("订单已施工");
            completedPoint.setBackgroundResource(R.drawable.orderinfo_progress_current_point);
            constructionLine.setBackgroundResource(R.drawable.orderinfo_progress_current);
        }
        JSONObject Construction = status.optJSONObject("Construction");
        if (Construction.optString("Complete").equalsIgnoreCase("true")) {
            constructionPoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);
            receiveLine.setBackgroundResource(R.drawable.orderinfo_progress_done);
            constructionPoint.setText("{fa-check}");
        } else if (Construction.optString("Current").equalsIgnoreCase("true")) {
            statusText.setText("订单已领料");
            constructionPoint.setBackgroundResource(R.drawable.orderinfo_progress_current_point);
            receiveLine.setBackgroundResource(R.drawable.orderinfo_progress_current);
        }
        JSONObject Merchandise = status.optJSONObject("Merchandise");
        if (Merchandise.optString("Complete").equalsIgnoreCase("true")) {
            receivePoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);
            dispatchingLine.setBackgroundResource(R.drawable.orderinfo_progress_done);
            receivePoint.setText("{fa-check}");
        } else if (Merchandise.optString("Current").equalsIgnoreCase("true")) {
            statusText.setText("订单已派工");
            receivePoint.setBackgroundResource(R.drawable.orderinfo_progress_current_point);
            dispatchingLine.setBackgroundResource(R.drawable.orderinfo_progress_current);
        }

        JSONObject task = status.optJSONObject("Task");
        if (task.optString("Complete").equalsIgnoreCase("true")) {
            dispatchingPoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);
            arrivingLine.setBackgroundResource(R.drawable.orderinfo_progress_done);
            dispatchingPoint.setText("{fa-check}");
        } else if (task.optString("Current").equalsIgnoreCase("true")) {
            statusText.setText("订单已接车");
            dispatchingPoint.setBackgroundResource(R.drawable.orderinfo_progress_current_point);
            arrivingLine.setBackgroundResource(R.drawable.orderinfo_progress_current);
        }

        // Create has no line before it, so only its point changes.
        JSONObject create = status.optJSONObject("Create");
        if (create.optString("Complete").equalsIgnoreCase("true")) {
            arrivingPoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);
            arrivingPoint.setText("{fa-check}");
        } else if (create.optString("Current").equalsIgnoreCase("true")) {
            statusText.setText("订单已开始");
            arrivingPoint.setBackgroundResource(R.drawable.orderinfo_progress_current_point);
        }

        // Service rows are rebuilt from scratch on each bind. An item adds to serviceTotal only
        // when Settlement_Type is 1; otherwise its amount is still shown but struck through. For
        // example, amounts 100 (type 1) and 30 (type 2) give a section total of 100.0, as the
        // double is turned into text by concatenation.
        JSONArray items = order.optJSONArray("Item_List");
        serviceLayout.removeAllViews();
        // A missing Item_List makes optJSONArray return null; the loop condition then skips the
        // loop, and the visibility check after it leaves the section untouched.
        for (int i = 0; items != null && i < items.length(); ++i) {
            JSONObject item = items.optJSONObject(i);
            View service = View.inflate(context, R.layout.order_packageinfo_item_service, null);
            TextView serviceName = (TextView) service.findViewById(R.id.txtServiceName);
            TextView serviceAmount = (TextView) service.findViewById(R.id.txtServiceAmount);
            serviceName.setText(item.optString("Item_Name"));
            double amount = item.optDouble("Service_RealAmt");
            serviceAmount.setText("" + amount);
            int sType = item.optInt("Settlement_Type");
            if (sType == 1) {
                serviceTotal += amount;
            } else {
                TextView textView = serviceAmount;
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            serviceLayout.addView(service);
        }
        if (items != null && items.length() > 0) {
            serviceSection.setVisibility(View.VISIBLE);
            serviceAmtText.setText(serviceTotal + "");
        }
        // Same scheme as the services: Settlement_Type 1 counts toward goodsTotal, and any other
        // value strikes the amount through. Price and Count are shown as the item's raw strings.
        JSONArray merchandise = order.optJSONArray("Merchandise_List");
        goodsLayout.removeAllViews();
        for (int i = 0; merchandise != null && i < merchandise.length(); ++i) {
            goodsSection.setVisibility(View.VISIBLE);
            JSONObject item = merchandise.optJSONObject(i);
            View good = View.inflate(context, R.layout.order_packageinfo_item_goods, null);
            TextView price = (TextView) good.findViewById(R.id.txtGoodsPrice);
            TextView count = (TextView) good.findViewById(R.id.txtGoodsCount);
            TextView name = (TextView) good.findViewById(R.id.txtGoodsName);
            TextView amount = (TextView) good.findViewById(R.id.txtGoodsAmount);
            name.setText(item.optString("Merchandise_Name"));
            price.setText(item.optString("Price"));
            count.setText(item.optString("Count"));
            double mAmount = item.optDouble("Price_RealAmt");
            amount.setText("" + mAmount);
            int sType = item.optInt("Settlement_Type");
            if (sType == 1) {
                goodsTotal += mAmount;
            } else {
                TextView textView = amount;
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            goodsLayout.addView(good);
        }
        if (merchandise != null && merchandise.length() > 0) {
            goodsSection.setVisibility(View.VISIBLE);
            goodsAmtText.setText(goodsTotal + "");
        }
        JSONArray other = order.optJSONArray("Other_List");
        otherLayout.removeAllViews();
        for (int i = 0; other != null && i < other.length(); ++i) {
            JSONObject item = other.optJSONObject(i);
            View otherView = View.inflate(context, R.layout.order_packageinfo_item_other, null);
            TextView otherName = (TextView) otherView.findViewById(R.id.txtOtherName);
            TextView otherType = (TextView) otherView.findViewById(R.id.txtOtherType);
            TextView otherAmount = (TextView) otherView.findViewById(R.id.txtOtherAmount);
            otherName.setText(item.optString("Other_Name"));
            // Other_Type 1 is labelled as a charge (收费) and any other value as a discount (优惠).
            // The amount is added to otherTotal by Settlement_Type alone, whatever the label.
            otherType.setText(item.optInt("Other_Type") == 1 ? "收费" : "优惠");
            double amount = item.optDouble("Other_Amt");
            otherAmount.setText("" + amount);
            int sType = item.optInt("Settlement_Type");
            if (sType == 1) {
                otherTotal += amount;
            } else {
                TextView textView = otherAmount;
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            otherLayout.addView(otherView);
        }
        if (other != null && other.length() > 0) {
            otherSection.setVisibility(View.VISIBLE);
            otherAmtText.setText(otherTotal + "");
        }
        // No rows are built here. Entries are appended to packageList and their Price_Used values
        // added into consumeTotal, which is shown after the loop even when the list is empty, as
        // 0.0 after a reset.
        JSONArray packages = order.optJSONArray("Package_List");
        for (int i = 0; packages != null && i < packages.length(); ++i) {
            consumeSection.setVisibility(View.VISIBLE);
            JSONObject item = packages.optJSONObject(i);
            packageList.put(item);
            consumeTotal += item.optDouble("Price_Used");
        }
        // The adapter is notified once, after all entries have been appended.
        adapter.notifyDataSetChanged();
        ToastUtils.setListViewHeight(consumeList);
        consumeAmtText.setText(consumeTotal + "");
    }

    /**
     * Synchronous call on the background thread of loadOrderPackage. The order number comes from
     * the Order_ID extra, and the returned object is stored in res.data for bindOrder to read.
     */
    void fetchOrder(ApiResponse res) {
        ContentValues params = new ContentValues();
        params.put("order_no", orderId);
        res.data = OrderApi.packageService().getPackageOrder(params);
    }

    /**
     * The flag is raised by onCreate, reloadConfirm and onReloadConfirm, so a plain return to the
     * screen does not refetch. Since the flag is a static field of AppState, setting it anywhere
     * also causes a fetch on the next onResume.
     */
    private void loadOrderPackage() {
        // only reload when flagged, the flag is consumed here
        if (AppState.needReload) {
            AppState.needReload = false;
            packageList = new JSONArray();
            // totals are summed up again in bindOrder
            serviceTotal = 0;
            goodsTotal = 0;
            otherTotal = 0;
            consumeTotal = 0;
            resetConsume();
            // fetchOrder runs on a new thread, while bindOrder and the error handler run on the
            // main thread. finallyDo calls reloadData once the chain ends, whether it succeeded or
            // failed.
            Observable.just(new ApiResponse())
                    .doOnNext(this::fetchOrder)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .finallyDo(this::reloadData)
                    .subscribe(this::bindOrder, this::onCancelOrderError);
        }
    }

    /**
     * Sends the cancel request: shows loading, runs cancelOrder on a new thread, then
     * onCancelSuccess or onCancelError on the main thread, and reloadDataOnError after either.
     */
    private void refreshOrder() {
        showLoading(true);
        Observable.just(new ApiResponse())
                .doOnNext(this::cancelOrder)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(this::reloadDataOnError)
                .subscribe(this::onCancelSuccess, this::onCancelError);
    }

    /**
     * Run by finallyDo after the load chain ends; reloadDataOnError does the same for the cancel
     * chain, and both delegate to loadData.
     */
    final void reloadData() {
        loadData();
    }

    final void reloadDataOnError() {
        loadData();
    }

    /**
     * Refresh listener set in onCreate. Raising the flag first makes loadOrderPackage fetch again
     * instead of returning.
     */
    final void reloadConfirm() {
        AppState.needReload = true;
        loadOrderPackage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_packageinfo);
        initViews();
        // Order_ID keys both the fetch (as order_no) and the cancel request (as order_id); an
        // empty value shows a toast and finishes the screen.
        orderId = getIntent().getStringExtra("Order_ID");
        if (orderId.isEmpty()) {
            ToastUtils.show(context, "无效订单");
            finish();
        }
        cancelButton = findViewById(R.id.txtButtonCancel);
        serviceSection = findViewById(R.id.vOrderService);
        goodsSection = findViewById(R.id.vOrderGoods);
        otherSection = findViewById(R.id.vOrderOther);
        consumeSection = findViewById(R.id.vOrderConsume);
        clearSection = findViewById(R.id.linOrderClear);
        /*初始化控件的组件*/
        brandImage = (ImageView) findViewById(R.id.imgCarBrand);
        plateText = (TextView) findViewById(R.id.txtCarLinense);
        carNameText = (TextView) findViewById(R.id.txtCarName);
        storeNameText = (TextView) findViewById(R.id.txtStoreName);

        orderIdText = (TextView) findViewById(R.id.txtOrderID);
        orderTimeText = (TextView) findViewById(R.id.txtOrderTime);

        statusText = (TextView) findViewById(R.id.txtStatusText);

        serviceAmtText = (TextView) findViewById(R.id.txtOrderServiceAmt);
        goodsAmtText = (TextView) findViewById(R.id.txtOrderGoodsAmt);
        otherAmtText = (TextView) findViewById(R.id.txtOrderOtherAmt);
        consumeAmtText = (TextView) findViewById(R.id.txtOrderConsumeAmt);

        orderAmtText = (TextView) findViewById(R.id.txtOrder_Amt);
        packageAmtText = (TextView) findViewById(R.id.txtPackage_Amt);
        balanceAmtText = (TextView) findViewById(R.id.txtBalance_Amt);
        leftAmtText = (TextView) findViewById(R.id.txtLeft_Amt);
        totalAmtText = (TextView) findViewById(R.id.txtTotal_Amt);

        /*订单环节的UI实现*/
        arrivingLine = findViewById(R.id.vProgress_Arriving_Line);
        dispatchingLine = findViewById(R.id.vProgress_Dispatching_Line);
        receiveLine = findViewById(R.id.vProgress_Receive_Line);
        constructionLine = findViewById(R.id.vProgress_Construction_Line);
        completedLine = findViewById(R.id.vProgress_Completed_Line);
        settlementLine = findViewById(R.id.vProgress_Settlement_Line);
        cashierLine = findViewById(R.id.vProgress_Cashier_Line);

        arrivingPoint = (IconTextView) findViewById(R.id.txtProgress_Arriving_Point);
        dispatchingPoint = (IconTextView) findViewById(R.id.txtProgress_Dispatching_Point);
        receivePoint = (IconTextView) findViewById(R.id.txtProgress_Receive_Point);
        constructionPoint = (IconTextView) findViewById(R.id.txtProgress_Construction_Point);
        completedPoint = (IconTextView) findViewById(R.id.txtProgress_Completed_Point);
        settlementPoint = (IconTextView) findViewById(R.id.txtProgress_Settlement_Point);
        cashierPoint = (IconTextView) findViewById(R.id.txtProgress_Cashier_Point);
        factoryPoint = (IconTextView) findViewById(R.id.txtProgress_Factory_Point);

        /*服务、商品、杂项、卡项出库的*/
        serviceLayout = (LinearLayout) findViewById(R.id.linOrderService);
        goodsLayout = (LinearLayout) findViewById(R.id.linOrderGoods);
        otherLayout = (LinearLayout) findViewById(R.id.linOrderOther);
        consumeList = (ListView) findViewById(R.id.lvOrderConsume);
        // The adapter comes from the field initializer, so it already exists when the list
        // receives it here.
        consumeList.setAdapter(adapter);

        findViewById(R.id.txtButtonBack).setOnClickListener(this::onBackClicked);
        // map replaces each click event with the button itself, so clickAction, typed on View,
        // receives a view whose id matches the cancel case.
        RxView.clicks(cancelButton).map(v -> cancelButton).subscribe(clickAction);
        refreshLayout.setOnRefreshListener(this::reloadConfirm);
        // Raised here so that the first onResume after creation fetches the order.
        AppState.needReload = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does nothing unless needReload is set; see loadOrderPackage.
        loadOrderPackage();
    }
}
