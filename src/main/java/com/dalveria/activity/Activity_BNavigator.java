package com.dalveria.activity;

import android.content.Context;

import com.dalveria.utils.BaseActivity;

/**
 * Baidu navigation screen; the main screen hands it its context when it is created and
 * destroyed.
 */
public class Activity_BNavigator extends BaseActivity {

	/**
	 * Static, so it holds whichever context was last passed to update.
	 */
	static Context host;

	public static void update(Context context) {
		host = context;
	}
}
