/*
 * Builds a vertical layout with a content image above a strip of plain text cells, one for each
 * remote layout info plus one for the local info. Each change to the frame listeners, layout
 * infos, mute or audio-only state tears down and rebuilds all cells through refreshCells, which
 * does nothing until init has created the two child views. The first cell is the main one and
 * takes triple weight and the frame listeners. Other remote cells ask the force-layout listener to
 * promote their participant, and cells still being invited cancel the invitation through the
 * action callback. Content tiles are composed into one bitmap that is posted to the image view.
 */
package com.valvirex.openapi.activity.call.view.svc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.media.LayoutVideoState;
import api.media.SDKLayoutInfo;

import com.valvirex.openapi.activity.call.CallActionCallback;
import com.valvirex.openapi.activity.call.CallTopology;
import com.valvirex.openapi.activity.call.view.content.ContentFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * The participants of a call, one cell each: the main cell (first remote participant, or the
 * local one while nobody else is there), then the others as thumbnails, then the local cell.
 * Video frames are drawn by the call engine; a cell shows its participant's name and state.
 * Shared content shows above the cells.
 * <p>
 * A tap on the main cell goes to the frame click listener, on a thumbnail it makes that
 * participant the main one, on a participant still being invited it cancels the invitation.
 */
public class VideoGroupView extends LinearLayout {

    public interface BGCellLayoutInfoListener {
        void onChanged(SDKLayoutInfo mainLayoutInfo);
    }

    public interface ContentModeListener {
        void setContentMode(boolean isThumbnail);
    }

    public interface ForceLayoutListener {
        void setForceLayout(int participantId);
    }

    private ForceLayoutListener forceLayoutListener;
    private BGCellLayoutInfoListener bgCellListener;
    private ContentModeListener contentModeListener;
    private CallActionCallback actionListener;
    /**
     * The click, long-click and double-tap listeners are captured when cells are built, so their
     * setters rebuild the cells to apply them.
     */
    private OnClickListener frameClickListener;
    private OnLongClickListener frameLongClickListener;
    private GestureDetector.OnDoubleTapListener frameDoubleTapListener;

    private SDKLayoutInfo localLayoutInfo;
    /**
     * Holds a private copy made in setLayoutInfo; its first element is the main participant and is
     * what the background-cell listener receives.
     */
    private List<SDKLayoutInfo> remoteLayoutInfos = new ArrayList<SDKLayoutInfo>();
    private CallTopology layoutStatus;
    private boolean audioOnly;
    private boolean paused;
    /**
     * Toggled by each tap on the content view and passed to the content mode listener; it starts
     * false, so the first tap reports thumbnail mode.
     */
    private boolean contentThumbnail;
    private int renderFramerate;

    private ImageView contentView;
    private LinearLayout cellsView;

    public VideoGroupView(Context context) {
        super(context);
    }

    public VideoGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContext(Context context) {
        // The view keeps the context it was inflated with.
    }

    public void setForceLayoutListener(ForceLayoutListener listener) {
        this.forceLayoutListener = listener;
    }

    public void setBGCellLayoutInfoListener(BGCellLayoutInfoListener listener) {
        this.bgCellListener = listener;
    }

    public void setContentModeListener(ContentModeListener listener) {
        this.contentModeListener = listener;
    }

    public void setActionListener(CallActionCallback listener) {
        this.actionListener = listener;
    }

    public void setFrameCellClickListener(OnClickListener listener) {
        this.frameClickListener = listener;
        refreshCells();
    }

    public void setFrameCellLongClickListener(OnLongClickListener listener) {
        this.frameLongClickListener = listener;
        refreshCells();
    }

