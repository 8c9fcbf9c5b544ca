/*
 * Dialog button listener that reads the DatePicker's chosen date and writes it into the activity's
 * birthdayView as year-month-day, with a two-digit month and day.
 */
package com.dalveria.activity;

import android.content.DialogInterface;
import android.widget.DatePicker;

class SettingDateListener implements android.content.DialogInterface.OnClickListener {
    final DatePicker picker;
    final Activity_UserSetting activity;

    SettingDateListener(Activity_UserSetting activity, DatePicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Zero-pads the picked month and day and shows the date.
        int year = this.picker.getYear();
        Object month;
        // DatePicker months start at 0, so one is added. For example, picker month 2 and day 7 in
        // 1990 give 1990-03-07, while month 10 and day 25 give 1990-11-25.
        if(this.picker.getMonth() + 1 < 10) {
            month = "0" + (this.picker.getMonth() + 1);
        } else {
            month = this.picker.getMonth() + 1;
        }

        Object day;
        if(this.picker.getDayOfMonth() < 10) {
            day = "0" + this.picker.getDayOfMonth();
        } else {
            day = "" + this.picker.getDayOfMonth();
        }
        this.activity.birthdayView.setText(year + "-" + month + "-" + day);

    }
}
