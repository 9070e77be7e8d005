// Stands in for the renamed private framework's pop-up menu adapter (com.zallalia.android.lib.ui.menu.PopMenuAdapter).
package com.zallalia.android.lib.ui.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.PopMenuItem;

/** Shows each menu item as a line of text. a(items) sets the items. */
public class PopMenuAdapter extends BaseAdapter {
    private final Context context;
    private final List<PopMenuItem> items = new ArrayList<>();

    public PopMenuAdapter(Context context) {
        this.context = context;
    }

    public void a(List<PopMenuItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(items.get(position).getTitle());
        return view;
    }
}
