/*
 * Adapts a list of Channel objects to rows with a 1-based number, the title, the current programme
 * text and a bar for how far that programme has run. Row views are reused through a ViewHolder
 * kept in the view's tag, as in the category list, and a null list counts as empty.
 */
package com.syrerix.panel_api.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrerix.panel_api.R;
import com.syrerix.panel_api.model.Channel;

import java.util.List;

public class ChannelAdapter extends BaseAdapter {
    private List<Channel> list = null;
    private final LayoutInflater mInflater;

    public ChannelAdapter(Context context, List<Channel> list) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Channel getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if ((convertView == null) || (convertView.getTag() == null)) {
            convertView = mInflater.inflate(R.layout.list_item_channel, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Channel item = getItem(position);
        // Id 0 leaves the number blank; other rows show position + 1.
        if (item.id != 0) {
            holder.position.setText(String.valueOf(position + 1));
        } else {
            holder.position.setText("");
        }
        holder.channelName.setText(item.title);
        holder.channelInfo.setText(item.current);
        // start_current and end_current are compared with the clock in seconds, and the bar shows
        // the elapsed share as a percentage. For example, start 1000, end 4600 and now 2800 give
        // 1800 * 100 / 3600 = 50. A zero-length programme shows 0.
        if (item.start_current > 0) {
            holder.progress.setVisibility(View.VISIBLE);
            long now = System.currentTimeMillis() / 1000;
            long max = item.end_current - item.start_current;
            if (max > 0) {
                long progress = now - item.start_current;
                holder.progress.setProgress((int) (progress * 100 / max));
            } else {
                holder.progress.setProgress(0);
            }
        } else {
            // The progress is reset as well as hidden so a recycled row does not keep the previous
            // channel's value; INVISIBLE keeps the bar's space in the layout.
            holder.progress.setProgress(0);
            holder.progress.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView position, channelName, channelInfo;
        ProgressBar progress;

        ViewHolder(View view) {
            position = view.findViewById(R.id.tv_channel_index);
            channelName = view.findViewById(R.id.tv_channel_name);
            channelInfo = view.findViewById(R.id.tv_channel_info);
            progress = view.findViewById(R.id.tv_channel_progress);
        }
    }
}
