/*
 * Adapts a list of Category objects to rows showing a 1-based number and the title, reusing row
 * views through a ViewHolder stored as the view's tag. A null list behaves as empty.
 */
package com.syrerix.panel_api.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrerix.panel_api.R;
import com.syrerix.panel_api.model.Category;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
    private List<Category> list = null;
    private final LayoutInflater mInflater;

    public CategoryAdapter(Context context, List<Category> list) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Category getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not Category.id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a tag is replaced by a fresh inflation, so the cast below only
        // sees views this adapter created.
        if ((convertView == null) || (convertView.getTag() == null)) {
            convertView = mInflater.inflate(R.layout.list_item_category, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Category item = getItem(position);
        // Categories with id 0 get a blank number; others show position + 1, e.g. row 0 shows "1".
        if (item.id != 0) {
            holder.position.setText(String.valueOf(position + 1));
        } else {
            holder.position.setText("");
        }
        holder.name.setText(item.title);
        return convertView;
    }

    class ViewHolder {
        TextView position;
        TextView name;

        ViewHolder(View view) {
            position = view.findViewById(R.id.tv_category_position);
            name = view.findViewById(R.id.tv_category_name);
        }
    }
}
