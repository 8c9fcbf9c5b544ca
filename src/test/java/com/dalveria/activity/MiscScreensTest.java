/*
 * Exercises single screens from tap to backend request: coupons and their list, the rules page,
 * WeChat sharing, booking, messages, a web page, the engineer manager list, video play and QR
 * capture. Each test gets a fresh BackendServer, with the API host property pointed at it.
 * Activities that a tap starts are rebuilt from the intent taken from the starting activity's
 * shadow. ScreenWait.await idles the main looper until an asynchronous load shows on screen. got
 * checks the requests the server recorded, and stopServer resets the host property, the current
 * car and the store id so the next test does not inherit them.
 */
package com.dalveria.activity;

import static com.dalveria.activity.ScreenWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.Formatter;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cloud.app.BackendServer;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.dialog.Dialog_RedEnvelopeRule;
import com.dalveria.dialog.Dialog_Share;
import com.dalveria.utils.AppState;
import com.dalveria.utils.AppUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import device.QrCamera;
import device.VideoSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MiscScreensTest {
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
        // managerListFiltersSortsAndBindsAfterConfirm sets storeId to 1, so it is put back to -1
        // here.
        AppState.applyCar(null);
        AppState.UserInfo.storeId = -1;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns true once any recorded request matches the path and, when key is not null, has that
     * form value. For example, got("message_info", "message_id", "1") needs message_id=1 in the
     * form. A null key matches on the path alone, and value is then never read.
     */
    private boolean got(String path, String key, String value) {
        // Holds the list's lock while iterating over the recorded requests.
        synchronized (server.requests) {
            for (BackendServer.Request r : server.requests)
                if (r.path.equals(path) && (key == null || value.equals(r.form.get(key)))) return true;
        }
        return false;
    }

    private Activity_RedEnvelope envelopeScreen() throws InterruptedException {
        Activity_RedEnvelope screen = Robolectric.buildActivity(Activity_RedEnvelope.class).setup().get();
        // A count of "1" marks the screen as loaded, before any coupon is claimed.
        await(() -> text(screen, R.id.txtCount).equals("1"));
        return screen;
    }

    @Test
    public void claimedCouponShowsInTheListAndPullToRefreshReloadsIt() throws Exception {
        Activity_RedEnvelope screen = envelopeScreen();
        // Tapping the envelope claims a coupon, so the count rises to "2" and the amount reads
        // "10".
        screen.findViewById(R.id.relEnvelope).performClick();
        await(() -> text(screen, R.id.txtCount).equals("2"));
        assertEquals("10", text(screen, R.id.txtAmount));

        screen.findViewById(R.id.txtList).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        Activity_RedEnvelopeList list = Robolectric.buildActivity(Activity_RedEnvelopeList.class, next).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lvList);
        await(() -> rows.getAdapter().getCount() == 2);
        // A third coupon is added on the server before the refresh, so only a real reload can
        // bring the list to three rows.
        server.coupons.put(new org.json.JSONObject().put("ID", 7).put("Name", "Gift").put("Price", 5));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.findViewById(R.id.srlRefresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        await(() -> rows.getAdapter().getCount() == 3);
        // Once the reload finishes the spinner must be stopped, not left running.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void couponRulesOpenAndCloseWithoutAResult() throws Exception {
        Activity_RedEnvelope screen = envelopeScreen();
        screen.findViewById(R.id.txtRule).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The rules are shown by an activity, so the test checks the started component and builds
        // it.
        assertEquals(Dialog_RedEnvelopeRule.class.getName(), next.getComponent().getClassName());
        Dialog_RedEnvelopeRule rules = Robolectric.buildActivity(Dialog_RedEnvelopeRule.class, next).setup().get();
        rules.findViewById(R.id.txtClose).performClick();
        assertTrue(rules.isFinishing());
        // Closing without setting a result leaves the default RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(rules).getResultCode());
    }

    @Test
    public void pageIsSharedToEachWeChatTarget() throws Exception {
        Activity_RedEnvelope screen = envelopeScreen();
        // WXAPIFactory.sent collects every share request. It is cleared so that index 0 and index
        // 1 are the requests from these two rounds.
        WXAPIFactory.sent.clear();
        // Round 0 taps the first share target and round 1 the second. Each round must produce a
        // request whose scene equals the tapped position.
        for (int scene = 0; scene < 2; scene++) {
            screen.findViewById(R.id.txtShare).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            Dialog_Share share = Robolectric.buildActivity(Dialog_Share.class, next).setup().get();
            GridView targets = (GridView) share.findViewById(R.id.mgvShareList);
            targets.performItemClick(null, scene, scene);
            assertTrue(share.isFinishing());
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(scene);
            assertEquals(scene, req.scene);
            // Every share points at the server's /share page, whichever target is picked.
            assertEquals(server.baseUrl() + "/share", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            // the share's title and text as the backend makes them from the user and the coupon
            assertEquals("Driver Coupon 10", req.message.title);
            assertEquals("2030-01-01", req.message.description);
            // A thumbnail must be attached to each share.
            assertNotNull(req.message.thumbData);
        }
    }

    @Test
    public void pickedBookingOptionIsShownAndBooked() throws Exception {
        // Store id 2 from the extra makes the screen load the store named "Store 2".
        Intent intent = new Intent().putExtra("intStoreID", 2);
        Activity_Subscribe screen = Robolectric.buildActivity(Activity_Subscribe.class, intent).setup().get();
        await(() -> text(screen, R.id.txtStoreName).equals("Store 2"));
        screen.findViewById(R.id.txtSubscribeService).performClick();
        // Tapping the service field opens a list dialog. Item 0 is picked and then confirmed with
        // the positive button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's click handling, so the picked name is shown in the field.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wash", text(screen, R.id.txtSubscribeService));
        screen.findViewById(R.id.txtSubscribeSubmit).performClick();
        await(screen::isFinishing);
        // The booking request must carry service_id 201 for the option picked from the dialog.
        assertTrue(got("sorder/appointment_add", "service_id", "201"));
    }

    /** The screen that the opener starts from another screen, as the tabs start it. */
    private static Intent started(java.util.function.Consumer<Activity> opener) {
        // A bare Activity stands in as the screen that opens the target, so that opener's start
        // can be captured.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        opener.accept(from);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void messageListOpensTheTappedMessage() throws Exception {
        Activity_Backlog list = Robolectric.buildActivity(Activity_Backlog.class, started(AppUtils::openBacklog)).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lvList);
        // The list is checked only once the backend's single message has loaded.
        await(() -> rows.getAdapter().getCount() == 1);
        assertEquals("Welcome", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.txtItemName)).getText().toString());
        // Clicking position 0 starts Activity_BacklogInfo for that message.
        rows.performItemClick(null, 0, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        Activity_BacklogInfo screen = Robolectric.buildActivity(Activity_BacklogInfo.class, intent).setup().get();
        await(() -> text(screen, R.id.txtTitle).equals("Welcome"));
        assertEquals("2016-03-01", text(screen, R.id.txtDate));
        // The detail screen asks the backend for message 1, the message that was tapped.
        assertTrue(got("message_info", "message_id", "1"));
    }

    @Test
    public void webPageShowsUnderItsTitle() throws Exception {
        Intent intent = started(a -> AppUtils.openWebPage(a, server.baseUrl() + "/share", "Rules"));
        Activity_WebBrowser page = Robolectric.buildActivity(Activity_WebBrowser.class, intent).setup().get();
        assertEquals("Rules", text(page, R.id.txtTitle));
        // The shadow WebView reports the URL that the page loaded.
        assertEquals(server.baseUrl() + "/share", shadowOf((WebView) page.findViewById(R.id.wvPage)).getLastLoadedUrl());
    }

    @Test
    public void managerListFiltersSortsAndBindsAfterConfirm() throws Exception {
        AppState.UserInfo.storeId = 1;
        // The third engineer is added to the first store in the server's list, unbound (IsBind 0),
        // so the list shows three rows.
        org.json.JSONArray keepers = server.stores.getJSONObject(0).getJSONArray("Engineer_List");
        keepers.put(new org.json.JSONObject().put("Employee_ID", 30).put("RealName", "E3").put("IsBind", 0));
        Activity_Manager screen = Robolectric.buildActivity(Activity_Manager.class).setup().get();
        ListView rows = (ListView) screen.findViewById(R.id.lvList);
        await(() -> rows.getAdapter().getCount() == 3);
        // The list first starts with E1, and after txtSort the new engineer E3 comes first.
        assertEquals("E1", ((org.json.JSONObject) rows.getAdapter().getItem(0)).optString("RealName"));
        screen.findViewById(R.id.txtSort).performClick();
        assertEquals("E3", ((org.json.JSONObject) rows.getAdapter().getItem(0)).optString("RealName"));
        // One tap on txtFilter narrows the list to one row, and a second tap restores all three.
        screen.findViewById(R.id.txtFilter).performClick();
        assertEquals(1, rows.getAdapter().getCount());
        screen.findViewById(R.id.txtFilter).performClick();
        assertEquals(3, rows.getAdapter().getCount());

        // The first row is E3 after sorting, so the confirm dialog is titled E3.
        rows.getAdapter().getView(0, null, rows).performClick();
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("E3", confirm.getTitleText());
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Confirming posts a bind request for employee 30, after which the list is reloaded with
        // three rows.
        await(() -> rows.getAdapter().getCount() == 3 && got("user_engineer_bind", "employee_id", "30"));
        screen.findViewById(R.id.txtFilter).performClick();
        // Once the bind is done, the filtered view shows E3 as its only row.
        await(() -> rows.getAdapter().getCount() == 1
                && ((org.json.JSONObject) rows.getAdapter().getItem(0)).optString("RealName").equals("E3"));
    }

    private static byte[] jpeg() {
        // Builds a 64×48 frame and compresses it to JPEG at quality 80. The result is passed to
        // VideoSource.push with the same size.
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    @Test
    public void playShowsFramesRecordsTrafficAndEndsWithTheStream() throws Exception {
        Activity_Play screen = Robolectric.buildActivity(Activity_Play.class).setup().get();
        VideoSource.push(jpeg(), 64, 48);
        // Idling runs the posted frame handling, so the preview becomes visible with a drawable.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.previewView.isShown());
        assertNotNull(screen.previewView.getDrawable());

        screen.findViewById(R.id.txtRecord).performClick();
        VideoSource.push(jpeg(), 64, 48);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the frame pushed after txtRecord is counted, so samples is 1.
        assertEquals(1, screen.recorder.samples);

        // Advancing the looper by one second lets the status text update, and it must read the
        // formatted size of 0 bytes.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(Formatter.formatFileSize(screen, 0), text(screen, R.id.txtStatus));

        // Ending the stream must finish the screen and show a toast.
        VideoSource.end();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void scannedCodeOfTheAppsFormatIsReturnedAndAnyOtherGetsTheToast() throws Exception {
        Activity_Capture screen = Robolectric.buildActivity(Activity_Capture.class).setup().get();
        // scan returning true means the code reached the screen. "hello" is not of the app's form,
        // so the screen shows the toast and stays open.
        assertTrue(QrCamera.scan("hello"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("无效的二维码格式", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // A code made of the API host plus /store/3 is accepted and returned unchanged as the
        // "result" extra with RESULT_OK.
        String code = UserApi.host() + "/store/3";
        QrCamera.scan(code);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(code, shadowOf(screen).getResultIntent().getStringExtra("result"));
    }
}
