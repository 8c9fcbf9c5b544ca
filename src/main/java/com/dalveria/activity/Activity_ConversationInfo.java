/*
 * Lists the message texts of one conversation. The Type and Objectid extras are sent to the
 * backend on a new thread, and only the conversation's ObjectID from the reply is kept. That id
 * opens the conversation on the IM client held by Activity_Main and queries its messages, each
 * shown as one text row in lvList. A failure at either step shows a toast.
 */
package com.dalveria.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.utils.BaseActivity;
import com.shenglian.utils.common.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Conversation page, opened by AppUtils.openConversationInfo with Type and Objectid: the conversation is looked up
 * on the backend and the messages the IM client holds for it are listed, oldest first, one row each with its text.
 */
public class Activity_ConversationInfo extends BaseActivity {
    public int type;
    public String objectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversationinfo);
        initBaseViews();
        // -1 stands for a missing Type extra and is sent to the backend unchanged.
        type = intent.getIntExtra("Type", -1);
        objectId = intent.getStringExtra("Objectid");
        Observable.fromCallable(() -> {
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("objectid", objectId);
            // Only the ObjectID of the reply goes on, as the id of the conversation to open.
            return new UserApi().conversationInfo(values).optString("ObjectID");
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(id -> Activity_Main.getImClient().getConversation(id).queryMessages(new AVIMMessagesQueryCallback() {
                    @Override
                    public void done(List<AVIMMessage> messages, AVIMException e) {
                        // An IM error shows a toast and leaves the list as it was.
                        if (e != null) {
                            ToastUtils.show(context, e.getMessage());
                            return;
                        }
                        List<String> texts = new ArrayList<>();
                        // One row per message, in the order the query returned them.
                        for (AVIMMessage message : messages) texts.add(message.getText());
                        ((ListView) findViewById(R.id.lvList)).setAdapter(new ArrayAdapter<>(context, R.layout.page_row, texts));
                        // The empty-state text shows only when the query returned no messages.
                        findViewById(R.id.txtEmpty).setVisibility(texts.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }), e -> ToastUtils.show(context, e.getMessage()));
    }
}
