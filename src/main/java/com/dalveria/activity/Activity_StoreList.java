/*
 * Shows a paged, filterable list of stores. onCreate wires the click streams, builds one
 * service-type chip per entry and starts a reverse geocode of the current location. Every reload
 * path (resume, chip click, search, pull-to-refresh, error dialog) sets the shared
 * AppState.cache.needReload flag and then calls reloadIfNeeded, which resets the paging state and
 * bumps requestGeneration before calling loadNextPage. loadNextPage runs requestStores on a new
 * thread and handles the result on the main thread, dropping any result from an older generation.
 * Pages are appended to storeArray, which the adapter displays.
 */
package com.dalveria.activity;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.dalveria.R;
import com.dalveria.api.OrderApi;
import com.dalveria.utils.AppState;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.joanzapata.iconify.widget.IconTextView;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.TagUtils;
import com.shenglian.utils.common.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class Activity_StoreList extends BaseActivity {

	/**
	 * Holds a bitmask of service codes, where any value of zero or less means all services.
	 */
	private int serviceFilter;// 服务类别
	TextView currentPositionText;// 当前位置信息
	private LinearLayout serviceTypeLayout;
	/**
	 * Collects the items of every loaded page. It is replaced with an empty array on each reset.
	 */
	JSONArray storeArray;

	private IconTextView mapButton;

	private GeoCoder geoCoder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storelist);
		initViews();

		currentPositionText = (TextView) findViewById(R.id.txtCurrentPostion);
		serviceTypeLayout = (LinearLayout) findViewById(R.id.linServiceType);
		mapButton = (IconTextView) findViewById(R.id.txtGoMap);

		intent = getIntent();
		// When the extra is missing the value is -1, which selects the "所有" chip below.
		serviceFilter = intent.getIntExtra("AcitvityType", -1);
		RxView.clicks(viewHolder.backButton).map(v -> viewHolder.backButton).subscribe(backClick);
		RxView.clicks(mapButton).map(v -> mapButton).subscribe(mapClick);
		RxView.clicks(viewHolder.actionButton).map(v -> viewHolder.actionButton).subscribe(searchClick);
		
		ListView listView = (ListView) findViewById(R.id.lvStoreList);
		listView.setOnScrollListener(scrollListener);
		listView.setAdapter(adapter);

		// 重新建立百度地图地址解析监听器，为了将经纬度转化为当前位置街道地址
		geoCoder = GeoCoder.newInstance();
		// 设置地理编码检索监听者
		geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
		// 反向地理编码,百度地图先将当前经纬度转换为当前位置街道地址。
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
				.location(AppState.getLocation()));

		// The codes are powers of two, so one int can combine several of them. For example, 6
		// means 2 plus 4.
		String[][] services = { { "-1", "所有" }, { "1", "保养" }, { "2", "洗车" },
				{ "4", "美容" }, { "8", "换胎" }, { "16", "漆面" }, { "32", "维修" } };
		for (String[] service : services) {
			View view = View
					.inflate(context, R.layout.storelist_temp_servicetype,
							null);
			TextView text = (TextView) view.findViewById(R.id.ItemName);
			text.setText(service[1]);
			view.setTag(service[0]);

			RxView.clicks(view).map(v -> view)
					.subscribe(serviceClick);

			if (serviceFilter <= 0 && service[0].equals("-1")) {
				view.findViewById(R.id.ItemSelected).setVisibility(View.VISIBLE);
			}
			// With serviceFilter 6, the "2" chip is marked because 6 & 2 == 2, and so is the "4"
			// chip. The "8" chip is not marked because 6 & 8 == 0.
			if (serviceFilter > 0  && !service[0].equals("-1")
					&& ((serviceFilter & TagUtils.toInt((Object) service[0])) == TagUtils
							.toInt((Object) service[0]))) {
				view.findViewById(R.id.ItemSelected).setVisibility(View.VISIBLE);
			}
			serviceTypeLayout.addView(view);
		}
		
		swipeRefreshLayout
				.setOnRefreshListener(() -> onRefresh());
		
		// Makes the reloadIfNeeded call in onResume load the first page.
		AppState.cache.needReload = true;
	}

	@Override
	protected void onDestroy() {
		// Releases the geocoder that was created in onCreate.
		geoCoder.destroy();
		super.onDestroy();
	}

	boolean loaded = false;

	@Override
	public void onResume() {
		super.onResume();
		reloadIfNeeded();
	}

	private boolean firstPage = true;
	boolean loading = false;
	private boolean noMoreData = false;
	private boolean needTotal = true;
	private int pageIndex = 0;
	private int totalRecords = 0;
	private int maxCode = 0;
	private int pageSize = 10;
	private String keyword = "";
	/**
	 * loadNextPage captures this value, so callbacks from a request started before the last reset
	 * are ignored.
	 */
	private int requestGeneration = 0;

	private Action1<View> backClick = v -> finish();

	Action1<View> payClicks = v -> onServiceTagClick(v);

	// 根据服务类型，选择显示的内容。
	private Action1<View> serviceClick = v -> selectServiceType(v);

	private void selectServiceType(View v) {
		// A chip click leaves only that chip's single code as the filter. Combined masks can come
		// only from the intent.
		serviceFilter = TagUtils.toInt(v.getTag(), -1);
		for (int index = 0; index < serviceTypeLayout.getChildCount(); index++) {
			View item = serviceTypeLayout.getChildAt(index);
			item.findViewById(R.id.ItemSelected).setVisibility(View.GONE);
		}
		v.findViewById(R.id.ItemSelected).setVisibility(View.VISIBLE);

		AppState.cache.needReload = true;
		reloadIfNeeded();
	}

	// 点击搜索按钮时
	final void onSearch(View v) {
		// Hides the soft keyboard before running the search.
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		viewHolder.keywordEditText.clearFocus();

		keyword = viewHolder.keywordEditText.getText().toString().trim();

		AppState.cache.needReload = true;
		reloadIfNeeded();
	}

	private void reloadIfNeeded() {
		if (!AppState.cache.needReload)
			return;

		// 清理缓存数据
		AppState.cache.needReload = false;

		// 重置查询条件
		storeArray = new JSONArray();
		needTotal = true;
		pageIndex = 0;
		totalRecords = 0;
		maxCode = 0;
		noMoreData = false;
		requestGeneration++;
		// Clears an in-flight load so that loadNextPage below is not blocked. The stale request's
		// finallyDo is then skipped by the generation check.
		if (loading)
			onLoadFinished();

		loadNextPage();
	}	
	
	Action1<View> searchClick = v -> onSearch(v);

	// 载入下一页的数据
	final void loadNextPage() {
		// Prevents concurrent requests and requests past the last page.
		if (noMoreData || loading)
			return;

		loading = true;
		showLoading();
		final int generation = requestGeneration;

		// requestStores runs on a new thread and blocks there; the result and the loading flag are
		// handled back on the main thread for the latest request only: finallyDo clears loading on
		// success and on error alike, and a reset in between drops the older request's result.
		Observable.just(new ApiResponse())
				.doOnNext(response -> requestStores(response))
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.finallyDo(() -> { if (generation == requestGeneration) onLoadFinished(); })
				.subscribe(response -> { if (generation == requestGeneration) onStoresLoaded(response); },
						e -> { if (generation == requestGeneration) onStoresError(e); }) ;
	}
	
	/**
	 * Runs on the background thread and reads paging fields that are written on the main thread.
	 * For example, pageIndex 2 with pageSize 10 sends iDisplayStart 20. P_Get is true only for the
	 * first request after a reset, and the total and max code from the previous page are sent
	 * back.
	 */
	private void requestStores(ApiResponse response) {
		ContentValues postData = new ContentValues();
		postData.put("P_Get", needTotal);
		postData.put("P_Total", totalRecords);
		postData.put("P_MaxCode", maxCode);
		postData.put("iDisplayStart", pageIndex * pageSize);
		postData.put("iDisplayLength", pageSize);
		postData.put("service_grade", serviceFilter);
		postData.put("service_count", 3);
		postData.put("keyword", keyword);
		postData.put("city_id", AppState.city.cityId);
		postData.put("lat", AppState.city.latitude);
		postData.put("lon", AppState.city.longitude);

		// This is a blocking call. Anything it throws reaches onStoresError through the
		// subscriber.
		JSONObject stores = OrderApi.getInstance().queryStores(postData);
		response.data = stores;
	}
	
	// 当数据已经加载完成时
	final void onLoadFinished() {
		loading = false;

		// 隐藏进度条
		hideLoading();
	}

	private void onStoresLoaded(ApiResponse response) {
		needTotal = false;
		// optInt yields 0 when the key is absent.
		totalRecords = response.data.optInt("iTotalRecords");
		maxCode = response.data.optInt("sMaxCode");
		JSONArray items = response.data.optJSONArray("aaData");
		// firstPage is not reset by reloadIfNeeded. The "no stores" toast can therefore appear
		// only before any page has been added in this activity.
		if (firstPage && items.length() <= 0 && pageIndex <= 0) {
			ToastUtils.show(context, "对不起，此城市暂时没有开通合作的门店，目前只开通重庆、北京地区");
		} else {
			// 当不是第一次加载数据后，就设置为false
			firstPage = false;

			pageIndex++;
			// A short page ends paging. For example, 7 items against a pageSize of 10 sets
			// noMoreData. A full last page of 10 leaves it false, so the next request returns 0
			// items and sets it then.
			if (items.length() < pageSize) {
				noMoreData = true;
			}

			for (int index = 0; index < items.length(); index++) {
				storeArray.put(items.optJSONObject(index));
			}
			adapter.notifyDataSetChanged();
		}
	}

	private void onStoresError(Throwable e) {
		// Confirming the alert forces a full reload from the first page.
		showAlert(e.getMessage()).setConfirmClickListener(dialog -> onAlertConfirmed(dialog)) ;
		onRequestFailed();
	}

	private void onAlertConfirmed(SweetAlertDialog dialog) {
		AppState.cache.needReload = true;
		reloadIfNeeded();
	}

	// 下拉刷新时重新加载
	final void onRefresh() {
		AppState.cache.needReload = true;
		reloadIfNeeded();
	}

	// 重写百度地图的获取地理编码信息事件。
	OnGetGeoCoderResultListener geoCoderListener = new StoreListGeoCoderListener(this) ;

	// 列表滑动监听
	private AbsListView.OnScrollListener scrollListener = new StoreListScrollListener(this) ;

	// 重写adpter类，用于给listview添加内容。
	private BaseAdapter adapter = new StoreListAdapter(this) ;

	private void openMapFromFilter(View v) {
		// Passes the current filter to the map screen as a string.
		AppUtils.openMap(activity, 0, String.valueOf(serviceFilter), "");
	}

	private Action1<View> mapClick = v -> openMapFromFilter(v);

	private void onServiceTagClick(View v) {
		AppUtils.openStoreServicePay(activity, TagUtils.toInt(v.getTag()));
	}

	/**
	 * Static entry point that forwards to the private onAlertConfirmed.
	 */
	static void handleAlert(Activity_StoreList storeList, SweetAlertDialog dialog) {
		storeList.onAlertConfirmed(dialog);
	}

	/**
	 * Static entry point that forwards to the private onStoresLoaded.
	 */
	static void handleStoreResponse(Activity_StoreList storeList, ApiResponse response) {
		storeList.onStoresLoaded(response);
	}

	/**
	 * Returns the given view and ignores the second argument.
	 */
	static View mapView(View view, Void ignored) {
		return view;
	}

	/**
	 * Static entry point that forwards to the private selectServiceType.
	 */
	static void bindView(Activity_StoreList storeList, View v) {
		storeList.selectServiceType(v);
	}

	/**
	 * Static entry point that forwards to the private onServiceTagClick.
	 */
	static void handleTap(Activity_StoreList storeList, View v) {
		storeList.onServiceTagClick(v);
	}

	void handleClick(View v) {
		onSearch(v);
	}

	/**
	 * Ignores its argument and returns the back button.
	 */
	Object refreshStores(Void ignored) {
		return viewHolder.backButton;
	}

	/**
	 * Ignores its argument and returns the map button.
	 */
	Object reloadStores(Void ignored) {
		return mapButton;
	}
}
