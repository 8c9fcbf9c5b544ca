/*
 * Shows a list of circles in which people and devices are picked to add to the call, and keeps the
 * picks in a selection list. Call setNemoCircles before refreshView, because refreshView inflates
 * the layout and builds the adapter from the circles held at that moment. The adapter calls
 * onItemClick, which checks the pick against the circles, updates the selection through
 * updateAddModels, and enables the add button only while something is picked. setVisible fades the
 * panel in or out, and the visible flag stops a repeated call from restarting the fade.
 */
package com.valvirex.openapi.activity.call;

import android.content.Context;
import android.logging.AppLog;
import android.util.AttributeSet;
import android.utils.ResourceUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import api.media.SDKLayoutInfo;

import com.valvirex.openapi.activity.call.view.AddOtherListViewAdapter;
import com.valvirex.openapi.activity.call.view.AddOtherMemeberAdapter;

import java.util.ArrayList;
import java.util.List;

import rest.data.DeviceNemoCircle;
import rest.data.NemoCircle;
import rest.data.UserNemoCircle;
import rest.model.NemoCircleCollModel;

public class AddOther extends RelativeLayout implements AddOtherMemeberAdapter.ActionClickListener{

    /**
     * May be null, in which case onItemClick does nothing and containsNemo returns false.
     */
    private List<NemoCircle> nemoCircles;
    private Context context;
    private ListView circleListView;
    private AddOtherListViewAdapter circleAdapter;
    boolean visible = false;
    CallActionCallback actionListener;
    /**
     * Current selection, one entry per picked user or device; null until initViews runs and
     * replaced by an empty list on each refreshView.
     */
    List<NemoCircleCollModel> addModels = null;
    Button addButton;

    private AlphaAnimation showAnimation = null;
    private AlphaAnimation hideAnimation = null;

    public AddOther(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
        this.context = context;
    }
    
    public AddOther(Context context){
        super(context);
        initAnimations();
        this.context = context;
    }

    /**
     * A NEMO entry matches by device id and a USER entry by profile id, and entries of different
     * types never match. In add mode an existing match only gets its flag set, so the list holds
     * no duplicates; otherwise up is appended. For example, picking device 7 twice leaves one
     * entry for 7.
     */
    private void updateAddModels(NemoCircleCollModel up) {
        if (up.isActionAddOtherMode()) {
            boolean found = false;
            for (NemoCircleCollModel nm : addModels) {
                if (nm == null)
                    continue;
                if (up.getType() == NemoCircleCollModel.Type.NEMO
                        && nm.getType() == NemoCircleCollModel.Type.NEMO) {
                    if (nm.getUserDevice().getId() == up.getUserDevice().getId()) {
                        found = true;
                        nm.setActionAddOtherMode(up.isActionAddOtherMode());
                        break;
                    }

                } else if (up.getType() == NemoCircleCollModel.Type.USER
                        && nm.getType() == NemoCircleCollModel.Type.USER) {
                    if (nm.getUserProfile().getId() == up.getUserProfile().getId()) {
                        found = true;
                        nm.setActionAddOtherMode(up.isActionAddOtherMode());
                        break;
                    }

                }
            }
            if (!found) {
                addModels.add(up);
            }
        } else {
            // Removal mode drops the first match and stops the loop at once, since stepping on
            // over the list just changed would throw ConcurrentModificationException; with no
            // match the list is left as it is.
            for (NemoCircleCollModel nm : addModels) {
                if (nm == null)
                    continue;
                if (up.getType() == NemoCircleCollModel.Type.NEMO
                        && nm.getType() == NemoCircleCollModel.Type.NEMO) {
                    if (nm.getUserDevice().getId() == up.getUserDevice().getId()) {
                        nm.setActionAddOtherMode(up.isActionAddOtherMode());
                        addModels.remove(nm);
                        break;
                    }

                } else if (up.getType() == NemoCircleCollModel.Type.USER
                        && nm.getType() == NemoCircleCollModel.Type.USER) {
                    if (nm.getUserProfile().getId() == up.getUserProfile().getId()) {
                        nm.setActionAddOtherMode(up.isActionAddOtherMode());
                        addModels.remove(nm);
                        break;
                    }

                }
            }
        }
    }