    public void setFrameCellDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        this.frameDoubleTapListener = listener;
        refreshCells();
    }

    /**
     * Must run before the content methods and before any cells can appear. It clears any children,
     * adds the content view with zero height and weight 1 so it fills the space the cell strip
     * leaves, then adds the strip sized to its content.
     */
    public void init() {
        setOrientation(VERTICAL);
        removeAllViews();
        contentView = new ImageView(getContext());
        contentView.setVisibility(GONE);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                contentThumbnail = !contentThumbnail;
                if (contentModeListener != null) {
                    contentModeListener.setContentMode(contentThumbnail);
                }
            }
        });
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        cellsView = new LinearLayout(getContext());
        addView(cellsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void destroy() {
        // The local layout info is kept, so a later refresh would show the local cell again.
        remoteLayoutInfos.clear();
        if (cellsView != null) {
            cellsView.removeAllViews();
        }
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void setLocalLayoutInfo(SDKLayoutInfo info) {
        this.localLayoutInfo = info;
        refreshCells();
    }

    public void setLayoutInfo(ArrayList<SDKLayoutInfo> layoutInfos, boolean showContent) {
        // The list is copied so later changes to the caller's list don't reach the cells. Content
        // is hidden here only when showContent is false and is never shown here.
        remoteLayoutInfos = new ArrayList<SDKLayoutInfo>(layoutInfos);
        if (!showContent && contentView != null) {
            contentView.setVisibility(GONE);
        }
        refreshCells();
        if (bgCellListener != null) {
            // Receives the first remote info, or null when no remote participant is left, after
            // the cells are rebuilt.
            bgCellListener.onChanged(getMainLayoutInfo());
        }
    }

    public void setLayoutStatus(CallTopology status) {
        this.layoutStatus = status;
        if (cellsView != null) {
            // P2P_NO_HARD stacks the cells vertically and every other topology lays them side by
            // side. The status is always stored, but the orientation is applied only if init has
            // already created the strip.
            cellsView.setOrientation(status == CallTopology.P2P_NO_HARD ? VERTICAL : HORIZONTAL);
        }
    }

    public void removeAddotherByLayoutInfo(SDKLayoutInfo info) {
        for (int i = 0; i < remoteLayoutInfos.size(); i++) {
            // Matches by the same object or by a case-insensitive remote ID, and removes only the
            // first match.
            if (remoteLayoutInfos.get(i) == info
                    || remoteLayoutInfos.get(i).getRemoteID().equalsIgnoreCase(info.getRemoteID())) {
                remoteLayoutInfos.remove(i);
                break;
            }
        }
        refreshCells();
    }

    public void setMuteLocalAudio(boolean mute) {
        if (localLayoutInfo != null) {
            localLayoutInfo.setAudioMute(mute);
            refreshCells();
        }
    }

    public void setMuteLocalVideo(boolean mute, SDKLayoutInfo.MuteReason reason) {
        if (localLayoutInfo != null) {
            localLayoutInfo.setVideoMute(mute);
            // The reason is kept only while muted, so describe drops it after an unmute.
            localLayoutInfo.setVideoMuteReason(mute ? reason : null);
            refreshCells();
        }
    }

    public void setAudioOnlyMode(boolean audioOnly) {
        this.audioOnly = audioOnly;
        refreshCells();
    }

    public void setRequestRenderFramerate(int framerate) {
        this.renderFramerate = framerate;
    }

    public void showCRXLoadingView() {
        // Clearing the image leaves an empty content area while the picture loads; this and the
        // other content methods need init to have run first.
        contentView.setImageDrawable(null);
        contentView.setVisibility(VISIBLE);
    }

    public void showCRXView() {
        contentView.setVisibility(VISIBLE);
    }

    public void hideCRXView() {
        contentView.setVisibility(GONE);
    }

    /**
     * Puts the tiles (rows of columns) together into one picture.
     */
    public void uploadBitmap(ContentFrame frame, Bitmap[][] tiles) {
        // Width is the widest row and height is the sum of each row's first tile height; two rows
        // of two 100 by 50 tiles give 200 by 100.
        int width = 0;
        int height = 0;
        for (Bitmap[] row : tiles) {
            int rowWidth = 0;
            for (Bitmap tile : row) {
                rowWidth += tile.getWidth();
            }
            width = Math.max(width, rowWidth);
            height += row.length > 0 ? row[0].getHeight() : 0;
        }
        // Both sides are kept at 1 or more because createBitmap rejects zero sizes, which an empty
        // tile array would give.
        final Bitmap picture = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        int top = 0;
        for (Bitmap[] row : tiles) {
            int left = 0;
            for (Bitmap tile : row) {
                canvas.drawBitmap(tile, left, top, null);
                left += tile.getWidth();
            }
            top += row.length > 0 ? row[0].getHeight() : 0;
        }
        // Only the final setImageBitmap is posted to the view's thread, so the composition itself
        // runs on whatever thread calls this method.
        post(new Runnable() {
            @Override
            public void run() {
                contentView.setImageBitmap(picture);
            }
        });
    }

    public void moveThumbCellsToOriginal() {
        if (cellsView != null) {
            for (int i = 0; i < cellsView.getChildCount(); i++) {
                // Clears any translation left on the cells, the main cell included.
                cellsView.getChildAt(i).setTranslationX(0);
                cellsView.getChildAt(i).setTranslationY(0);
            }
        }
    }

    private SDKLayoutInfo getMainLayoutInfo() {
        return remoteLayoutInfos.isEmpty() ? null : remoteLayoutInfos.get(0);
    }

    private void refreshCells() {
        if (cellsView == null) {
            return;
        }
        cellsView.removeAllViews();
        // The local cell always comes last; with no remote participants it is the first cell and
        // so becomes the main one.
        List<SDKLayoutInfo> cells = new ArrayList<SDKLayoutInfo>(remoteLayoutInfos);
        if (localLayoutInfo != null) {
            cells.add(localLayoutInfo);
        }
        for (int i = 0; i < cells.size(); i++) {
            // The first cell gets weight 3 and the rest get weight 1, so with two remote cells and
            // the local cell the main one takes three fifths of the strip.
            cellsView.addView(buildCell(cells.get(i), i == 0), new LayoutParams(0, LayoutParams.WRAP_CONTENT, i == 0 ? 3 : 1));
        }
    }

    private TextView buildCell(final SDKLayoutInfo info, final boolean main) {
        TextView cell = new TextView(getContext());
        cell.setTag(info);
        cell.setTextColor(Color.WHITE);
        cell.setText(describe(info));
        // Cells still being invited return early, so they get only the cancel click and none of
        // the frame or long-click listeners.
        if (info.getLayoutVideoState() == LayoutVideoState.kLayoutStateAddother) {
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> uris = new ArrayList<String>();
                    uris.add(info.getRemoteID());
                    Bundle args = new Bundle();
                    args.putStringArrayList("CALL_EVENT_CANCEL_ADDOTHER", uris);
                    if (actionListener != null) {
                        // Action code 203 carries the invited remote ID in a list under
                        // CALL_EVENT_CANCEL_ADDOTHER.
                        actionListener.onAction(203, args);
                    }
                }
            });
            return cell;
        }
        if (main) {
            cell.setOnClickListener(frameClickListener);
            if (frameDoubleTapListener != null) {
                final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener());
                detector.setOnDoubleTapListener(frameDoubleTapListener);
                cell.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        detector.onTouchEvent(event);
                        // Returning false lets the cell's click listener still see the touch, so
                        // double taps and single clicks both work.
                        return false;
                    }
                });
            }
        } else if (info != localLayoutInfo) {
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (forceLayoutListener != null) {
                        forceLayoutListener.setForceLayout(info.getParticipantId());
                    }
                }
            });
        }
        if (frameLongClickListener != null) {
            cell.setOnLongClickListener(frameLongClickListener);
        }
        return cell;
    }

    /**
     * The participant's name, then each state that differs from a plain received video.
     */
    private String describe(SDKLayoutInfo info) {
        StringBuilder text = new StringBuilder(info.getRemoteName() == null ? "" : info.getRemoteName());
        // A null or received state adds nothing and any other state adds its enum name; a muted
        // cell in audio-only mode reads, for example, as the name followed by [audioMute]
        // [audioOnly].
        if (info.getLayoutVideoState() != null && info.getLayoutVideoState() != LayoutVideoState.kLayoutStateReceived) {
            text.append(" [").append(info.getLayoutVideoState().name()).append(']');
        }
        if (info.isAudioMute()) {
            text.append(" [audioMute]");
        }
        // A video mute shows only when a reason is set.
        if (info.isVideoMute() && info.getVideoMuteReason() != null) {
            text.append(" [").append(info.getVideoMuteReason().name()).append(']');
        }
        // The view-wide audio-only flag marks every cell, not only the cells whose own info is
        // audio only.
        if (audioOnly || info.isAudioOnly()) {
            text.append(" [audioOnly]");
        }
        return text.toString();
    }
}
