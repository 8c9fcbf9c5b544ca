/*
 * Scrolls the report's scroll view to x 0 and to a y equal to pendingView's top offset, read when
 * the runnable runs rather than when it is posted.
 */
package com.dalveria.activity;

class ScrollToSectionRunnable implements Runnable {
    final ReportSectionClickListener listener;

    ScrollToSectionRunnable(ReportSectionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.report.scrollView.scrollTo(0, listener.report.pendingView
                .getTop());
    }
}
