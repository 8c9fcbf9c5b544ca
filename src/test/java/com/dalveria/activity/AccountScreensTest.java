/*
 * Robolectric tests of the address list, garage, settings and city screens, run against a
 * BackendServer started before each test and made known to the app through the system property
 * dalveria.api.host. Each test builds the real activities, takes the intents they start from their
 * shadows and plays results back into them, then uses ScreenWait.await for the requests and screen
 * updates that arrive later. Checks cover both the views and what the server recorded: its request
 * list and its addresses, cars, brands and user data. After each test the server is closed and the
 * static car and city state in AppState is reset, so no test sees another's choices.
 */
package com.dalveria.activity;

import static com.dalveria.activity.ScreenWait.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cloud.app.BackendServer;

import com.dalveria.R;
import com.dalveria.api.OrderApi;
import com.dalveria.dialog.Dialog_City;
import com.dalveria.dialog.Dialog_UploadingPhoto;
import com.dalveria.utils.AppState;
import com.dalveria.utils.AppUtils;
import com.shenglian.utils.module.Module_PickerView;

import org.json.JSONObject;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * A new server for each test; its requests list holds the app's calls in the order they
     * arrived.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = new BackendServer();
        // Set before any activity is built, so the screens' first requests already go to this
        // server.
        System.setProperty("dalveria.api.host", server.baseUrl());
    }

    @After
    public void stop() {
        // Besides closing the server, this resets the AppState car and city fields that the garage
        // and city tests change; without it a later test would start with their values.
        server.close();
        System.clearProperty("dalveria.api.host");
        AppState.applyCar(null);
        AppState.CityInfo.cityId = -1;
        AppState.CityInfo.cityName = "";
        AppState.CityInfo.latitude = AppState.CityInfo.longitude = 0;
    }

    private BackendServer.Request last() {
        // The newest request; this throws IndexOutOfBoundsException when none has arrived, so
        // callers check isEmpty or wait first.
        return server.requests.get(server.requests.size() - 1);
    }

    private void awaitPath(String path) throws Exception {
        // Waits until the newest request has exactly this path; an earlier request with the same
        // path does not count.
        await(() -> !server.requests.isEmpty() && last().path.equals(path));
    }

    private static void confirmSweetAlert() {
        // Presses the confirm button of the newest dialog, which must be a SweetAlertDialog for
        // the id lookup to find it.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private Activity_UserConsignee openList(boolean select) throws Exception {
        // Opens the list with Select set as given, then waits for its address_list request and for
        // the adapter to hold as many rows as the server's addresses.
        Activity_UserConsignee list = Robolectric.buildActivity(Activity_UserConsignee.class,
                new Intent().putExtra("Select", select)).setup().get();
        awaitPath("address_list");
        await(() -> ((ListView) list.findViewById(R.id.lvConsigneeList)).getAdapter().getCount() == server.addresses.length());
        return list;
    }

    private static View row(Activity a, int position) {
        ListView lv = (ListView) a.findViewById(R.id.lvConsigneeList);
        // Builds a fresh row view from the adapter, so the test does not depend on which rows the
        // ListView has laid out; clicks on it reach the adapter's own listeners.
        return lv.getAdapter().getView(position, null, lv);
    }

    @Test
    public void addAddressRefusesWrongPhoneAndTakesTheAreaFromTheCityDialog() throws Exception {
        Activity_UserConsignee list = openList(false);
        // The header action starts the add form; the intent it started is then built into
        // Activity_UserConsigneeManage.
        list.findViewById(R.id.txtHeaderAction).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        Activity_UserConsigneeManage manage = Robolectric.buildActivity(Activity_UserConsigneeManage.class, started).setup().get();
        type(manage, R.id.etName, "Li");
        // A five-digit phone is refused with a toast, so the form is not submitted yet.
        type(manage, R.id.etPhone, "12345");
        type(manage, R.id.etAddress, "Road 9");
        manage.findViewById(R.id.txtSubmit).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(manage, R.id.etPhone, "13900000009");
        manage.findViewById(R.id.txtArea).performClick();
        // The area row starts Dialog_City for a result; the test plays back province, city and
        // county names with their ids.
        ShadowActivity.IntentForResult city = shadowOf(manage).getNextStartedActivityForResult();
        assertEquals(Dialog_City.class.getName(), city.intent.getComponent().getClassName());
        shadowOf(manage).receiveResult(city.intent, Activity.RESULT_OK, new Intent().putExtra("Province", "P2")
                .putExtra("ProvinceID", 44).putExtra("City", "C2").putExtra("CityID", 4401).putExtra("County", "D2").putExtra("CountyID", 440106));
        manage.findViewById(R.id.txtSubmit).performClick();
        await(manage::isFinishing);
        assertEquals("address_edit", last().path);
        // The form sends the phone and the county id 440106 as text, and the server now holds the
        // new address as its second entry with county D2.
        assertEquals("13900000009", last().form.get("phone"));
        assertEquals("440106", last().form.get("county_id"));
        assertEquals("D2", server.addresses.optJSONObject(1).optString("County_Name"));
        // Returning RESULT_OK to the list makes it load again, now with two rows.
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, null);
        await(() -> ((ListView) list.findViewById(R.id.lvConsigneeList)).getAdapter().getCount() == 2);
    }

    @Test
    public void addressListThatCannotLoadClosesAfterTheError() throws Exception {
        // Port 1 on the loopback address, where no server is expected, so the list cannot load its
        // addresses.
        System.setProperty("dalveria.api.host", "http://127.0.0.1:1");
        Activity_UserConsignee list = Robolectric.buildActivity(Activity_UserConsignee.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == SweetAlertDialog.ERROR_TYPE);
        // The list stays open while the error dialog shows and finishes only once that dialog is
        // confirmed.
        assertFalse(list.isFinishing());
        confirmSweetAlert();
        assertTrue(list.isFinishing());
    }

    @Test
    public void editSetDefaultDeleteAndSelectAnAddress() throws Exception {
        // Adds a second address copied from the first, with Consignee_ID 2, IsDefault 0 and the
        // name Wang.
        server.addresses.put(new JSONObject(server.addresses.optJSONObject(0).toString()).put("Consignee_ID", 2)
                .put("IsDefault", 0).put("Name", "Wang"));
        Activity_UserConsignee list = openList(false);
        // edit: the form starts from the row and saves under its id
        row(list, 1).findViewById(R.id.ItemEdit).performClick();
        Activity_UserConsigneeManage manage = Robolectric.buildActivity(Activity_UserConsigneeManage.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("Wang", ((EditText) manage.findViewById(R.id.etName)).getText().toString());
        type(manage, R.id.etName, "Zhao");
        manage.findViewById(R.id.txtSubmit).performClick();
        awaitPath("address_edit");
        // The edit goes out under the row's id, 2, sent as text.
        assertEquals("2", last().form.get("consignee_id"));
        await(() -> server.addresses.optJSONObject(1).optString("Name").equals("Zhao"));
        // set default after confirming
        row(list, 1).findViewById(R.id.ItemSelect).performClick();
        confirmSweetAlert();
        awaitPath("address_list");
        // Confirming the default sets IsDefault to 1 on the server's second entry and makes the
        // list load again.
        assertEquals(1, server.addresses.optJSONObject(1).optInt("IsDefault"));
        // Waits for the first row of the reloaded list to show its delete button.
        await(() -> row(list, 0).findViewById(R.id.ItemDelete).getVisibility() == View.VISIBLE);
        // delete after confirming: nothing is sent before
        int before = server.requests.size();
        row(list, 0).findViewById(R.id.ItemDelete).performClick();
        // The delete click only opens the confirm dialog; the request count is unchanged until it
        // is confirmed.
        assertEquals(before, server.requests.size());
        confirmSweetAlert();
        // Two requests follow the confirm: the delete, at index before, and then an address_list
        // reload.
        await(() -> server.requests.size() > before + 1 && last().path.equals("address_list"));
        assertEquals("1", server.requests.get(before).form.get("consignee_id"));
        // The deleted address is the one with id 1, which leaves the server with one address.
        assertEquals(1, server.addresses.length());
        // select mode returns the address
        Activity_UserConsignee select = openList(true);
        row(select, 0).findViewById(R.id.ItemSelect).performClick();
        // In select mode a row click finishes the list at once and returns that address as JSON
        // text in the Address extra.
        assertTrue(select.isFinishing());
        JSONObject address = new JSONObject(shadowOf(select).getResultIntent().getStringExtra("Address"));
        assertEquals(2, address.optInt("Consignee_ID"));
        assertEquals("Zhao", address.optString("Name"));
    }

    private static String license(ListView cars, int position) {
        // License text of a freshly built row at this position.
        return ((TextView) cars.getAdapter().getView(position, null, cars).findViewById(R.id.ItemLicense)).getText().toString();
    }

    @Test
    public void garageAddsACarByBrandAndMakeChangesItsPlateAndDeletesACar() throws Exception {
        // Twenty more brands under the letter D, each with an empty Data array; with these the
        // brand list holds 26 entries and the letter index shows four letters.
        for (int i = 0; i < 20; i++) server.brands.put(new JSONObject().put("Letter", "D").put("Name", "D" + i).put("Data", new org.json.JSONArray()));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // openGarage starts Activity_Garage from a bare host activity; the test builds that intent
        // into a controller so it can pause and resume the garage later.
        AppUtils.openGarage(host);
        ActivityController<Activity_Garage> garage = Robolectric.buildActivity(Activity_Garage.class,
                shadowOf(host).getNextStartedActivity()).setup();
        ListView cars = (ListView) garage.get().findViewById(R.id.lvList);
        // The server starts with two cars, and the first row shows A12345.
        await(() -> cars.getAdapter().getCount() == 2);
        assertEquals("A12345", license(cars, 0));
        garage.get().findViewById(R.id.txtHeaderAction).performClick();
        Activity_CarAdd add = Robolectric.buildActivity(Activity_CarAdd.class,
                shadowOf(garage.get()).getNextStartedActivity()).setup().get();
        ListView brands = (ListView) add.findViewById(R.id.lvBrandList);
        await(() -> brands.getAdapter().getCount() == 26);
        // dragging over the letter index jumps to the letter's first brand
        android.view.ViewGroup index = (android.view.ViewGroup) add.findViewById(R.id.llLetterIndex);
        assertEquals(4, index.getChildCount());
        // Touch coordinates need a laid-out index, so the test waits until the fourth letter has a
        // height.
        await(() -> index.getChildAt(3).getHeight() > 0);
        int[] at = new int[2];
        index.getChildAt(3).getLocationInWindow(at);
        View root = add.getWindow().getDecorView();
        // A DOWN then a MOVE inside the fourth letter, sent through the decor view so the index
        // sees a drag; the brand list then scrolls so that position 6 is its first visible row.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, at[0] + 2, at[1] + 3, 0));
        await(() -> brands.getFirstVisiblePosition() == 6);
        // Clicking the third brand shows the make panel.
        shadowOf(brands).performItemClick(2);
        assertEquals(View.VISIBLE, add.findViewById(R.id.llMakePanel).getVisibility());
        ListView makes = (ListView) add.findViewById(R.id.lvMakeList);
        // Clicking the second make's name opens the plate dialog.
        makes.getAdapter().getView(1, null, makes).findViewById(R.id.ItemName).performClick();
        Dialog plate = ShadowDialog.getLatestDialog();
        ((EditText) plate.findViewById(R.id.etLicense)).setText("X1");
        plate.findViewById(R.id.txtEnter).performClick();
        // X1 is refused with a toast and the dialog stays open for a second try.
        assertEquals("请输入正确车牌", ShadowToast.getTextOfLatestToast());
        ((EditText) plate.findViewById(R.id.etLicense)).setText("京A12345");
        plate.findViewById(R.id.txtEnter).performClick();
        await(add::isFinishing);
        assertEquals("car_add", last().path);
        // The chosen make goes out as model_id 212, the add screen finishes with a toast, and
        // AppState.CarInfo.brand now holds Brand B1.
        assertEquals("212", last().form.get("model_id"));
        assertEquals("添加车辆完成", ShadowToast.getTextOfLatestToast());
        assertEquals("Brand B1", AppState.CarInfo.brand);
        // back in the garage: the new car is listed; change its plate
        garage.pause().resume();
        await(() -> cars.getAdapter().getCount() == 3);
        cars.getAdapter().getView(2, null, cars).findViewById(R.id.ItemEdit).performClick();
        plate = ShadowDialog.getLatestDialog();
        ((EditText) plate.findViewById(R.id.etLicense)).setText("京B54321");
        plate.findViewById(R.id.txtEnter).performClick();
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The edited plate is stored on the server's third car, and that row then shows 京B54321.
        assertEquals("京B54321", server.cars.optJSONObject(2).optString("License"));
        await(() -> license(cars, 2).equals("京B54321"));
        // delete the first car after confirming
        cars.getAdapter().getView(0, null, cars).findViewById(R.id.ItemDelete).performClick();
        confirmSweetAlert();
        await(() -> cars.getAdapter().getCount() == 2);
        // After the confirmed delete the server's first car has Car_ID 2, and the first row shows
        // B54321.
        assertEquals(2, server.cars.optJSONObject(0).optInt("Car_ID"));
        assertEquals("B54321", license(cars, 0));
    }

    @Test
    public void settingsNicknameRowEditsTheNicknameButRefusesAnEmptyOne() throws Exception {
        ActivityController<Activity_UserSetting> setting = Robolectric.buildActivity(Activity_UserSetting.class).setup();
        TextView nickname = (TextView) setting.get().findViewById(R.id.txtNickName);
        // The settings screen loads the user first, so the nickname reads Driver before the row is
        // used.
        await(() -> nickname.getText().toString().equals("Driver"));
        setting.get().findViewById(R.id.relNickName).performClick();
        Activity_EditUserName edit = Robolectric.buildActivity(Activity_EditUserName.class,
                shadowOf(setting.get()).getNextStartedActivity()).setup().get();
        assertEquals("Driver", ((EditText) edit.findViewById(R.id.etNickName)).getText().toString());
        int before = server.requests.size();
        // A name of only spaces counts as empty: a toast shows and no request is sent.
        type(edit, R.id.etNickName, "  ");
        edit.findViewById(R.id.txtHeaderAction).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.requests.size());
        type(edit, R.id.etNickName, "Li");
        edit.findViewById(R.id.txtHeaderAction).performClick();
        await(edit::isFinishing);
        // A valid name is saved on the server and the edit screen finishes.
        assertEquals("Li", server.user.optString("NickName"));
        // Resuming the settings screen loads the user again, so the label shows Li.
        setting.pause().resume();
        await(() -> nickname.getText().toString().equals("Li"));
    }

    @Test
    public void cityPickedInTheCityDialogIsSavedWithItsCoordinates() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.openCity(host);
        Activity_City city = Robolectric.buildActivity(Activity_City.class, shadowOf(host).getNextStartedActivity()).setup().get();
        city.findViewById(R.id.relCity).performClick();
        ShadowActivity.IntentForResult dialog = shadowOf(city).getNextStartedActivityForResult();
        assertEquals(Dialog_City.class.getName(), dialog.intent.getComponent().getClassName());
        // A cancelled city dialog sends nothing; idling the main looper first runs any posted work
        // before the empty check.
        shadowOf(city).receiveResult(dialog.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.requests.isEmpty());
        shadowOf(city).receiveResult(dialog.intent, Activity.RESULT_OK, new Intent().putExtra("City", "深圳市").putExtra("CityID", 4403));
        awaitPath("change_city");
        await(() -> ((TextView) city.findViewById(R.id.txtCity)).getText().toString().equals("深圳市"));
        // The city id 4403 is sent as text and stored in AppState.
        assertEquals("4403", last().form.get("city_id"));
        assertEquals(4403, AppState.CityInfo.cityId);
        // AppState also holds latitude 22.543 and longitude 114.058 for city 4403, though the
        // dialog result carried only the name and id.
        assertEquals(22.543, AppState.CityInfo.latitude, 1e-9);
        assertEquals(114.058, AppState.CityInfo.longitude, 1e-9);
    }

    @Test
    public void settingsChangeGenderAndStartTheAvatarUpload() throws Exception {
        Activity_UserSetting setting = Robolectric.buildActivity(Activity_UserSetting.class).setup().get();
        TextView gender = (TextView) setting.findViewById(R.id.txtGender);
        await(() -> gender.getText().toString().equals("男"));
        setting.findViewById(R.id.relGender).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the gender list, confirmed with the positive button, goes out as gender 2 and
        // the label changes to match.
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> gender.getText().toString().equals("女"));
        assertEquals("change_gender", last().path);
        assertEquals("2", last().form.get("gender"));
        setting.findViewById(R.id.relAvatar).performClick();
        Intent upload = shadowOf(setting).getNextStartedActivity();
        assertEquals(Dialog_UploadingPhoto.class.getName(), upload.getComponent().getClassName());
        // The avatar row starts Dialog_UploadingPhoto with the server's upload_avatar address as
        // its url extra.
        assertEquals(server.baseUrl() + "/mobile/user/upload_avatar", upload.getStringExtra("url"));
    }

    @Test
    public void cityDialogReturnsThePickedProvinceCityAndCounty() throws Exception {
        Dialog_City city = Robolectric.buildActivity(Dialog_City.class).setup().get();
        Module_PickerView province = (Module_PickerView) city.findViewById(R.id.mpvProvince);
        // The province picker is filled later, so setting item 1 is retried until the picker
        // reports it.
        await(() -> {
            province.setCurrentItem(1);
            return province.getCurrentItem() == 1;
        });
        // a new city fills the counties and names the first one without a move of the county picker
        ((Module_PickerView) city.findViewById(R.id.mpvCity)).setCurrentItem(1);
        city.findViewById(R.id.txtEnter).performClick();
        Intent result = shadowOf(city).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        // Province item 1 and city item 1 give city 4403, and its first county is 440304.
        assertEquals("广东省", result.getStringExtra("Province"));
        assertEquals("深圳市", result.getStringExtra("City"));
        assertEquals(4403, result.getIntExtra("CityID", 0));
        assertEquals("福田区", result.getStringExtra("County"));
        assertEquals(440304, result.getIntExtra("CountyID", 0));
    }

    @Test
    public void avatarsPickedFromTheAlbumAreServedAsSentAndAnUploadWithoutAFileIsRefused() throws Exception {
        ActivityController<Activity_UserSetting> setting = Robolectric.buildActivity(Activity_UserSetting.class).setup();
        await(() -> ((TextView) setting.get().findViewById(R.id.txtNickName)).getText().toString().equals("Driver"));
        // Two rounds, each picking a PNG one pixel wider than the last, 4 then 5, so the two
        // uploads differ.
        byte[][] sent = new byte[2][];
        String[] avatars = new String[2];
        for (int i = 0; i < 2; i++) {
            setting.get().findViewById(R.id.relAvatar).performClick();
            Dialog_UploadingPhoto photo = Robolectric.buildActivity(Dialog_UploadingPhoto.class,
                    shadowOf(setting.get()).getNextStartedActivity()).setup().get();
            photo.findViewById(R.id.txtAddPhotoBtn).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
            // The photo picker is started with request code 1112.
            assertEquals(1112, pick.requestCode);
            File file = File.createTempFile("pick", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(4 + i, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            await(photo::isFinishing);
            assertEquals("upload_avatar", last().path);
            // The upload goes out with user_id 1.
            assertEquals("1", last().form.get("user_id"));
            // ISO-8859-1 turns each char of the form value back into one byte, giving the bytes to
            // compare with what the avatar address serves.
            sent[i] = last().form.get("Filedata").getBytes(StandardCharsets.ISO_8859_1);
            String before = AppState.UserInfo.avatar;
            setting.pause().resume();
            // The avatar in AppState changes only after the resume loads the user again, so the
            // test waits for a value different from the one before.
            await(() -> !AppState.UserInfo.avatar.equals(before));
            avatars[i] = AppState.UserInfo.avatar;
        }
        for (int i = 0; i < 2; i++)
            try (InputStream in = new URL(avatars[i]).openStream()) {
                byte[] got = in.readAllBytes();
                // Each avatar address serves back the exact bytes sent in its round, and the
                // decoded width tells the rounds apart: 4 then 5.
                assertArrayEquals(sent[i], got);
                assertEquals(4 + i, BitmapFactory.decodeByteArray(got, 0, got.length).getWidth());
            }
        ContentValues noFile = new ContentValues();
        noFile.put("user_id", 1);
        try {
            // Calling the upload service directly with only user_id must throw a RuntimeException;
            // fail() catches the case where it returns.
            OrderApi.uploadService().upload(server.baseUrl() + "/mobile/user/upload_avatar", noFile);
            fail();
        } catch (RuntimeException e) {
            assertEquals("Filedata missing (1)", e.getMessage());
        }
    }
}
