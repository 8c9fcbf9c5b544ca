/*
 * Drives the order and member-card screens under Robolectric against a local BackendServer. Each
 * test gets a fresh server, and the app finds it through a system property that is set in
 * startServer and cleared in stopServer. Tests seed orders straight into server.orders or place
 * them through OrderApi and UserApi. They open a screen by capturing the Intent that AppUtils
 * starts from a throwaway host activity, and wait for the asynchronous load with ScreenWait.await.
 * They then check the displayed text and the forms the server recorded for each request path.
 */
package com.dalveria.activity;

import static com.dalveria.activity.ScreenWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cloud.app.BackendServer;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalveria.R;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.dalveria.api.OrderApi;
import com.dalveria.api.UserApi;
import com.dalveria.utils.AppUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    /**
     * Created anew for every test, so orders and recorded requests never carry over from one test
     * to the next.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer();
        // Set before any screen or API call runs, because requests are built against this host;
        // clearing it in stopServer keeps a closed server's address out of later tests.
        System.setProperty("dalveria.api.host", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.close();
        System.clearProperty("dalveria.api.host");
    }

    /** A maintenance order placed as the pay screen places it: oil (2 x 4L) and a service item. */
    private String placeMaintenanceOrder() {
        // Mode 1 with two maintenance entries: the first buys stock 1 twice, and the second
        // carries no merchandise. The screens therefore show one item with a quantity and one
        // without.
        ContentValues v = new ContentValues();
        v.put("car_id", 1);
        v.put("mode", 1);
        v.put("maintenance_list", "[{\"Maintenance_ID\":1,\"Merchandise_ID\":1,\"Merchandise_Stock\":"
                + "[{\"Stock_ID\":1,\"Count\":2}]},{\"Maintenance_ID\":3}]");
        // optString yields an empty string if the response has no Order_ID, so a failed submit
        // shows up later as an order that cannot be found.
        return OrderApi.getInstance().submitPay(v).optString("Order_ID");
    }

    private JSONObject serverOrder(String id) {
        // Returns the stored JSONObject itself, not a copy, so the tests below edit it in place to
        // change an order's status or report before a screen loads it.
        for (int i = 0; i < server.orders.length(); i++)
            if (server.orders.optJSONObject(i).optString("Order_ID").equals(id)) return server.orders.optJSONObject(i);
        throw new AssertionError("no order " + id);
    }

    private List<Map<String, String>> got(String path) {
        List<Map<String, String>> forms = new ArrayList<>();
        // Iterates under the list's own lock, which keeps the loop consistent while requests are
        // being recorded. Forms come back in recorded order, so get(0) is the first call to that
        // path.
        synchronized (server.requests) {
            for (BackendServer.Request r : server.requests) if (r.path.equals(path)) forms.add(r.form);
        }
        return forms;
    }

    /** Opens a screen the way the app does: AppUtils starts it from another screen. */
    private <T extends Activity> T open(Consumer<Activity> opener, Class<T> screen) {
        // The plain Activity serves only as the caller whose startActivity Robolectric captures.
        // The screen is then built from the captured Intent, so it sees exactly the extras
        // AppUtils put.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        opener.accept(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        // Fails at once if the opener started a different screen, before any setup runs on the
        // wrong class.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, which is where its load
        // begins.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The screen that a tap on another screen starts. */
    private <T extends Activity> T open(Consumer<Activity> tap, Activity from, Class<T> screen) {
        // Same as the other overload, but the tap happens on a screen that is already open. If the
        // tap starts nothing, getNextStartedActivity returns null and the next line throws.
        tap.accept(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void confirm(Dialog dialog) {
        // Asserting that the dialog is showing first keeps a click on a hidden dialog's button
        // from passing unnoticed.
        assertTrue(dialog.isShowing());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /** Opens an order the server does not have yet; once it has it, the load error's retry shows it and closes. */
    private void failedLoadIsRetriedAndItsDialogCloses(Consumer<Activity> opener, Class<? extends Activity> screen,
                                                       JSONObject order) {
        // The screen opens before the server has the order, so its first load fails and raises a
        // SweetAlertDialog.
        Activity retried = open(opener, screen);
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        Dialog error = ShadowDialog.getLatestDialog();
        // The order is added only after the error dialog is up, so the load can succeed only
        // through the retry that the confirm button triggers.
        server.orders.put(order);
        confirm(error);
        await(() -> order.optString("Order_ID").equals(text(retried, R.id.txtOrderID)));
        // The retry must also dismiss the error dialog, not just show the order behind it.
        assertFalse(error.isShowing());
    }

    @Test
    public void maintenanceOrderShowsItemsAndIsCancelledAfterConfirming() throws Exception {
        String id = placeMaintenanceOrder();
        Activity_OrderMaintainInfo screen = open(a -> AppUtils.openOrderMaintainInfo(a, id), Activity_OrderMaintainInfo.class);
        await(() -> id.equals(text(screen, R.id.txtOrderID)));
        assertEquals("Unpaid", text(screen, R.id.txtStatusText));
        // labour 20 + 2 x 50 oil, and the service item's 60
        assertEquals("180", text(screen, R.id.txtPriceTotal));
        GridView grid = (GridView) screen.findViewById(R.id.mgvMaintenanceList);
        // Two grid cells, one for each maintenance entry placed by placeMaintenanceOrder.
        assertEquals(2, grid.getCount());
        View oil = grid.getAdapter().getView(0, null, grid), service = grid.getAdapter().getView(1, null, grid);
        assertEquals("Item 1", text(oil, R.id.txtItemName));
        // Two units of a 4L stock are shown as 8L.
        assertEquals("8L", text(oil, R.id.txtItemNum));
        // The oil cell's 120 is the 20 labour plus 2 x 50 oil, which leaves 60 for the service
        // item in the 180 total.
        assertEquals("120", text(oil, R.id.txtItemPrice));
        // The service entry has no stock, so its quantity view is hidden rather than left empty.
        assertEquals(View.GONE, service.findViewById(R.id.txtItemNum).getVisibility());

        screen.findViewById(R.id.txtButtonCancel).performClick();
        // The cancel button only asks for confirmation; no request goes out until the dialog is
        // confirmed.
        assertTrue(got("order/cancel").isEmpty());
        confirm(ShadowDialog.getLatestDialog());
        await(screen::isFinishing);
        assertEquals(id, got("order/cancel").get(0).get("order_id"));
        // Status value 2 is what the server records for a cancelled order.
        assertEquals(2, serverOrder(id).optJSONObject("Status").optInt("Value"));

        // Copying through toString leaves the cancelled order untouched while giving the retry
        // check an order under a new id, M1.
        failedLoadIsRetriedAndItsDialogCloses(a -> AppUtils.openOrderMaintainInfo(a, "M1"), Activity_OrderMaintainInfo.class,
                new JSONObject(serverOrder(id).toString()).put("Order_ID", "M1"));
    }

    @Test
    public void closingTheEvaluateDialogKeepsTheOrderAndEnterSendsTheAppraisal() throws Exception {
        String id = placeMaintenanceOrder();
        // Status 9 is set on the server's copy before the screen opens, so the screen loads in the
        // state that offers the evaluate button.
        serverOrder(id).optJSONObject("Status").put("Value", 9).put("Text", "Evaluate");
        Activity_OrderMaintainInfo screen = open(a -> AppUtils.openOrderMaintainInfo(a, id), Activity_OrderMaintainInfo.class);
        await(() -> "Evaluate".equals(text(screen, R.id.txtStatusText)));

        screen.findViewById(R.id.txtButtonEvaluate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Closing must only hide the dialog. The next click reopens the same dialog instance,
        // which is checked through the same reference.
        dialog.findViewById(R.id.txtClose).performClick();
        assertFalse(dialog.isShowing());
        screen.findViewById(R.id.txtButtonEvaluate).performClick();
        assertTrue(dialog.isShowing());
        // This choice is sent as appraisal 2, as checked below.
        dialog.findViewById(R.id.txtCommentBad).performClick();
        ((EditText) dialog.findViewById(R.id.txtComment)).setText("Too slow");
        dialog.findViewById(R.id.txtEnter).performClick();

        await(() -> "Complete".equals(text(screen, R.id.txtStatusText)));
        assertFalse(dialog.isShowing());
        // Submitting an appraisal must not cancel the order.
        assertTrue(got("order/cancel").isEmpty());
        Map<String, String> sent = got("order/comment").get(0);
        assertEquals("2", sent.get("appraisal"));
        assertEquals("Too slow", sent.get("content"));
    }

    @Test
    public void packageOrderShowsStagesAndConsumedItemsAndIsCancelledAfterConfirming() throws Exception {
        // Create and Task are complete and Merchandise is current; the other five stages are empty
        // objects. The status text comes from this stage map rather than from a numeric value.
        JSONObject done = new JSONObject().put("Complete", true), current = new JSONObject().put("Current", true);
        JSONObject stages = new JSONObject().put("Create", done).put("Task", done).put("Merchandise", current);
        for (String s : new String[]{"Construction", "Completion", "Clearing", "Cash", "Factory"}) stages.put(s, new JSONObject());
        server.orders.put(new JSONObject().put("Order_ID", "P7").put("Order_No", "P7").put("Status", stages)
                .put("Store_Name", "Store 1").put("Item_List", new JSONArray().put(new JSONObject()
                        .put("Item_Name", "Wash").put("Service_RealAmt", 30).put("Settlement_Type", 1)))
                .put("Package_List", new JSONArray()
                        .put(new JSONObject().put("Item_Name", "Wash").put("Count_Used", 1).put("Price_Used", 30))
                        .put(new JSONObject().put("Item_Name", "Wax").put("Count_Used", 2).put("Price_Used", 45.5))));
        Activity_OrderPackageInfo screen = open(a -> AppUtils.openOrderPackageInfo(a, "P7"), Activity_OrderPackageInfo.class);
        await(() -> "P7".equals(text(screen, R.id.txtOrderID)));
        assertEquals("订单已派工", text(screen, R.id.txtStatusText));
        // Service_RealAmt 30 appears as 30.0, formatted as a double.
        assertEquals("30.0", text(screen, R.id.txtOrderServiceAmt));
        ListView consumed = (ListView) screen.findViewById(R.id.lvOrderConsume);
        assertEquals(2, consumed.getCount());
        assertEquals("Wax", text(consumed.getAdapter().getView(1, null, consumed), R.id.txtConsumeName));
        // 75.5 is the sum of Price_Used, 30 + 45.5; Count_Used is not multiplied in.
        assertEquals("75.5", text(screen, R.id.txtOrderConsumeAmt));
        // pulled to refresh: the list is bound again and the total stays the same
        screen.reloadConfirm();
        // Two calls mean the first load and the reload both fetched the package; the total is
        // checked again so a rebind cannot add the amounts twice.
        await(() -> got("package/user_package_info").size() == 2);
        assertEquals("75.5", text(screen, R.id.txtOrderConsumeAmt));

        screen.findViewById(R.id.txtButtonCancel).performClick();
        assertTrue(got("order/cancel").isEmpty());
        confirm(ShadowDialog.getLatestDialog());
        await(screen::isFinishing);
        assertEquals("P7", got("order/cancel").get(0).get("order_id"));
    }

    @Test
    public void reportShowsSystemsAndScrollsToTheTappedSection() throws Exception {
        String id = placeMaintenanceOrder();
        // Marks only the front brake pads as exceptional, so the brake system is flagged while
        // drive and the rear pads stay normal.
        serverOrder(id).put("Report_Exceptions", new JSONArray().put("BreakPadsFray_Front"));
        Activity_OrderReport screen = open(a -> AppUtils.openOrderReport(a, id), Activity_OrderReport.class);
        await(() -> text(screen, R.id.txtSystemBrake).contains("SystemBrake"));
        // A section's heading starts with a warning icon if any of its items is exceptional, and
        // with a check icon otherwise.
        assertTrue(text(screen, R.id.txtSystemBrake).startsWith(String.valueOf(FontAwesomeIcons.fa_exclamation.character())));
        assertTrue(text(screen, R.id.txtSystemDrive).startsWith(String.valueOf(FontAwesomeIcons.fa_check.character())));
        int bad = screen.getResources().getColor(R.color.order_report_exception);
        assertEquals(bad, ((TextView) screen.findViewById(R.id.txtBreakPadsFray_Front)).getCurrentTextColor());
        assertEquals(screen.getResources().getColor(R.color.order_report_normal),
                ((TextView) screen.findViewById(R.id.txtBreakPadsFray_End)).getCurrentTextColor());

        // The retry check runs on a second report screen; the first screen stays open for the
        // scroll check below.
        failedLoadIsRetriedAndItsDialogCloses(a -> AppUtils.openOrderReport(a, "R1"), Activity_OrderReport.class,
                new JSONObject().put("Order_ID", "R1"));

        ScrollView scroll = (ScrollView) screen.findViewById(R.id.scrollView);
        screen.findViewById(R.id.linSystemBrake).performClick();
        // The scroll is posted to the main looper, so it must be idled before the position is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        int top = screen.findViewById(R.id.goSystemBrake).getTop();
        // A positive top keeps the equality below from passing trivially when both values are 0.
        assertTrue(top > 0);
        assertEquals(top, scroll.getScrollY());
    }

    @Test
    public void serviceOrderShowsItsStoreAndTakesAComment() throws Exception {
        ContentValues v = new ContentValues();
        // Service 101 belongs to store 1, which the store link below carries as its StoreID extra.
        v.put("service_id", 101);
        String id = new UserApi().addServiceOrder(v).optString("Order_ID");
        Activity_OrderServiceInfo screen = open(a -> AppUtils.openOrderServiceInfo(a, id), Activity_OrderServiceInfo.class);
        await(() -> "Store 1".equals(text(screen, R.id.txtStoreName)));
        assertEquals("Wash", text(screen, R.id.txtServiceName));

        screen.findViewById(R.id.vMaintenanceMode).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_StoreInfo.class.getName(), store.getComponent().getClassName());
        assertEquals(1, store.getIntExtra("StoreID", 0));

        // an empty comment is sent as the default praise
        screen.findViewById(R.id.rbfaceevaluate2).performClick();
        screen.findViewById(R.id.txtButtonSub).performClick();
        // The comment footer is hidden once the server accepts the comment.
        await(() -> screen.findViewById(R.id.linFooter).getVisibility() == View.GONE);
        Map<String, String> sent = got("order/comment").get(0);
        assertEquals(id, sent.get("order_id"));
        assertEquals("2", sent.get("appraisal"));
        assertEquals("很满意，服务很好", sent.get("content"));
        // The screen shows the default text that was sent, not the empty field.
        assertEquals("很满意，服务很好", text(screen, R.id.txtComment));
    }

    private static String row(ListView list, int position) {
        // Builds a fresh row view for the position and reads its item name.
        return text(list.getAdapter().getView(position, null, list), R.id.txtItemName);
    }

    @Test
    public void orderListOpensEachKindOfOrderAndListsBookingsLast() throws Exception {
        ContentValues booking = new ContentValues(), service = new ContentValues(), card = new ContentValues();
        booking.put("store_id", 2);
        booking.put("service_id", 201);
        // The booking is for store 2, which lets its row be told apart from the store 1 service
        // order.
        String booked = new UserApi().addAppointment(booking).optString("Order_ID");
        String maintenance = placeMaintenanceOrder();
        service.put("service_id", 101);
        String serviceId = new UserApi().addServiceOrder(service).optString("Order_ID");
        card.put("package_id", 1);
        String cardNo = new UserApi().buyPackage(card).optString("Order_No");

        Activity_OrderList list = open(AppUtils::openOrderList, Activity_OrderList.class);
        ListView rows = (ListView) list.findViewById(R.id.lvList);
        // One row for each of the four orders placed above.
        await(() -> rows.getAdapter().getCount() == 4);
        // the booking keeps the store and service it was made for
        assertTrue(row(rows, 3).endsWith("Store 2 Wash"));
        // each row names what it is and shows its status as its detail screen does
        assertTrue(row(rows, 0).endsWith(" 到店保养"));
        // Only the package card's row, index 2, shows a stage text; the others show Unpaid.
        String[] status = {"Unpaid", "Unpaid", "订单已开始", "Unpaid"};
        for (int i = 0; i < 4; i++) assertEquals(status[i], text(rows.getAdapter().getView(i, null, rows), R.id.txtItemValue));
        // Each entry holds the screen class, the extra key and the expected id. The package screen
        // reads Order_ID and is given the card's Order_No, while the other screens read OrderID.
        String[][] opened = {{Activity_OrderMaintainInfo.class.getName(), "OrderID", maintenance},
                {Activity_OrderServiceInfo.class.getName(), "OrderID", serviceId},
                {Activity_OrderPackageInfo.class.getName(), "Order_ID", cardNo},
                {Activity_OrderServiceInfo.class.getName(), "OrderID", booked}};
        for (int i = 0; i < 4; i++) {
            // The position is passed as the row id too, and no row view is needed for the list's
            // click handling.
            rows.performItemClick(null, i, i);
            Intent next = shadowOf(list).getNextStartedActivity();
            assertEquals(opened[i][0], next.getComponent().getClassName());
            assertEquals(opened[i][2], next.getStringExtra(opened[i][1]));
        }
    }

    @Test
    public void memberCardIsBrowsedBoughtUnpaidThenPaidAndOpens() throws Exception {
        Activity_MemberCardMoreList more = open(AppUtils::openMemberCardMoreList, Activity_MemberCardMoreList.class);
        ListView cards = (ListView) more.findViewById(R.id.lvList);
        // The server lists one card for sale.
        await(() -> cards.getAdapter().getCount() == 1);
        Activity_MemberCardInfo info = open(a -> cards.performItemClick(null, 0, 0), more, Activity_MemberCardInfo.class);
        await(() -> "Card".equals(text(info, R.id.txtPackageName)));
        // The first child of the item list is the card's first included service.
        assertEquals("Wash x10", text(((android.view.ViewGroup) info.findViewById(R.id.linItemList)).getChildAt(0), R.id.txtItemName));
        Activity_MemberCardPay pay = open(a -> info.findViewById(R.id.txtEnter).performClick(), info, Activity_MemberCardPay.class);
        await(() -> "300".equals(text(pay, R.id.txtPackageAmt)));

        // The first pay attempt runs with payment not completed, so the screen reports it with a
        // toast and stays open.
        pay.findViewById(R.id.txtEnter).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("-2 unpaid", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // The payment factory's test flag makes the next attempt succeed. It is reset in finally
        // because the flag is static and would otherwise leak into later tests.
        WXAPIFactory.setPaidForTest(true);
        try {
            pay.findViewById(R.id.txtEnter).performClick();
            await(pay::isFinishing);
        } finally {
            WXAPIFactory.setPaidForTest(false);
        }
        // A successful payment finishes the pay screen and opens the new package order.
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(Activity_OrderPackageInfo.class.getName(), next.getComponent().getClassName());
        Activity_OrderPackageInfo order = Robolectric.buildActivity(Activity_OrderPackageInfo.class, next).setup().get();
        await(() -> next.getStringExtra("Order_ID").equals(text(order, R.id.txtOrderID)));
        assertEquals("订单已收银", text(order, R.id.txtStatusText));
        // The card's 300 price appears as the order's service amount, formatted as a double.
        assertEquals("300.0", text(order, R.id.txtOrderServiceAmt));
        assertFalse(order.isFinishing());

        // the paid card is the user's and among its trades; the unpaid one is not
        Activity_MemberCardMyList mine = open(AppUtils::openMemberCardMyList, Activity_MemberCardMyList.class);
        ListView owned = (ListView) mine.findViewById(R.id.lvList), trades = (ListView) mine.findViewById(R.id.lvTrade);
        await(() -> owned.getAdapter().getCount() == 1 && trades.getAdapter().getCount() == 1);
        // The trade row's value is the paid order's id, so only the second, paid attempt became a
        // trade.
        assertEquals(next.getStringExtra("Order_ID"), text(trades.getAdapter().getView(0, null, trades), R.id.txtItemValue));
        owned.performItemClick(null, 0, 0);
        assertEquals(next.getStringExtra("Order_ID"), shadowOf(mine).getNextStartedActivity().getStringExtra("Order_ID"));
    }

    @Test
    public void cardTradesOpenTheirPackageOrder() throws Exception {
        // An order with a package list but no status: it appears only as a trade, since the
        // owned-card list stays empty.
        server.orders.put(new JSONObject().put("Order_ID", "P8").put("Order_No", "P8").put("Store_Name", "Store 1")
                .put("Package_List", new JSONArray().put(new JSONObject().put("Item_Name", "Wash").put("Price_Used", 30))));
        Activity_MemberCardMyList mine = open(AppUtils::openMemberCardMyList, Activity_MemberCardMyList.class);
        ListView trades = (ListView) mine.findViewById(R.id.lvTrade);
        await(() -> trades.getAdapter().getCount() == 1);
        assertEquals(0, ((ListView) mine.findViewById(R.id.lvList)).getAdapter().getCount());
        trades.performItemClick(null, 0, 0);
        assertEquals("P8", shadowOf(mine).getNextStartedActivity().getStringExtra("Order_ID"));
    }

    @Test
    public void anOrderTheBackendRefusesClosesTheServiceScreenWithItsMessage() throws Exception {
        // The server has no order 999. The screen closes itself and shows a toast containing the
        // id instead of an empty screen.
        Activity_OrderServiceInfo screen = open(a -> AppUtils.openOrderServiceInfo(a, "999"), Activity_OrderServiceInfo.class);
        await(screen::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("999"));
    }
}
