package com.dalveria.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.utils.AppUtils;
import com.shenglian.utils.common.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** The chat tab: the user's conversations (UserApi.conversationList), each opening its page, and the messages. */
public class ChatFragment extends Fragment {

	private LinearLayout rows;

	private final Observable<JSONArray> conversations = Observable.fromCallable(() -> new UserApi().conversationList());

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat, container, false);
		rows = (LinearLayout) view.findViewById(R.id.linRows);
		view.findViewById(R.id.txtMessages).setOnClickListener(v -> AppUtils.openBacklog(getActivity()));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		conversations.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::showConversations, e -> ToastUtils.show(getActivity(), e.getMessage()));
	}

	/** One row per conversation above the messages row, replacing the earlier ones. */
	private void showConversations(JSONArray list) {
		rows.removeViews(0, rows.getChildCount() - 1);
		Activity activity = getActivity();
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.page_row, rows, false);
			row.setText(item.optString("Name"));
			row.setOnClickListener(v -> AppUtils.openConversationInfo(activity, item.optInt("Type"), item.optString("ObjectID")));
			rows.addView(row, i);
		}
	}
}
