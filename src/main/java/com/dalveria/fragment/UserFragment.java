/*
 * Inflates the user tab's layout and, in onCreateView, wires each of its seven rows to the
 * AppUtils helper that opens the matching screen.
 */
package com.dalveria.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalveria.R;
import com.dalveria.utils.AppUtils;

/** The user tab: a row for each of the user's own screens. */
public class UserFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_user, container, false);
		// Read once and captured by every listener below, so each click opens its screen from the
		// Activity this view was built for.
		Activity activity = getActivity();
		view.findViewById(R.id.txtSettings).setOnClickListener(v -> AppUtils.openUserSetting(activity));
		view.findViewById(R.id.txtAddresses).setOnClickListener(v -> AppUtils.openUserConsignee(activity, false));
		view.findViewById(R.id.txtCars).setOnClickListener(v -> AppUtils.openGarage(activity));
		view.findViewById(R.id.txtOrders).setOnClickListener(v -> AppUtils.openOrderList(activity));
		view.findViewById(R.id.txtCouponList).setOnClickListener(v -> AppUtils.openRedEnvelopeList(activity));
		view.findViewById(R.id.txtMyCards).setOnClickListener(v -> AppUtils.openMemberCardMyList(activity));
		view.findViewById(R.id.txtCity).setOnClickListener(v -> AppUtils.openCity(activity));
		return view;
	}
}
