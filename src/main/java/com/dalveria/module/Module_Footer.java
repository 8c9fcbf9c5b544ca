package com.dalveria.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalveria.R;

/**
 * The main screen's footer: the five tabs, of which the four with a page (home, maintenance,
 * chat, user, in page order) are marked by selectTab.
 */
public class Module_Footer extends LinearLayout {

	public View homeTab;
	public View maintenanceTab;
	public View qrCodeTab;
	public View chatTab;
	public View userTab;

	public Module_Footer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true adds the layout's views to this footer, so findViewById below finds
		// them.
		LayoutInflater.from(context).inflate(R.layout.module_footer, this, true);
		homeTab = findViewById(R.id.tabHome);
		maintenanceTab = findViewById(R.id.tabMaintenance);
		qrCodeTab = findViewById(R.id.tabQRCode);
		chatTab = findViewById(R.id.tabChat);
		userTab = findViewById(R.id.tabUser);
	}

	public void selectTab(int page) {
		// qrCodeTab is left out, so page 0 is home, 1 maintenance, 2 chat and 3 user. Any other
		// page clears all four.
		View[] pages = {homeTab, maintenanceTab, chatTab, userTab};
		for (int i = 0; i < pages.length; i++) {
			pages[i].setSelected(i == page);
		}
	}
}
