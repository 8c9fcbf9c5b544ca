/*
 * Chat tab that lists conversations fetched through UserApi on each resume and cancels the fetch
 * on pause. Rows are rebuilt on the main thread. Tapping a row or its location button first stores
 * the row's ObjectID in AppState.ChatTarget.id and then acts through the hosting Activity_Main.
 * The fragment therefore has to be hosted by Activity_Main, or the cast in chatWith throws.
 */
package com.dalveria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveria.R;
import com.dalveria.activity.Activity_Location;
import com.dalveria.activity.Activity_Main;
import com.dalveria.api.UserApi;
import com.dalveria.utils.AppState;
import com.dalveria.utils.AppUtils;
import com.shenglian.utils.common.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** The chat tab: the user's conversations (UserApi.conversationList), each opening its page with that engineer as the chat
 * target or sending the current location to it, and the messages. */
public class ChatFragment extends Fragment {

	private LinearLayout rows;

	private Subscription subscription;

	/**
	 * fromCallable is cold, so every subscribe in onResume runs the request again, and this one
	 * field serves all resumes.
	 */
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
		subscription = conversations.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::showConversations, e -> ToastUtils.show(getActivity(), e.getMessage()));
	}

	@Override
	public void onPause() {
		subscription.unsubscribe();
		super.onPause();
	}

	/** One row per conversation above the messages row, replacing the earlier ones. */
	private void showConversations(JSONArray list) {
		// Removes every child except the last one, the messages row, so repeated loads do not
		// stack rows.
		rows.removeViews(0, rows.getChildCount() - 1);
		Activity activity = getActivity();
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			View row = LayoutInflater.from(activity).inflate(R.layout.fragment_chat_row, rows, false);
			((TextView) row.findViewById(R.id.txtName)).setText(item.optString("Name"));
			row.setOnClickListener(v -> chatWith(item).sendCarIdMessage());
			// Started from the activity, so the result with request code 1114 goes to
			// Activity_Main's onActivityResult and not to this fragment.
			row.findViewById(R.id.txtLocation).setOnClickListener(
					v -> chatWith(item).startActivityForResult(new Intent(activity, Activity_Location.class), 1114));
			// Inserting at index i keeps the server's order and leaves the messages row last.
			rows.addView(row, i);
		}
	}

	/** Makes the row's engineer the chat target of the main screen, whose chat code sends to it. */
	private Activity_Main chatWith(JSONObject item) {
		AppState.ChatTarget.id = item.optInt("ObjectID");
		return (Activity_Main) getActivity();
	}
}
