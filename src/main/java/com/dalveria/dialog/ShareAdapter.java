/*
 * Reads each cell straight from the owning Dialog_Share's labels and iconIds arrays, keeping no
 * copy; labels sets the count, so iconIds must be at least as long.
 */
package com.dalveria.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalveria.R;

/**
 * The share targets of the share sheet: one cell per entry of its parallel iconIds and labels.
 */
class ShareAdapter extends BaseAdapter {
    final Dialog_Share dialog;

    ShareAdapter(Dialog_Share dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return dialog.labels.length;
    }

    @Override
    public Object getItem(int position) {
        return dialog.labels[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, which ShareItemClickListener uses to pick the target.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused; only a null one is inflated.
        if (convertView == null)
            convertView = dialog.getLayoutInflater().inflate(R.layout.dialog_share_item, parent, false);
        ((ImageView) convertView.findViewById(R.id.imgShareIcon)).setImageResource(dialog.iconIds[position]);
        ((TextView) convertView.findViewById(R.id.txtShareName)).setText(dialog.labels[position]);
        return convertView;
    }
}
