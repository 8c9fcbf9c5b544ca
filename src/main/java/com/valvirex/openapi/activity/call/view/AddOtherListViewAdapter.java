/*
 * Flattens a list of circles into one row per distinct user or device, keyed by type and id, and
 * keeps two flags on each row: whether the member already appears in the call's layout and whether
 * it is picked. buildRows runs at construction and again whenever the own user id changes, and it
 * ends by recomputing the in-call flag from the last layout list; updateLayoutInfos recomputes
 * only that flag. getView draws each row as a line of white text, highlighted when picked, and a
 * tap toggles the pick before the listener is told.
 */
package com.valvirex.openapi.activity.call.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import api.media.SDKLayoutInfo;
import api.types.RemoteUri;

import java.util.ArrayList;
import java.util.List;

import rest.data.DeviceNemoCircle;
import rest.data.NemoCircle;
import rest.data.UserNemoCircle;
import rest.model.NemoCircleCollModel;

/**
 * The members of the user's circles (the nemo, its manager, users and further nemos), one row
 * each, without the user himself and without repeats. Members already in the call are marked and
 * can't be picked; a tap on another row toggles its selection and tells the listener.
 */
public class AddOtherListViewAdapter extends BaseAdapter {

    public interface ActionClickListener {
        void onItemClick(NemoCircleCollModel model);
    }

    private final Context context;
    private final List<NemoCircle> circles;
    private final List<NemoCircleCollModel> rows = new ArrayList<NemoCircleCollModel>();
    private ActionClickListener listener;
    /**
     * Minus one until setMyUserId is called, so at first no user row is held back; the check is
     * made in addUser only.
     */
    private long myUserId = -1;
    private List<SDKLayoutInfo> layoutInfos;

    public AddOtherListViewAdapter(Context context, List<NemoCircle> circles) {
        this.context = context;
        this.circles = circles;
        buildRows();
    }

    /**
     * In each circle the order is the nemo, its manager, its users, then its further nemos, so the
     * first circle that names a member decides where its row sits and later repeats are dropped.
     */
    private void buildRows() {
        rows.clear();
        if (circles == null) {
            return;
        }
        for (NemoCircle circle : circles) {
            if (circle.getNemo() != null) {
                addDevice(circle.getNemo());
            }
            if (circle.getManager() != null) {
                addUser(circle.getManager());
            }
            if (circle.getUsers() != null) {
                for (UserNemoCircle user : circle.getUsers()) {
                    if (user.getUser() != null) {
                        addUser(user.getUser());
                    }
                }
            }
            if (circle.getNemos() != null) {
                for (DeviceNemoCircle nemo : circle.getNemos()) {
                    if (nemo.getDevice() != null) {
                        addDevice(nemo.getDevice());
                    }
                }
            }
        }
        markInCall();
    }

    private void addUser(rest.data.UserProfile user) {
        // Duplicates are matched by type and id, so a user and a device with the same numeric id
        // both get rows.
        if (user.getId() == myUserId || find(NemoCircleCollModel.Type.USER, user.getId()) != null) {
            return;
        }
        rows.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, user, false));
    }

    private void addDevice(rest.data.UserDevice device) {
        if (find(NemoCircleCollModel.Type.NEMO, device.getId()) == null) {
            rows.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, device, false));
        }
    }

    /**
     * A linear scan over the rows, so building n rows costs about n squared comparisons.
     */
    private NemoCircleCollModel find(NemoCircleCollModel.Type type, long id) {
        for (NemoCircleCollModel row : rows) {
            if (row.getType() == type && row.getDataId() == id) {
                return row;
            }
        }
        return null;
    }

    private void markInCall() {
        for (NemoCircleCollModel row : rows) {
            boolean inCall = false;
            if (layoutInfos != null) {
                for (SDKLayoutInfo info : layoutInfos) {
                    // The remote ID is reduced to its URI value and compared as text with the
                    // row's decimal id; a row with id 42 is marked in call by a layout whose URI
                    // value is "42".
                    String id = info.getRemoteID() == null ? null : RemoteUri.getUriValue(info.getRemoteID());
                    if (String.valueOf(row.getDataId()).equals(id)) {
                        inCall = true;
                        break;
                    }
                }
            }
            // Every row is reset, so a member who has left the layout can be picked again.
            row.setIncalling(inCall);
        }
    }

    public void setActionClickListener(ActionClickListener listener) {
        this.listener = listener;
    }

    public void updateLayoutInfos(List<SDKLayoutInfo> layoutInfos) {
        this.layoutInfos = layoutInfos;
        markInCall();
        notifyDataSetChanged();
    }

    public void setMyUserId(long myUserId) {
        this.myUserId = myUserId;
        // Rows are rebuilt because the own-user filter applies only when rows are added. The new
        // rows start unpicked, so any earlier selection must be set again through setAddModels.
        buildRows();
        notifyDataSetChanged();
    }

    /**
     * Marks the given models as picked, every other row as not picked.
     */
    public void setAddModels(List<NemoCircleCollModel> models) {
        for (NemoCircleCollModel row : rows) {
            boolean picked = false;
            for (NemoCircleCollModel model : models) {
                // If several models match a row the last one wins, and that model's own flag is
                // used, so a matching model that is not in add mode leaves the row unpicked.
                if (model.getType() == row.getType() && model.getDataId() == row.getDataId()) {
                    picked = model.isActionAddOtherMode();
                }
            }
            row.setActionAddOtherMode(picked);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public NemoCircleCollModel getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView, which is what this adapter returns.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final NemoCircleCollModel row = rows.get(position);
        view.setText(row.getType() == NemoCircleCollModel.Type.USER
                ? row.getUserProfile().getDisplayName() : row.getUserDevice().getDisplayName());
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(row.isActionAddOtherMode() ? Color.rgb(0x1e, 0x88, 0xe5) : Color.TRANSPARENT);
        view.setEnabled(!row.isIncalling());
        // Rows already in the call are disabled and get no click listener, so they can't be
        // picked.
        view.setOnClickListener(row.isIncalling() ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips before the listener runs, so the listener sees the new selection
                // state.
                row.setActionAddOtherMode(!row.isActionAddOtherMode());
                if (listener != null) {
                    listener.onItemClick(row);
                }
            }
        });
        return view;
    }
}
