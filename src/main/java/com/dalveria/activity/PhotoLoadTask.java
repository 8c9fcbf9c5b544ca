/*
 * Loads a store's Photo URL into a row's picture view, requesting half the view's width.
 * StoreListAdapter posts this task to that view, so the width is read when the task runs rather
 * than while the row is bound.
 */
package com.dalveria.activity;

import com.dalveria.utils.AppUtils;

import org.json.JSONObject;

class PhotoLoadTask implements Runnable{
	
	final StoreListAdapter adapter;
	final JSONObject store;
	final StoreItemHolder holder;
	
	PhotoLoadTask(final StoreListAdapter adapter, final JSONObject store, final StoreItemHolder holder){
		this.adapter = adapter;
		this.store = store;
		this.holder = holder;
	}

	public void run() {
		AppUtils.loadImage(this.store.optString("Photo"), 
				this.holder.picture, 
				true, 
				this.adapter.storeList.context, 
				this.holder.picture.getWidth()/2);
	}
}
