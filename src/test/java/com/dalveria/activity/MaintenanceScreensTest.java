/*
 * Robolectric tests of the maintenance schedule, quote, order and payment screens, run against a
 * local BackendServer whose address the app reads from a system property. Before each test a fresh
 * server is started, its first car is set to 12000 km and that car is made the app's current car.
 * After each test the property, both payment stubs and AppState are put back. The screens fetch on
 * worker threads, so tests wait through await() before reading views, and check what the app sent
 * through server.requests, usually the last entry. Garage, map and address pickers are driven from
 * the intent the screen started, with their result handed back through pickFor or receiveResult.
 */
package com.dalveria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cloud.app.BackendServer;

import com.alipay.sdk.app.PayTask;
import com.dalveria.R;
import com.dalveria.utils.AppState;
import com.dalveria.utils.AppUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceScreensTest {
    /**
     * Created anew for each test, so the cars, orders, coupons and recorded requests start fresh
     * every time.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = new BackendServer();
        // Set before any screen is built, so every request goes to this server.
        System.setProperty("dalveria.api.host", server.baseUrl());
        // 12000 km falls between the 10000 and 15000 km schedule items, which the selection and
        // mileage dialog tests rely on.
        server.cars.optJSONObject(0).put("Mileage", 12000);
        AppState.applyCar(server.cars.optJSONObject(0));
        AppState.Page.current = 1;
    }

    @After
    public void stop() {
        server.close();
        System.clearProperty("dalveria.api.host");
        // Both payment stubs are reset, so a paid result set in one test cannot carry into the
        // next.
        WXAPIFactory.setPaidForTest(false);
        PayTask.setPaidForTest(false);
        AppState.applyCar(null);
        AppState.Page.current = 0;
    }

    /** Runs the main looper until the condition holds (the screens fetch on worker threads). */
    private static void await(Callable<Boolean> condition) {
        // Fails after 10 s if the condition never becomes true.
        ScreenWait.await(condition, 10000);
    }

    private String lastPath() {
        // Gives "" when nothing has been requested, so equals checks fail instead of throwing on
        // an empty list.
        return server.requests.isEmpty() ? "" : server.requests.get(server.requests.size() - 1).path;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Activity_MaintenanceManual openManual() throws Exception {
        Activity_MaintenanceManual manual = Robolectric.buildActivity(Activity_MaintenanceManual.class,
                new Intent().putExtra("car_id", 1)).setup().get();
        // The server offers four schedule items, so a count of four means the list has finished
        // loading.
        await(() -> ((ListView) manual.findViewById(R.id.lvList)).getAdapter().getCount() == 4);
        return manual;
    }

    private Activity_MaintenancePay openPay() throws Exception {
        return payScreen().get();
    }

    private ActivityController<Activity_MaintenancePay> payScreen() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.openMaintenancePay(from, "");
        // The helper only starts an intent; the test takes that intent and builds the pay screen
        // from it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<Activity_MaintenancePay> pay = Robolectric.buildActivity(Activity_MaintenancePay.class, intent).setup();
        // The total stays empty until the quote answer arrives, so a non-empty total means the
        // quote has loaded.
        await(() -> text(pay.get(), R.id.txtPriceTotal).length() > 0);
        return pay;
    }

    /** Taps the row of the garage or map that the screen opened for the request, and hands its result back as Android does. */
    private Activity pickFor(ActivityController<? extends Activity> screen, Class<? extends Activity> picker, int request, int row) {
        // The screen must just have started the picker for result with the expected request code;
        // otherwise the assertion fails.
        ShadowActivity.IntentForResult started = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals(request, started.requestCode);
        Activity list = Robolectric.buildActivity(picker, started.intent).setup().get();
        ListView view = list.findViewById(R.id.lvList);
        // Waits until the picker has loaded enough rows for the requested index.
        await(() -> view.getAdapter().getCount() > row);
        view.performItemClick(null, row, row);
        await(list::isFinishing);
        // Pause, receive, then resume follows the order Android uses when returning from a picker,
        // so the screen gets its result while paused and resumes afterwards.
        screen.pause();
        shadowOf(screen.get()).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        screen.resume();
        return list;
    }

    private static View row(Activity a, int list, int index) {
        // Reads a row straight from the container's children, which works for the LinearLayout
        // lists on the pay screen.
        return ((ViewGroup) a.findViewById(list)).getChildAt(index);
    }

    @Test
    public void scheduleLoadsTheCarAndItsItemsAndSelectsTheCurrentOne() throws Exception {
        Activity_MaintenanceManual manual = openManual();
        assertEquals("Brand A Line A", text(manual, R.id.txtCurrentCarName));
        assertEquals("1", server.requests.get(server.requests.size() - 1).form.get("car_id"));
        // items at 5000, 10000, 15000 and 20000 km; the car has run 12000
        assertEquals(2, ((ListView) manual.findViewById(R.id.lvList)).getSelectedItemPosition());
    }

    @Test
    public void scheduleItemShowsItsServicePrice() throws Exception {
        ListView list = openManual().findViewById(R.id.lvList);
        // getView builds a fresh view for item 2, the 15000 km item, instead of using the row on
        // screen.
        GridView items = list.getAdapter().getView(2, null, list).findViewById(R.id.ItemList);
        items.performItemClick(null, 0, 0);
        assertEquals("￥60.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtItemPrice)).getText().toString());
    }

    @Test
    public void carPickedInTheGarageIsLoadedByTheScheduleAndTheQuote() throws Exception {
        ActivityController<Activity_MaintenanceManual> manual = Robolectric.buildActivity(Activity_MaintenanceManual.class,
                new Intent().putExtra("car_id", 1)).setup();
        await(() -> ((ListView) manual.get().findViewById(R.id.lvList)).getAdapter().getCount() == 4);
        manual.get().findViewById(R.id.relCarInfo).performClick();
        // Request code 914 opens the garage, and row 1 is the second car.
        pickFor(manual, Activity_Garage.class, 914, 1);
        // Waits for both the new name and the schedule reload, so the request checked next is the
        // reload for car 2.
        await(() -> text(manual.get(), R.id.txtCurrentCarName).equals("Brand B Line B") && "maintenance/item_list".equals(lastPath()));
        assertEquals("2", server.requests.get(server.requests.size() - 1).form.get("car_id"));
        // Picking a car in the garage also stores it as the user's default car on the server.
        assertEquals(2, server.user.optInt("Default_Car_ID"));

        // The quote opened here requests car 2, following the choice made on the schedule.
        ActivityController<Activity_MaintenancePay> pay = payScreen();
        assertEquals("2", server.requests.get(server.requests.size() - 1).form.get("car_id"));
        pay.get().findViewById(R.id.relCarInfo).performClick();
        pickFor(pay, Activity_Garage.class, 914, 0);
        await(() -> text(pay.get(), R.id.txtCurrentCarName).equals("Brand A Line A") && "order/maintenance_query".equals(lastPath()));
        assertEquals("1", server.requests.get(server.requests.size() - 1).form.get("car_id"));
    }

    @Test
    public void carSwitchedInTheQuoteIsQuotedAndOrderedAtItsOwnMileage() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.openMaintenancePay(from, "", 32000, "", 1, server.cars.getJSONObject(0).toString());
        ActivityController<Activity_MaintenancePay> pay = Robolectric.buildActivity(Activity_MaintenancePay.class,
                shadowOf(from).getNextStartedActivity()).setup();
        await(() -> text(pay.get(), R.id.txtPriceTotal).length() > 0);
        // The quote asks for the mileage passed into the intent, 32000, and not the car's stored
        // 12000.
        assertEquals("32000", server.requests.get(server.requests.size() - 1).form.get("mileage"));
        pay.get().findViewById(R.id.relCarInfo).performClick();
        pickFor(pay, Activity_Garage.class, 914, 1);
        await(() -> text(pay.get(), R.id.txtCurrentCarName).equals("Brand B Line B") && "order/maintenance_query".equals(lastPath()));
        // After the switch the quote is asked with -1 instead of the 32000 given for the first
        // car. The order below then sends 81000, which the test takes as the second car's own
        // mileage.
        assertEquals("-1", server.requests.get(server.requests.size() - 1).form.get("mileage"));
        ((TextView) pay.get().findViewById(R.id.txtMobile)).setText("13800000001");
        pay.get().findViewById(R.id.txtEnter).performClick();
        await(() -> server.requests.stream().anyMatch(r -> r.path.equals("order/maintenance_add")));
        // findFirst takes the first order request, which here is the only one.
        assertEquals("81000", server.requests.stream().filter(r -> r.path.equals("order/maintenance_add")).findFirst().get().form.get("mileage"));
    }

    @Test
    public void mileageDialogRefusesAnEmptyMileageAndSavesANewOne() throws Exception {
        Activity_MaintenanceManual manual = openManual();
        ListView list = manual.findViewById(R.id.lvList);
        list.getAdapter().getView(2, null, list).findViewById(R.id.ItemMaintenanceGo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView mileage = dialog.findViewById(R.id.txtMileage);
        // The dialog opens prefilled with the current car's 12000 km.
        assertEquals("12000", mileage.getText().toString());

        mileage.setText("");
        dialog.findViewById(R.id.txtEnter).performClick();
        assertEquals("请输入当前公里数", ShadowToast.getTextOfLatestToast());
        // The empty value is refused with a toast and the dialog stays open.
        assertTrue(dialog.isShowing());

        mileage.setText("17000");
        dialog.findViewById(R.id.txtEnter).performClick();
        await(() -> !dialog.isShowing());
        // The new mileage is saved on the server and in AppState alike.
        assertEquals(17000, server.cars.optJSONObject(0).optInt("Mileage"));
        assertEquals(17000, AppState.Car.mileage);
        // the schedule reloads: the current item is now the one at 20000 km
        await(() -> "maintenance/item_list".equals(lastPath()) && list.getSelectedItemPosition() == 3);
    }

    @Test
    public void quoteTotalFollowsTickedItemsAndCouponsAndKeepsOneToPay() throws Exception {
        Activity_MaintenancePay pay = openPay();
        assertEquals("order/maintenance_query", lastPath());
        // mandatory: item 1 (20 + oil 50) and service 3 (60); the 10 coupon is picked: 130 - 10
        assertEquals(2, ((ViewGroup) pay.findViewById(R.id.linItemList_Must)).getChildCount());
        // There are two rows because the mandatory item 1 and service 3 each fill one row.
        assertEquals("120.00", text(pay, R.id.txtPriceTotal));

        row(pay, R.id.linItemList_Optional, 0).findViewById(R.id.vItemCheck).performClick();
        // Ticking the first optional item raises the total from 120 to 310, so that item adds 190.
        assertEquals("310.00", text(pay, R.id.txtPriceTotal));
        View coupon = row(pay, R.id.linCouponList, 0).findViewById(R.id.cbCheck);
        coupon.performClick();
        // Clicking the picked coupon unticks it, so its 10 comes back: 130 + 190 = 320.
        assertEquals("320.00", text(pay, R.id.txtPriceTotal));

        // nothing ticked: the coupon is dropped and cannot be ticked, since 1 must remain to pay
        row(pay, R.id.linItemList_Optional, 0).findViewById(R.id.vItemCheck).performClick();
        row(pay, R.id.linItemList_Must, 0).findViewById(R.id.vItemCheck).performClick();
        row(pay, R.id.linItemList_Must, 1).findViewById(R.id.vItemCheck).performClick();
        // With every row unticked the total is 0. The coupon is refused and the toast shows, since
        // at least 1 must remain to pay.
        coupon.performClick();
        assertEquals("每个订单至少需要支付1元", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00", text(pay, R.id.txtPriceTotal));
        ((TextView) pay.findViewById(R.id.txtMobile)).setText("13800000001");
        pay.findViewById(R.id.txtEnter).performClick();
        assertEquals("请选择保养项目(每笔订单除去红包至少支付 ￥1.00 元)", ShadowToast.getTextOfLatestToast());
        // The refused submit sent no order, so the last request is still the quote.
        assertEquals("order/maintenance_query", lastPath());
    }

    @Test
    public void modeDialogPicksDeliveryOrStoreAndTheAddressComesFromTheListOrTheMap() throws Exception {
        ActivityController<Activity_MaintenancePay> screen = payScreen();
        Activity_MaintenancePay pay = screen.get();
        ShadowActivity shadow = shadowOf(pay);
        pay.findViewById(R.id.txtMaintenanceMode).performClick();
        Dialog modes = ShadowDialog.getLatestDialog();
        assertTrue(modes.isShowing());
        modes.findViewById(R.id.linMaintenanceMode_Express).performClick();
        // Choosing delivery re-asks the quote with mode 2 and fills the address from the default
        // consignee.
        await(() -> text(pay, R.id.txtMaintenanceMode).contains("邮寄到家"));
        assertFalse(modes.isShowing());
        assertEquals("2", server.requests.get(server.requests.size() - 1).form.get("mode"));
        assertEquals("P-C-D", text(pay, R.id.txtMaintenanceAddress));

        pay.findViewById(R.id.linMaintenanceMode_Edit).performClick();
        ShadowActivity.IntentForResult consignee = shadow.getNextStartedActivityForResult();
        // Request code 912 opens the address list. Its result JSON is shown as
        // Province-City-County.
        assertEquals(912, consignee.requestCode);
        shadow.receiveResult(consignee.intent, Activity.RESULT_OK, new Intent().putExtra("Address",
                "{\"Consignee_ID\":2,\"Name\":\"N\",\"Phone\":\"1\",\"Province_Name\":\"P2\",\"City_Name\":\"C2\",\"County_Name\":\"D2\"}"));
        assertEquals("P2-C2-D2", text(pay, R.id.txtMaintenanceAddress));

        pay.findViewById(R.id.txtMaintenanceMode).performClick();
        // Clicks on the dialog captured earlier, so this relies on the screen showing the same
        // Dialog instance again.
        modes.findViewById(R.id.linMaintenanceMode_Store).performClick();
        await(() -> text(pay, R.id.txtMaintenanceMode).contains("到店保养"));
        assertEquals("1", server.requests.get(server.requests.size() - 1).form.get("mode"));
        pay.findViewById(R.id.linMaintenanceMode_Edit).performClick();
        // Request code 903 opens the map, and row 2 is Store 3. The address text starts with a
        // space before the store name.
        pickFor(screen, Activity_Map.class, 903, 2);
        assertEquals(" Store 3", text(pay, R.id.txtMaintenanceAddress));
        ((TextView) pay.findViewById(R.id.txtMobile)).setText("13800000001");
        pay.findViewById(R.id.txtEnter).performClick();
        await(() -> "order/maintenance_add".equals(lastPath()));
        // For store service, mode_id carries the picked store's Store_ID.
        assertEquals("3", server.requests.get(server.requests.size() - 1).form.get("mode_id"));
    }

    @Test
    public void merchandisePanelListsAndChangesTheDefaultMerchandise() throws Exception {
        Activity_MaintenancePay pay = openPay();
        // Tapping the item's content opens the merchandise panel and loads the two products for
        // that item.
        row(pay, R.id.linItemList_Must, 0).findViewById(R.id.vItemContext).performClick();
        ListView list = pay.findViewById(R.id.lvMerchandiseList);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.vMerchandiseContent).getVisibility());

        // Picking the second product hides the panel and sends its id. The total then rises by 50
        // over the 120 quote, to 170.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        await(() -> pay.findViewById(R.id.vMerchandiseContent).getVisibility() == View.GONE);
        assertEquals("2", server.requests.get(server.requests.size() - 1).form.get("merchandise_id"));
        assertEquals("Oil 2", text(row(pay, R.id.linItemList_Must, 0), R.id.txtItemMerchandise));
        assertEquals("170.00", text(pay, R.id.txtPriceTotal));
    }

    @Test
    public void aMerchandiseWithoutStockIsListedWithoutAPrice() throws Exception {
        // The second product loses its Stock field before the screen loads, so its stock text
        // stays empty.
        server.merchandise.optJSONObject(1).remove("Stock");
        Activity_MaintenancePay pay = openPay();
        row(pay, R.id.linItemList_Must, 0).findViewById(R.id.vItemContext).performClick();
        ListView list = pay.findViewById(R.id.lvMerchandiseList);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("", text(list.getAdapter().getView(1, null, list), R.id.ItemStock));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private Activity_MaintenancePay submit() throws Exception {
        Activity_MaintenancePay pay = openPay();
        ((TextView) pay.findViewById(R.id.txtMobile)).setText("13800000001");
        pay.findViewById(R.id.txtEnter).performClick();
        // Waits for both the order request and its toast, so callers can read the toast at once.
        await(() -> "order/maintenance_add".equals(lastPath()) && ShadowToast.shownToastCount() > 0);
        return pay;
    }

    @Test
    public void quoteWithoutACarOpensTheCarFormAndLeavesWhenNoneIsAdded() throws Exception {
        // No current car, so the quote cannot load.
        AppState.applyCar(null);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.openMaintenancePay(from, "");
        ActivityController<Activity_MaintenancePay> pay =
                Robolectric.buildActivity(Activity_MaintenancePay.class, shadowOf(from).getNextStartedActivity()).setup();
        assertEquals(Activity_CarAdd.class.getName(), shadowOf(pay.get()).getNextStartedActivity().getComponent().getClassName());
        // Coming back with AppState still holding no car makes the screen finish.
        pay.pause().resume();
        assertTrue(pay.get().isFinishing());
    }

    @Test
    public void submitCreatesTheOrderAndShowsTheUnpaidAnswer() throws Exception {
        Activity_MaintenancePay pay = submit();
        BackendServer.Request order = server.requests.get(server.requests.size() - 1);
        // Pay type 1 is sent when no other payment row is tapped. The default coupon goes as "1",
        // and item 3 appears inside the JSON item list.
        assertEquals("1", order.form.get("pay_type"));
        assertEquals("1", order.form.get("redpackage_list"));
        assertTrue(order.form.get("maintenance_list").contains("\"Maintenance_ID\":3"));
        // With the payment stub left unpaid, this toast shows and the screen stays open.
        assertEquals("-2unpaid", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
    }

    private Activity_OrderMaintainInfo openedOrder(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(Activity_OrderMaintainInfo.class.getName(), next.getComponent().getClassName());
        Activity_OrderMaintainInfo order = Robolectric.buildActivity(Activity_OrderMaintainInfo.class, next).setup().get();
        // Waits until the loaded order shows the id that was passed in the intent.
        await(() -> text(order, R.id.txtOrderID).equals(next.getStringExtra("OrderID")));
        return order;
    }

    @Test
    public void paidOrderShowsTheQuotedTotalPhoneStoreAndPaidState() throws Exception {
        // Makes the payment stub report success, so the screen finishes and opens the order.
        WXAPIFactory.setPaidForTest(true);
        Activity_MaintenancePay pay = openPay();
        // The phone is filled in by the screen itself here, unlike in the tests that type it.
        assertEquals("13800000001", text(pay, R.id.txtMobile));
        pay.findViewById(R.id.linMaintenanceMode_Edit).performClick();
        ShadowActivity.IntentForResult map = shadowOf(pay).getNextStartedActivityForResult();
        // Hands the store result back directly, without the pause and resume that pickFor
        // performs.
        shadowOf(pay).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("Store",
                "{\"Store_ID\":3,\"Store_Name\":\"Store 3\",\"County_Name\":\"D3\",\"Phone\":\"2\"}"));
        assertEquals("120.00", text(pay, R.id.txtPriceTotal));
        pay.findViewById(R.id.txtEnter).performClick();
        await(pay::isFinishing);
        Activity_OrderMaintainInfo order = openedOrder(pay);
        // The order screen shows the total without decimals.
        assertEquals("120", text(order, R.id.txtPriceTotal));
        assertEquals("13800000001", text(order, R.id.txtPhone));
        assertEquals("到店保养: Store 3", text(order, R.id.txtStoreName));
        assertEquals("Paid", text(order, R.id.txtStatusText));
        order.findViewById(R.id.vMaintenanceMode).performClick();
        Intent store = shadowOf(order).getNextStartedActivity();
        assertEquals(Activity_StoreInfo.class.getName(), store.getComponent().getClassName());
        // Tapping the mode row opens the store page for the order's store, id 3.
        assertEquals(3, store.getIntExtra("StoreID", 0));
    }

    @Test
    public void quoteIsPaidByAlipayAndLeftUnpaid() throws Exception {
        Activity_MaintenancePay pay = openPay();
        // Tapping this payment row changes pay_type to 2 and routes payment through the PayTask
        // stub.
        pay.findViewById(R.id.relPay_Alipay).performClick();
        pay.findViewById(R.id.txtEnter).performClick();
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("6001unpaid", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        BackendServer.Request sent = server.requests.get(server.requests.size() - 1);
        assertEquals("2", sent.form.get("pay_type"));
        // The order string given to the PayTask stub carries the screen's order id as
        // out_trade_no.
        assertTrue(PayTask.sent.get(PayTask.sent.size() - 1).contains("out_trade_no=\"" + pay.orderId + "\""));
        // The unpaid order is stored on the server with status value 3.
        assertEquals(3, server.orders.getJSONObject(0).getJSONObject("Status").getInt("Value"));
    }

    @Test
    public void unpaidOrderEditedIsUpdatedWithItsCouponAndAddress() throws Exception {
        Activity_MaintenancePay pay = openPay();
        // Submits the quote as loaded, with the phone the screen filled in.
        pay.findViewById(R.id.txtEnter).performClick();
        await(() -> ShadowToast.shownToastCount() > 0);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Reopening the order and tapping edit starts a pay screen holding the order's items and
        // coupon.
        AppUtils.openOrderMaintainInfo(from, pay.orderId);
        Activity_OrderMaintainInfo order = openedOrder(from);
        order.findViewById(R.id.txtButtonEdit).performClick();
        Activity_MaintenancePay edit = Robolectric.buildActivity(Activity_MaintenancePay.class,
                shadowOf(order).getNextStartedActivity()).setup().get();
        // the order's items and its coupon are offered again: 130 - 10
        await(() -> text(edit, R.id.txtPriceTotal).equals("120.00"));
        edit.findViewById(R.id.txtMaintenanceMode).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linMaintenanceMode_Express).performClick();
        await(() -> text(edit, R.id.txtMaintenanceMode).contains("邮寄到家"));
        row(edit, R.id.linItemList_Optional, 0).findViewById(R.id.vItemCheck).performClick();
        edit.findViewById(R.id.txtEnter).performClick();
        // More than one toast means the edited order was submitted as well.
        await(() -> ShadowToast.shownToastCount() > 1);

        // Still one order, so the edit updated the existing order instead of adding a new one.
        assertEquals(1, server.orders.length());
        AppUtils.openOrderMaintainInfo(from, pay.orderId);
        Activity_OrderMaintainInfo updated = openedOrder(from);
        // The optional item adds 190 to the 120, while the coupon stays applied.
        assertEquals("310", text(updated, R.id.txtPriceTotal));
        // The delivery address from the default consignee replaces the store.
        assertEquals("邮寄到家: Driver PCDRoad 1", text(updated, R.id.txtStoreName));
        // the coupon is used up: a new quote no longer offers it
        assertEquals("130.00", text(openPay(), R.id.txtPriceTotal));
    }

    @Test
    public void quoteTicksTheItemsDueAtTheMileageAsked() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The quote is asked for 29000 km instead of the car's stored 12000.
        AppUtils.openMaintenancePay(from, "", 29000, "", -1);
        Activity_MaintenancePay pay = Robolectric.buildActivity(Activity_MaintenancePay.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // the next service is at 30000 km: the 5000, 10000 and 15000 km items are due
        await(() -> ((ViewGroup) pay.findViewById(R.id.linItemList_Must)).getChildCount() == 3);
        assertEquals("29000", server.requests.get(server.requests.size() - 1).form.get("mileage"));
    }
}
