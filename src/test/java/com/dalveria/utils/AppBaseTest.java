/*
 * Checks the shared helpers against a BackendServer started per test: UserApi and OrderApi calls
 * and the AppState they fill, HTTP errors turned into exception messages, the error dialog, the
 * AppUtils navigation methods, payment callbacks and image loading. stopServer clears the API host
 * property and the WeChat paid flag, so a test that sets the flag does not leak it.
 */
package com.dalveria.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import cloud.app.BackendServer;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalveria.activity.Activity_Backlog;
import com.dalveria.activity.Activity_Garage;
import com.dalveria.activity.Activity_Map;
import com.dalveria.activity.Activity_StoreInfo;
import com.dalveria.api.HttpHelper;
import com.dalveria.api.OrderApi;
import com.dalveria.api.UserApi;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppBaseTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer();
        System.setProperty("dalveria.api.host", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.close();
        System.clearProperty("dalveria.api.host");
        WXAPIFactory.setPaidForTest(false);
    }

    @Test
    public void userApiAndOrderApiAreAnsweredByTheBackend() {
        // One load fills AppState with the user, the current car, that car's info and the selected
        // employee, as the asserts below check.
        new UserApi().loadUserInfo();
        assertEquals(1, AppState.userInfo.userId);
        assertEquals("13800000001", AppState.userInfo.phone);
        assertEquals(1, AppState.car.carId);
        assertEquals(32000, AppState.CarInfo.mileage);
        assertEquals(10, AppState.selectionInfo.employeeId);

        JSONArray cars = OrderApi.account().getCars();
        assertEquals(2, cars.length());

        ContentValues page = new ContentValues();
        // The server has 12 stores. Starting at 10 with a page length of 10 leaves 2 rows, the
        // first being "Store 11".
        page.put("iDisplayStart", 10);
        page.put("iDisplayLength", 10);
        JSONObject stores = OrderApi.getInstance().queryStores(page);
        assertEquals(12, stores.optInt("iTotalRecords"));
        assertEquals(2, stores.optJSONArray("aaData").length());
        assertEquals("Store 11", stores.optJSONArray("aaData").optJSONObject(0).optString("Store_Name"));

        ContentValues mileage = new ContentValues();
        mileage.put("car_id", 2);
        mileage.put("mileage", 90000);
        // updateMileage posts the value and also updates AppState.carInfo, so both are checked.
        OrderApi.getInstance().updateMileage(mileage);
        assertEquals(90000, AppState.carInfo.mileage);
        // The form holds the value as the text "90000". The last recorded request is the mileage
        // update.
        assertEquals("90000", server.requests.get(server.requests.size() - 1).form.get("mileage"));

        // Car 99 does not exist, so the backend answers with an error flag. The API turns that
        // answer into a RuntimeException whose message the test reads.
        ContentValues unknown = new ContentValues();
        unknown.put("car_id", 99);
        unknown.put("license", "X1");
        try {
            OrderApi.carService().updateCarLicense(unknown);
            fail("an error flag must throw");
        } catch (RuntimeException e) {
            assertEquals("Car_ID 99 not found (1)", e.getMessage());
        }
    }

    @Test
    public void httpErrorsBecomeTheExceptionsTheErrorDialogShows() {
        List<String> messages = new ArrayList<>();
        // The first URL has no handler and must give a message containing code=404. The second
        // serves an image, not JSON, and must give the data-format message.
        for (String url : new String[]{server.baseUrl() + "/nothing", server.baseUrl() + "/img/x.png"}) {
            try {
                HttpHelper.postJson(url);
                fail(url);
            } catch (RuntimeException e) {
                messages.add(e.getMessage());
            }
        }
        assertTrue(messages.get(0), messages.get(0).contains("code=404"));
        assertEquals("错误的数据格式", messages.get(1));

        Activity_Backlog activity = Robolectric.buildActivity(Activity_Backlog.class).setup().get();
        // Loading is shown and then failed before the dialog opens, as a screen does after a
        // failed request.
        activity.showLoading();
        activity.onRequestFailed();
        // The dialog that showErrorDialog returns must be the one showing and the latest dialog.
        SweetAlertDialog dialog = activity.showErrorDialog(messages.get(1));
        assertTrue(dialog.isShowing());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void openStartsEachScreenWithItsExtras() {
        Activity_Backlog from = Robolectric.buildActivity(Activity_Backlog.class).setup().get();
        ShadowActivity shadow = shadowOf(from);

        // Store 7 and the true flag reach Activity_StoreInfo as storeId 7 and qrCode true, with
        // serviceType defaulting to -1.
        AppUtils.openMapAt(from, 7, true);
        Intent store = shadow.getNextStartedActivity();
        Activity_StoreInfo info = Robolectric.buildActivity(Activity_StoreInfo.class, store).setup().get();
        assertEquals(7, info.storeId);
        assertEquals(-1, info.serviceType);
        assertTrue(info.qrCode);

        AppUtils.openMapByValue(from, 1, "12");
        ShadowActivity.IntentForResult map = shadow.getNextStartedActivityForResult();
        // Also takes the intent from the plain started queue, so the null check after openMap sees
        // only what openMap starts.
        shadow.getNextStartedActivity();
        assertEquals(903, map.requestCode);
        // Request code 903 is expected, and the "12" value must reach the map screen as
        // mapDefault.
        assertEquals("12", Robolectric.buildActivity(Activity_Map.class, map.intent).setup().get().mapDefault);
        AppUtils.openMap(from, 5);
        // openMap with 5 must start nothing.
        assertNull(shadow.getNextStartedActivity());

        AppState.applyCar(null);
        // With no car applied, openGarage starts Activity_CarAdd. With the first account car
        // applied, it starts Activity_Garage for result 914 in select mode.
        AppUtils.openGarage(from, true);
        assertEquals("com.dalveria.activity.Activity_CarAdd", shadow.getNextStartedActivity().getComponent().getClassName());
        AppState.applyCar(OrderApi.account().getCars().optJSONObject(0));
        AppUtils.openGarage(from, true);
        ShadowActivity.IntentForResult garage = shadow.getNextStartedActivityForResult();
        shadow.getNextStartedActivity();
        assertEquals(914, garage.requestCode);
        assertTrue(Robolectric.buildActivity(Activity_Garage.class, garage.intent).setup().get().select);

        // An empty URL must start nothing.
        AppUtils.openWebPage(from, "");
        assertNull(shadow.getNextStartedActivity());

        // With an empty user id, openRedEnvelope starts nothing and instead leaves a login intent
        // with Get=true in AppState.session.
        AppState.User.userId = "";
        AppUtils.openRedEnvelope(from, true);
        assertNull(shadow.getNextStartedActivity());
        assertTrue(AppState.session.loginIntent.getBooleanExtra("Get", false));
    }

    @Test
    public void startPayAnswersUnpaidUnlessATestSetsPaid() throws Exception {
        ContentValues order = new ContentValues();
        order.put("car_id", 1);
        order.put("maintenance_list", "[{\"Maintenance_ID\":1,\"Amt\":20}]");
        // Pay_Config from one submitted order with one maintenance item feeds all three startPay
        // calls.
        String payConfig = OrderApi.getInstance().submitPay(order).opt("Pay_Config").toString();
        Activity_Backlog activity = Robolectric.buildActivity(Activity_Backlog.class).setup().get();
        final List<String> answers = new ArrayList<>();
        PaymentResultListener listener = new PaymentResultListener() {
            public void onSuccess() {
                answers.add("paid");
            }

            public void onFailure(String code, String message) {
                answers.add(code);
            }
        };

        // Expected answers, in order: unpaid gives onFailure "-2", the paid flag gives onSuccess,
        // and text that is not JSON gives onFailure "-1".
        activity.startPay(payConfig, listener);
        shadowOf(Looper.getMainLooper()).idle();
        WXAPIFactory.setPaidForTest(true);
        activity.startPay(payConfig, listener);
        shadowOf(Looper.getMainLooper()).idle();
        activity.startPay("not json", listener);

        assertEquals("[-2, paid, -1]", answers.toString());
        // The first recorded request is the order submit, and its form must still carry the
        // maintenance_list JSON.
        assertTrue(server.requests.get(0).form.get("maintenance_list").contains("Amt"));
    }

    @Test
    public void loadImageShowsThePictureTheBackendServes() throws Exception {
        Activity_Backlog activity = Robolectric.buildActivity(Activity_Backlog.class).setup().get();
        ImageView view = new ImageView(activity);
        AppUtils.loadImage(server.stores.optJSONObject(0).optString("Photo"), view);
        // Polls up to 200 times with 50 ms sleeps, about 10 seconds, idling the main looper each
        // time until the view has a drawable.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
        // A width of 48 shows that the drawable is the picture the server sent.
        assertEquals(48, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }
}
