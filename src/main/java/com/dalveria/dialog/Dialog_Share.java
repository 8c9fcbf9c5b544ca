/*
 * Activity shown as a dialog for sharing content through a grid of targets. onCreate reads the
 * title, optional text and share payload (icon bytes, title, text, URL) from the launching Intent,
 * and decodes the icon into a Bitmap. It then shows the title, and the text only when there is
 * some. The grid's adapter and item listener are built around this activity. Taps on the close
 * icon and the outer container are mapped to Views for clickAction, and close finishes the
 * activity.
 */
package com.dalveria.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalveria.R;
import com.dalveria.utils.BaseActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.joanzapata.iconify.widget.IconTextView;
import com.shenglian.utils.module.Module_GridView;

import rx.functions.Action1;

public class Dialog_Share extends BaseActivity {

    /**
     * iconIds and labels are paired by index: entry 0 is the WeChat friends target and entry 1 is
     * WeChat Moments.
     */
    int[] iconIds = new int[] {R.drawable.icon_logo_weixin, R.drawable.icon_logo_pengyouquan};
    String[] labels = new String[] {"微信好友", "微信朋友圈"};
    private String title, text;
    private IconTextView titleIcon;
    private TextView textView;
    private View textContainer;
    /**
     * Share payload read in onCreate; it is package-private, so other classes in this package can
     * read it.
     */
    Bitmap shareIcon;
    String shareTitle, shareText, shareUrl;

    private BaseAdapter adapter = new ShareAdapter(this);

    private AdapterView.OnItemClickListener itemClickListener =
            new ShareItemClickListener(this);
    private Action1<View> clickAction = ShareClickAction.create(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);

        setupDialogWindow();

        Intent intent = getIntent();
        Module_GridView gridView = (Module_GridView) findViewById(R.id.mgvShareList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);

        RxView.clicks(findViewById(R.id.itvClose))
                .map(ShareCloseFunc.create(this))
                .subscribe(clickAction);
        RxView.clicks(findViewById(R.id.relMain))
                .map(ShareMainFunc.create(this))
                .subscribe(clickAction);

        titleIcon = (IconTextView) findViewById(R.id.itvTitle);
        textView = (TextView) findViewById(R.id.txtText);
        textContainer = findViewById(R.id.viewText);

        title = intent.getStringExtra("title");
        text = intent.getStringExtra("text");
        byte[] bitmapBytes = intent.getByteArrayExtra("shareIcon");
        // decodeByteArray returns null when the bytes are not a decodable image.
        shareIcon = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
        shareTitle = intent.getStringExtra("shareTitle");
        shareText = intent.getStringExtra("shareText");
        shareUrl = intent.getStringExtra("shareUrl");

        // The {fa-share-alt} prefix is Iconify markup that IconTextView draws as a share icon in
        // front of the title.
        titleIcon.setText("{fa-share-alt} " + title);
        // With no text, the method stops here and leaves the text container and text view at their
        // layout visibility.
        if (text == null || TextUtils.isEmpty(text))
            return;
        textContainer.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }

    View findMainView(Void dontCare) {
        return findViewById(R.id.relMain);
    }

    View findCloseView(Void dontCare) {
        return findViewById(R.id.itvClose);
    }

    void close(View v) {
        finish();
    }
}