    /**
     * nemoId is unboxed, so it must not be null.
     */
    boolean containsNemo(Long nemoId) {
        if (nemoCircles == null)
            return false;
        for (NemoCircle nc : nemoCircles) {
            if (nc.getNemo().getId() == nemoId.longValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fade-in lasts 150 ms and fade-out 300 ms; fill-after keeps the panel transparent after the
     * fade-out ends, so it does not snap back to opaque.
     */
    private void initAnimations() {
        this.showAnimation = new AlphaAnimation(0.0F, 1.0F);
        this.showAnimation.setDuration(150L);
        this.hideAnimation = new AlphaAnimation(1.0F, 0.0F);
        this.hideAnimation.setDuration(300L);
        this.hideAnimation.setFillEnabled(true);
        this.hideAnimation.setFillAfter(true);
        this.hideAnimation.setAnimationListener(new AddOtherAnimationListener(this));
    }

    /**
     * Needs the layout already inflated into this view, because both widgets are looked up among
     * its children. The selection starts empty, so the button starts dimmed and disabled.
     */
    private void initViews() {
        addModels = new ArrayList<NemoCircleCollModel>();

        circleAdapter = new AddOtherListViewAdapter(context, nemoCircles);
        circleAdapter.setActionClickListener((AddOtherListViewAdapter.ActionClickListener) this);
        circleListView =
                (ListView) findViewById(ResourceUtils.getResIdID("nemo_circle"));
        circleListView.setAdapter(circleAdapter);
        addButton = (Button) findViewById(ResourceUtils.getResIdID("add_other"));
        addButton.getBackground().setAlpha(100);
        addButton.setEnabled(false);
        addButton.setOnClickListener(new AddOtherSubmitListener(this));
    }

    /**
     * Dropping the old children and reinflating also discards any earlier selection.
     */
    public void refreshView() {
        removeAllViews();
        View.inflate(this.getContext(),
                ResourceUtils.getResLayoutID("conversation_add_other"), this);
        initViews();
        this.invalidate();
    }

    public boolean getVisible() {
        return visible;
    }

    /**
     * A USER pick counts if the user is the circle's manager or a member of it, and a NEMO pick
     * counts if the device is the circle's own nemo or one of its devices.
     */
    @Override
    public void onItemClick(NemoCircleCollModel ncm) {
        if (nemoCircles == null) {
            return;
        }
        for (NemoCircle nemoCircle : nemoCircles) {
            if (ncm.getType() != NemoCircleCollModel.Type.NEMO) {
                if (ncm.getType() == NemoCircleCollModel.Type.USER) {
                    if (nemoCircle.getManager().getId() == ncm.getUserProfile().getId()) {
                        updateAddModels(ncm);
                        // Moves on to the next circle, so updateAddModels can run once for each
                        // circle the user belongs to. The result is the same, because a repeated
                        // add finds the existing entry and a repeated removal finds none.
                        continue;
                    }
                    for (UserNemoCircle up : nemoCircle.getUsers()) {
                        if (up.getUser() == null) {
                            AppLog.error("up.getUser() is null !, up:" + up);
                            continue;
                        }
                        if (up.getUser().getId() == ncm.getUserProfile().getId()) {
                            updateAddModels(ncm);
                            break;
                        }
                    }
                }

            } else {
                if (nemoCircle.getNemo().getId() == ncm.getUserDevice().getId()) {
                    updateAddModels(ncm);
                    // Leaves the circle loop entirely, so no later circle is checked for this
                    // device.
                    break;
                }
                for (DeviceNemoCircle dp : nemoCircle.getNemos()) {
                    if (dp.getDevice() == null) {
                        AppLog.error("dp is null !, dp:" + dp.toString());
                        continue;
                    }
                    if (dp.getDevice().getId() == ncm.getUserDevice().getId()) {
                        updateAddModels(ncm);
                        // Ends only this circle's device scan.
                        break;
                    }
                }
            }
        }
        circleAdapter.setAddModels(addModels);
        // The button is at alpha 250 of 255 and enabled while at least one pick exists, and dimmed
        // to 100 and disabled otherwise.
        if (addModels.size() > 0) {
            addButton.getBackground().setAlpha(250);
            addButton.setEnabled(true);
        } else {
            addButton.getBackground().setAlpha(100);
            addButton.setEnabled(false);
        }

    }



    public void setActionListener(CallActionCallback actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The adapter exists only after refreshView, so this call and setMyUserId are ignored before
     * it.
     */
    public void setLayoutInfos(List<SDKLayoutInfo> list) {
        if (circleAdapter != null) {
            circleAdapter.updateLayoutInfos(list);
        }
    }

    public void setMyUserId(long myUserId) {
        if (circleAdapter != null) {
            circleAdapter.setMyUserId(myUserId);
        }
    }

    public void setNemoCircles(List<NemoCircle> nemoCircles) {
        this.nemoCircles = nemoCircles;
    }

    /**
     * Showing sets the view visible before the fade-in so the animation can be seen; hiding only
     * runs the fade-out.
     */
    public void setVisible(boolean visible) {
        if (this.visible == visible)
            return;
        this.visible = visible;
        if (this.visible) {
            this.setVisibility(VISIBLE);
        }
        startAnimation(visible ? showAnimation : hideAnimation);

    }


}
