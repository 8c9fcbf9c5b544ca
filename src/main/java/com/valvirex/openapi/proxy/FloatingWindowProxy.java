/*
 * Container module that shows the local video cell as a 320 by 240 overlay window at the top-left
 * corner. The user can drag the overlay, and tapping it returns to the call. Container messages
 * are requeued on a FloatingWindowHandler, which applies layout info to the cell and hides the
 * overlay when the call disconnects. While visible, a repeating FloatingRenderTask on
 * renderHandler redraws the cell. The windowAttached flag keeps removal from running on a window
 * that is not attached.
 */
package com.valvirex.openapi.proxy;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import android.logging.AppLog;

import api.media.SDKLayoutInfo;
import api.types.CallState;

import com.valvirex.openapi.activity.call.CallActivity;
import com.valvirex.openapi.activity.call.view.svc.VideoCell;

import java.util.ArrayList;
import java.util.Locale;

import module.container.Module;
import module.container.ModuleContainer;
import module.container.ModuleTag;

/**
 * floating windows module
 */
public class FloatingWindowProxy implements Module {

    /**
     * Shared with FloatingWindowCellListener, which changes x and y while dragging and relayouts
     * with these same params.
     */
    WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    WindowManager windowManager;
    VideoCell localCell;

    private ModuleContainer container;
    private Context context;
    private Handler renderHandler = new Handler();
    /**
     * Set on add and cleared on remove, so hiding or destroying twice removes the view only once.
     */
    private boolean windowAttached = false;
    private Runnable renderTask = new FloatingRenderTask(this);
    private Handler messageHandler = new FloatingWindowHandler(this);

    public FloatingWindowProxy(Context context) {
        // The cell exists from construction, so later layout info only reconfigures it.
        this.localCell = new VideoCell(false, context, new FloatingWindowCellListener(this));
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.windowParams.width = 320;
        this.windowParams.height = 240;
        this.windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        this.windowParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // With top-left gravity, x and y are pixel offsets from the top-left corner, starting at
        // 0,0.
        this.windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        this.windowParams.x = 0;
        this.windowParams.y = 0;
    }

    private VideoCell createLocalCell(SDKLayoutInfo localLayout) {
        AppLog.info("FloatingwindowModule", "createLocalCell, layoutInfo:" + localLayout);
        // The same cell object is reused and returned; the new layout info is applied and the cell
        // is raised above its siblings.
        localCell.setLayoutInfo(localLayout);
        localCell.bringToFront();
        return localCell;
    }

    final void returnToCallActivity() {
        Intent intent = new Intent(this.context, CallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    /**
     * The flag is set once the window manager accepts the view; removal depends on it.
     */
    private void addFloatingView(VideoCell view) {
        windowManager.addView(view, windowParams);
        this.windowAttached = true;
    }

    private void removeFloatingView(VideoCell view) {
        if (view != null && this.windowAttached) {
            windowManager.removeView(view);
            this.windowAttached = false;
        }

    }

    void scheduleRender(boolean enable) {
        // Every pending render callback is cleared first, so at most one render task is queued.
        // Passing false stops the loop, and 66 ms gives about 15 frames per second.
        renderHandler.removeCallbacksAndMessages(null);
        if (enable) {
            renderHandler.postDelayed(this.renderTask, 66);
        }
    }


    public void handleCallStateChanged(int callIndex, CallState callState,
                                       String reason) {
        AppLog.info(String.format(Locale.US, "%s CallActivity->handleCallStateChanged, callIndex:%d, callState is: %s", "FloatingwindowModule", callIndex, callState));
        // Only a disconnected call changes anything here; every other state is just logged.
        switch (callState) {
            case CALL_STATE_DISCONNECTED:
                setFloatingVisible(false);
                break;
            default:
                break;
        }
    }


    public void handleLayoutInfos(ArrayList<SDKLayoutInfo> layoutInfos) {
        // Only the first entry is used, as the local cell's layout; an empty list leaves the cell
        // unchanged.
        if (layoutInfos.size() > 0) {
            SDKLayoutInfo localLayout = layoutInfos.get(0);
            createLocalCell(localLayout);
        }
    }

    public void setFloatingVisible(boolean visible) {
        if (visible) {
            // Showing resumes the cell and starts rendering before the window is added; hiding
            // pauses the cell and stops rendering before the window is removed.
            this.localCell.onResume();
            scheduleRender(true);
            this.localCell.setVisibility(View.VISIBLE);
            addFloatingView(this.localCell);
        } else {
            this.localCell.onPause();
            scheduleRender(false);
            this.localCell.setVisibility(View.INVISIBLE);
            removeFloatingView(this.localCell);
        }
    }

    @Override
    public void destroy() {
        // Stops the render loop and detaches the window if it is attached.
        scheduleRender(false);
        removeFloatingView(this.localCell);
    }

    @Override
    public ModuleTag getModuleTag() {
        return ModuleTag.FLOATING_WINDOW_MODULE;
    }

    @Override
    public void onMessage(ModuleTag tag, Message message) {
        // The container's message is queued as is on the handler, and processing happens later on
        // that handler's thread.
        messageHandler.sendMessage(message);
    }

    @Override
    public void setContainer(ModuleContainer container) {
        this.container = container;
    }

}
