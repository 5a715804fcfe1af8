/*
 * Shows a Baidu SDK list of dislike reasons as a grid inside a dialog and reports which one the
 * user picks. The constructor receives the DislikeEvent list, ItemAdapter renders each entry's
 * name into a grid cell, and a tap on a cell passes its position to the registered
 * OnDislikeItemClickListener before dismissing. The close icon dismisses without any callback. The
 * adapter and the position callback share the same list, so a reported position indexes the list
 * the caller passed in.
 */
package com.kc.openset.advertisers.bd;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.DislikeEvent;

import java.util.List;

public class BDNativeViewDialog extends AlertDialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    private final List<DislikeEvent> dislikeEvents;
    private OnDislikeItemClickListener onDislikeItemClickListener;

    protected BDNativeViewDialog(Context context, List<DislikeEvent> dislikeList) {
        super(context);
        this.dislikeEvents = dislikeList;
        // The transparent window background lets the layout's own background and shape show
        // instead of the default dialog frame.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Wired only to the close icon in onCreate, so this dismisses without notifying the dislike
     * listener.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oset_bd_native_view_dialog);
        GridView gv = findViewById(R.id.gv);
        gv.setAdapter(new ItemAdapter());
        gv.setOnItemClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is the grid index, which matches the index in the constructor's list; the
        // listener is expected to be set before the dialog can receive taps.
        onDislikeItemClickListener.onItemClick(position);
        dismiss();
    }

    class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list is treated as empty, so the grid shows no cells.
            if (dislikeEvents != null) {
                return dislikeEvents.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (dislikeEvents != null) {
                return dislikeEvents.get(position).getDislikeName();
            }
            return "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A recycled cell already carries its ViewHolder in its tag, so only new cells are
            // inflated and searched with findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.oset_bd_native_view_dialog_item, null);
                vh = new ViewHolder();
                vh.tvName = convertView.findViewById(R.id.tv_name);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tvName.setText(dislikeEvents.get(position).getDislikeName());
            return convertView;
        }
    }

    static class ViewHolder {
        TextView tvName;
    }

    public void setOnDislikeItemClickListener(OnDislikeItemClickListener onDislikeItemClickListener) {
        this.onDislikeItemClickListener = onDislikeItemClickListener;
    }

    public interface OnDislikeItemClickListener {
        void onItemClick(int position);
    }

}
