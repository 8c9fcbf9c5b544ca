package com.dalveria.activity;

import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveria.R;
import com.dalveria.utils.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The rows of a server list (an order, a card, a message) in a ListView, each as a name and a value
 * (listview_misc_item); a tap hands the row on. The list screens load theirs through it.
 */
class JsonListAdapter extends BaseAdapter {
    interface Texts {
        String of(JSONObject row);
    }

    interface Fetch {
        JSONArray rows();
    }

    interface Tap {
        void on(JSONObject row);
    }

    private final BaseActivity host;
    private final Texts name, value;
    private JSONArray rows = new JSONArray();

    JsonListAdapter(BaseActivity host, ListView view, Texts name, Texts value, Tap tap) {
        this.host = host;
        this.name = name;
        this.value = value;
        view.setAdapter(this);
        // The tapped row goes to tap; optJSONObject gives null where the entry is not an object.
        view.setOnItemClickListener((AdapterView<?> parent, View v, int position, long id) -> tap.on(rows.optJSONObject(position)));
    }

    /** The first page's request values, as long as the server sends it. */
    static ContentValues firstPage() {
        ContentValues page = new ContentValues();
        // The request starts at row 0 and asks for up to 100 rows. Rows past the 100th are never
        // requested.
        page.put("iDisplayStart", 0);
        page.put("iDisplayLength", 100);
        return page;
    }

    /** The rows of a page as the server sends them (aaData). */
    static JSONArray page(JSONObject data) {
        JSONArray rows = data.optJSONArray("aaData");
        // A page without aaData counts as empty, so the list shows no rows instead of failing.
        return rows == null ? new JSONArray() : rows;
    }

    /** Fetches the rows on a worker thread and shows them; a failure shows the server's message. */
    void load(Fetch fetch) {
        // showRefreshing is paired with hideLoading in finallyDo, which runs after both success
        // and failure.
        host.showRefreshing();
        Observable.fromCallable(fetch::rows)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(host::hideLoading)
                .subscribe(list -> {
                    // The rows are replaced whole on the main thread. A failed fetch leaves the
                    // old rows on screen.
                    rows = list;
                    notifyDataSetChanged();
                }, t -> host.showErrorDialog(t.getMessage()));
    }

    @Override
    public int getCount() {
        return rows.length();
    }

    @Override
    public Object getItem(int position) {
        return rows.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, since rows carry no stable id here.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row view is reused and only its two texts are reset.
        if (view == null) view = host.getLayoutInflater().inflate(R.layout.listview_misc_item, parent, false);
        ((TextView) view.findViewById(R.id.txtItemName)).setText(name.of(rows.optJSONObject(position)));
        ((TextView) view.findViewById(R.id.txtItemValue)).setText(value.of(rows.optJSONObject(position)));
        return view;
    }
}
