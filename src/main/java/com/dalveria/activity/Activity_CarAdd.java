/*
 * Lets the user add a car by picking a brand, then a make. Brands load on a new thread and
 * CarAddBrandAdapter shows them, and showBrands builds one letter view per letter group in
 * letterIndexLayout. The adapters and the item-click and touch listeners are built with this
 * activity and share its fields: brandArray, selectedBrand, imageBaseUrl and the panel views. A
 * make row's click reaches onMakeClick, which records the make and opens
 * AppUtils.showServiceSelectDialog. When that dialog completes, the screen returns RESULT_OK.
 */
package com.dalveria.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveria.R;
import com.dalveria.api.OrderApi;
import com.dalveria.utils.AppUtils;
import com.shenglian.utils.common.ApiResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Adds a car: the brands from the server (A–Z with a letter index), a panel with the picked brand's
 * makes sliding in; a make opens the licence-plate dialog, which adds the car.
 */
public class Activity_CarAdd extends com.dalveria.utils.BaseActivity {
    /**
     * Null until the brands arrive, and also when the reply has no Brand_List; the loop in
     * showBrands guards against that.
     */
    JSONArray brandArray;
    /**
     * The brand whose makes the panel lists; onMakeClick reads its Data array, so it must be set
     * before a make row can be tapped.
     */
    JSONObject selectedBrand;
    /**
     * Raw map of the user's picks by key; onMakeClick stores the make name under "Make".
     */
    Map selectionMap = new HashMap();
    /**
     * Base for brand images, taken from the reply's Image_Url; empty until the brands load.
     */
    String imageBaseUrl = "";
    View makePanel, makeOverlay;
    Animation panelShowAnimation;
    ImageView brandIconView;
    BaseAdapter makeAdapter;
    /**
     * Bound when the activity is constructed; it receives the clicked make row, whose tag must be
     * an Integer index into selectedBrand's Data.
     */
    Action1<Object> makeClickAction = this::onMakeClick;
    ViewGroup letterIndexLayout;
    ListView brandListView;
    private BaseAdapter brandAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caradd);
        initBaseViews();
        makePanel = findViewById(R.id.llMakePanel);
        makeOverlay = findViewById(R.id.viewMakeOverlay);
        brandIconView = (ImageView) findViewById(R.id.imgBrandIcon);
        letterIndexLayout = (ViewGroup) findViewById(R.id.llLetterIndex);
        brandListView = (ListView) findViewById(R.id.lvBrandList);
        panelShowAnimation = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
        brandAdapter = new CarAddBrandAdapter(this);
        brandListView.setAdapter(brandAdapter);
        brandListView.setOnItemClickListener(new CarAddItemClickListener(this));
        makeAdapter = new CarAddMakeAdapter(this);
        ((ListView) findViewById(R.id.lvMakeList)).setAdapter(makeAdapter);
        letterIndexLayout.setOnTouchListener(new CarAddTouchListener(this));
        // Tapping the dim overlay hides both the overlay and the make panel, closing the make list
        // without a pick.
        makeOverlay.setOnClickListener(v -> {
            makeOverlay.setVisibility(View.GONE);
            makePanel.setVisibility(View.GONE);
        });
        // The brand request runs on a new thread and fills result.data there; showBrands and the
        // error action run on the main thread, and the finallyDo step runs after either outcome.
        showLoading();
        Observable.just(new ApiResponse())
                .doOnNext(result -> result.data = OrderApi.carService().getBrands())
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .finallyDo(CarAddRefreshAction.create(this))
                .subscribe(this::showBrands, (Action1) CarAddErrorAction.create(this));
    }

    /** Shows the brands and one index letter for the first brand of each letter. */
    void showBrands(ApiResponse result) {
        imageBaseUrl = result.data.optString("Image_Url");
        brandArray = result.data.optJSONArray("Brand_List");
        brandAdapter.notifyDataSetChanged();
        // Old letter views are removed first, so a second load never doubles the index.
        letterIndexLayout.removeAllViews();
        String last = "";
        // Letters are compared ignoring case, so a run A, a, B yields two index views: A tagged 0
        // and B tagged 2.
        for (int i = 0; brandArray != null && i < brandArray.length(); i++) {
            String letter = brandArray.optJSONObject(i).optString("Letter");
            if (letter.equalsIgnoreCase(last)) continue;
            last = letter;
            TextView view = new TextView(context);
            view.setText(letter);
            view.setGravity(Gravity.CENTER);
            // The tag keeps the position in brandArray of the first brand under this letter.
            view.setTag(i);
            // Height 0 with weight 1 splits the index column evenly among the letters.
            letterIndexLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    /** A make's name: the plate dialog adds the car of that make. */
    private void onMakeClick(Object view) {
        // The row tag must be an Integer index into the selected brand's Data array.
        JSONObject make = selectedBrand.optJSONArray("Data").optJSONObject((Integer) ((View) view).getTag());
        selectionMap.put("Make", make.optString("Name"));
        // The dialog gets the make's Model_ID and Year; its completion callback reports RESULT_OK
        // to the caller and closes this screen.
        AppUtils.showServiceSelectDialog(activity, make.optInt("Model_ID"), make.optInt("Year"), () -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    /** Whether the point (in the parent's coordinates) lies on the view. */
    boolean isPointInView(View view, float x, float y) {
        // Left and top edges count as inside, right and bottom do not: for a view spanning 0 to
        // 100, x 0 is inside and x 100 is not.
        return x >= view.getLeft() && x < view.getRight() && y >= view.getTop() && y < view.getBottom();
    }

    /**
     * Only hides the loading indicator.
     */
    void refresh() {
        hideLoading();
    }

    /**
     * Dismisses the dialog before closing the screen.
     */
    static void dismissAndFinish(Activity_CarAdd activity, SweetAlertDialog dialog) {
        dialog.dismiss();
        activity.finish();
    }

    /**
     * Shows the failure message; the dialog's confirm goes to CarAddConfirmListener.
     */
    static void showLoadError(Activity_CarAdd activity, Throwable e) {
        activity.showErrorDialog(e.getMessage()).setConfirmClickListener(CarAddConfirmListener.create(activity));
    }
}
