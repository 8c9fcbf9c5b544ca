/*
 * Scrolls the order report to a section when a system header is clicked. Each click picks the
 * matching target view and stores it on the report as pendingView. It then posts a runnable that
 * scrolls the report's scroll view to that target.
 */
package com.dalveria.activity;

import android.view.View;

import com.dalveria.R;

class ReportSectionClickListener implements View.OnClickListener {
    final Activity_OrderReport report;

    ReportSectionClickListener(Activity_OrderReport report) {
        this.report = report;
    }

    @Override
    public void onClick(View view) {
        // An unlisted id leaves pendingView as it was, so the scroll below reuses the previous
        // target.
        switch (view.getId()) {
            case R.id.linSystemAirConditioning:
                report.pendingView = report.findViewById(R.id.goCoolingSystem);
                break;
            case R.id.linSystemCleaning:
                report.pendingView = report.findViewById(R.id.goSystemCleaning);
                break;
            case R.id.linSystemLighting:
                report.pendingView = report.findViewById(R.id.goSystemLighting);
                break;
            case R.id.linSystemElectric:
                report.pendingView = report.findViewById(R.id.goSystemElectric);
                break;
            case R.id.linSystemChassis:
                report.pendingView = report.findViewById(R.id.goSystemChassis);
                break;
            case R.id.linSystemBrake:
                report.pendingView = report.findViewById(R.id.goSystemBrake);
                break;
            case R.id.linSystemDynamic:
                report.pendingView = report.findViewById(R.id.goSystemDynamic);
                break;
            case R.id.linSystemDrive:
                report.pendingView = report.findViewById(R.id.goSystemDrive);
                break;
        }
        // Posting runs the scroll later on the UI thread rather than inside this click handler,
        // and the target's position is read only when the runnable runs.
        report.scrollView.post(new ScrollToSectionRunnable(this));
    }
}
