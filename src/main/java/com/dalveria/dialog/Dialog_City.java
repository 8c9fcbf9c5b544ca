/*
 * Activity shown as a dialog with three linked wheels for choosing a province, city and county.
 * onCreate wires up the buttons, then reads the Area.json asset on a new thread through
 * loadAreaData and fills the province wheel on the main thread through setupPickers. The province
 * and city wheels' change listeners call getCities and getAreas, which search the nested Name/Data
 * arrays and refill the next wheel down. All of them share the index, name and array fields below,
 * which ConfirmClickListener later reads to build the result.
 */
package com.dalveria.dialog;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;

import com.dalveria.R;
import com.dalveria.utils.BaseActivity;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.ToastUtils;
import com.shenglian.utils.module.ArrayPickerAdapter;
import com.shenglian.utils.module.Module_PickerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Dialog_City extends BaseActivity {

    /**
     * Current wheel contents, rebuilt by setupPickers, getCities and getAreas. Each index below
     * points both into the matching array and into areaJson at the same nesting level.
     */
    String[] provinces, cities, areas;
    String province, city, area;
    int provinceIndex = 0, cityIndex = 0, areaIndex = 0;
    /**
     * Parsed Area.json: an array of provinces, each with Name, ID and a Data array of cities; each
     * city in turn holds a Data array of counties with the same keys.
     */
    JSONArray areaJson;

    private View.OnClickListener confirmListener = new ConfirmClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_city);
        setupDialogWindow();

        findViewById(R.id.relMain).setOnClickListener(CloseClickListener.create(this));
        findViewById(R.id.txtCancel).setOnClickListener(CancelClickListener.create(this));
        findViewById(R.id.txtEnter).setOnClickListener(confirmListener);

        final Module_PickerView provincePicker = (Module_PickerView) findViewById(R.id.mpvProvince);
        final Module_PickerView cityPicker = (Module_PickerView) findViewById(R.id.mpvCity);
        final Module_PickerView areaPicker = (Module_PickerView) findViewById(R.id.mpvArea);

        provincePicker.setVisibleItems(7);
        cityPicker.setVisibleItems(7);
        areaPicker.setVisibleItems(7);

        // A single placeholder item drives the load. doOnNext reads the asset on a new thread, and
        // the pickers are set up only after switching back to the main thread, because they are
        // views.
        Observable.just(new ApiResponse())
                .doOnNext(LoadAreaAction.create(this))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(InitPickersAction.create(this, provincePicker, cityPicker, areaPicker)
                        , ErrorAction.instance());
    }

    void close(View v) {
        finish();
    }

    void cancel(View v) {
        finish();
    }
    static void handleError(Throwable e) { }

    /**
     * Reads the whole asset into one string, line by line with the line breaks dropped, then
     * parses it. areaJson is set to an empty array first, so an IO or JSON failure leaves it empty
     * rather than null, and the exception is only printed.
     */
    void loadAreaData(ApiResponse result) {
        areaJson = new JSONArray();
        StringBuilder builder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open("Area.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
            areaJson = new JSONArray(builder.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void setupPickers(final Module_PickerView provincePicker, final Module_PickerView cityPicker
            , final Module_PickerView areaPicker, ApiResponse result) {
        // An empty or unreadable area list raises only a toast; the code below still runs and
        // builds a zero-length province array.
        if (areaJson == null || areaJson.length() == 0) {
            ToastUtils.show(context, "读取地区信息失败");
        }

        provinces = new String[areaJson.length()];
        for (int i = 0; i < areaJson.length(); i ++)
            provinces[i] = areaJson.optJSONObject(i).optString("Name");
        provincePicker.setAdapter(new ArrayPickerAdapter<>(provinces));

        // Each listener is given the wheel one level down, forming the province, city and county
        // chain.
        provincePicker.addChangedListener(new ProvinceChangeListener(this, cityPicker));
        cityPicker.addChangedListener(new CityChangeListener(this, areaPicker));
        areaPicker.addChangedListener(new CountyChangeListener(this));

        // The Province, City and Area extras are stored in the shared name fields, while the wheel
        // is positioned from provinceIndex, which starts at 0.
        province =getIntent().getStringExtra("Province");
        city=getIntent().getStringExtra("City");
        area=getIntent().getStringExtra("Area");
        provincePicker.setCurrentItem(provinceIndex);
    }

    /**
     * Searches the provinces in order by name, ignoring case. It fills the cities field as a side
     * effect and returns it, or returns null when no province matches.
     */
    String[] getCities(String provinceName) {
        for (int i = 0; i < areaJson.length(); i ++) {
            JSONObject object = areaJson.optJSONObject(i);
            if (object.optString("Name").equalsIgnoreCase(provinceName)) {
                JSONArray cityData = object.optJSONArray("Data");
                cities = new String[cityData.length()];
                for (int j = 0; j < cityData.length(); j ++)
                    cities[j] = cityData.optJSONObject(j).optString("Name");
                // Clamps cityIndex into the new list: for example, index 4 with three cities
                // becomes 2, and an empty list gives -1.
                if (cityIndex >= cityData.length())
                    cityIndex = cityData.length() - 1;
                return cities;
            }
        }
        return null;
    }

    /**
     * Same search one level deeper, where the province and city names must both match, ignoring
     * case. It refills the areas field, clamps areaIndex the same way, and returns null when
     * either name is not found.
     */
    final String[] getAreas(String provinceName, String cityName) {
        for (int i = 0; i < areaJson.length(); i ++) {
            JSONObject object = areaJson.optJSONObject(i);
            if (object.optString("Name").equalsIgnoreCase(provinceName)) {
                JSONArray cityData = object.optJSONArray("Data");
                for (int j = 0; j < cityData.length(); j ++) {
                    JSONObject cityObject = cityData.optJSONObject(j);
                    if (cityObject.optString("Name").equalsIgnoreCase(cityName)) {
                        JSONArray areaData = cityObject.optJSONArray("Data");
                        areas = new String[areaData.length()];
                        for (int k = 0; k < areaData.length(); k ++)
                            areas[k] = areaData.optJSONObject(k).optString("Name");
                        if (areaIndex >= areaData.length())
                            areaIndex = areaData.length() - 1;
                        return areas;
                    }
                }
            }
        }
        return null;
    }

}
