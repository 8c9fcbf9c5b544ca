/*
 * Dispatches clicks on the maintenance order's action buttons. Delete asks for confirmation, edit
 * and report open other screens with the order key, and evaluate shows a comment dialog. The
 * dialog and its content view are built once and stored on the activity. The small mapper classes
 * call back into this listener to turn each click event into the clicked view before it reaches
 * the activity's cancel, evaluate or refresh action.
 */
package com.dalveria.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.jakewharton.rxbinding.view.RxView;
import com.dalveria.R;
import com.dalveria.utils.AppUtils;
import com.shenglian.utils.common.TagUtils;

class OrderMaintainClickListener implements View.OnClickListener {
    final Activity_OrderMaintainInfo activity;

    OrderMaintainClickListener(Activity_OrderMaintainInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Ids that are not listed fall to the empty default and are ignored.
        switch (TagUtils.toInt(view.getId())) {
            case R.id.txtButtonCancel:
                // Only the confirm button is given a listener, and it leads through
                // DeleteConfirmListener to cancelOrder; the alert is then shown by the activity.
                activity.createAlertDialog(SweetAlertDialog.WARNING_TYPE).setTitleText("删除订单？")
                        .setContentText("您是要删除此操作的订单吗？").setConfirmText("删除订单")
                        .setCancelText("取消操作").setConfirmClickListener(DeleteConfirmListener.create(this));
                activity.showAlertDialog();
                break;
            case R.id.txtButtonEdit:
                AppUtils.openMaintenancePay(activity.hostActivity, activity.orderKey);
                break;
            case R.id.txtButtonReport:
                AppUtils.openOrderReport(activity.hostActivity, activity.orderKey);
                break;
            case R.id.txtButtonEvaluate:
                // The dialog is created and its click streams are subscribed only on first use.
                // Later taps reuse the stored dialog, so the subscriptions are not duplicated.
                if (activity.dialog == null) {
                    activity.dialog = new Dialog(activity.hostActivity, R.style.DialogStyleTop);
                    activity.commentView = LayoutInflater.from(activity.hostActivity).inflate(R.layout.order_maintaininfo_dialog_evaluate, null);
                    // Close, cancel and taps on the root content view all map to a view and feed
                    // the same cancel action.
                    RxView.clicks(activity.commentView.findViewById(R.id.txtClose)).map(CloseViewMapper.create(this)).subscribe(activity.cancelAction);
                    RxView.clicks(activity.commentView.findViewById(R.id.txtCancel)).map(CancelViewMapper.create(this)).subscribe(activity.cancelAction);
                    RxView.clicks(activity.commentView).map(DialogRootMapper.create(this)).subscribe(activity.cancelAction);
                    RxView.clicks(activity.commentView.findViewById(R.id.txtEnter)).map(EnterViewMapper.create(this)).subscribe(activity.evaluateAction);
                    activity.dialog.setContentView(activity.commentView);
                    // Both comment choices feed the refresh action, and each passes along its own
                    // view.
                    RxView.clicks(activity.commentView.findViewById(R.id.txtCommentGood)).map(CommentGoodMapper.create(this)).subscribe(activity.refreshAction);
                    RxView.clicks(activity.commentView.findViewById(R.id.txtCommentBad)).map(CommentBadMapper.create(this)).subscribe(activity.refreshAction);
                }
                activity.dialog.show();
                break;
            default:
        }
    }

    /**
     * Kept private, so CommentBadMapper reaches it through commentBadViewOf.
     */
    private View commentBadView(Void v) {
        return activity.commentView.findViewById(R.id.txtCommentBad);
    }

    /**
     * On confirmed deletion the order is cancelled; the dialog itself is not used here.
     */
    private void onDeleteConfirmed(SweetAlertDialog sweetDialog) {
        activity.cancelOrder(null);
    }

    // Accessors for the private handlers, used by the listener wrappers.
    static void handleDeleteConfirmed(OrderMaintainClickListener listener, SweetAlertDialog sweetDialog) {
        listener.onDeleteConfirmed(sweetDialog);
    }

    static View commentBadViewOf(OrderMaintainClickListener listener, Void v) {
        return listener.commentBadView(v);
    }

    /**
     * These lookups need commentView to be set, which the evaluate branch does before any of these
     * clicks can be emitted.
     */
    final View commentGoodView(Void v) {
        return activity.commentView.findViewById(R.id.txtCommentGood);
    }

    final View enterView(Void v) {
        return activity.commentView.findViewById(R.id.txtEnter);
    }

    final View dialogRootView(Void v) {
        return activity.commentView;
    }

    final View cancelView(Void v) {
        return activity.commentView.findViewById(R.id.txtCancel);
    }

    final View closeView(Void v) {
        return activity.commentView.findViewById(R.id.txtClose);
    }
}
