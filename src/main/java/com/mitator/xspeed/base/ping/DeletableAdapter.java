/*
 * List adapter that shows each item's toString in a row with a delete icon. Tapping the icon
 * removes that item from the list, refreshes the view and then notifies an optional listener.
 */
package com.mitator.xspeed.base.ping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeletableAdapter<T> extends ArrayAdapter<T> {


    private static final int ROW_LAYOUT= R.layout.inotool_deletable_listview_row;

    /**
     * getCount, getItem and getView read only this field, and a delete click removes from the same
     * list object the caller passed in or set.
     */
    private List<T> items;
    private Context context;

    @Nullable
    private OnItemDeleteListener deleteListener=null;

    public DeletableAdapter(@NotNull Context context, @NotNull List<T> items) {
        super(context, ROW_LAYOUT, items);
        this.context = context;
        this.items = items;
    }



    public void setDeleteListener(OnItemDeleteListener listener){
        deleteListener=listener;
    }

    public void setItems(List<T> items){
        this.items=items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount(){
        return items.size();
    }

    @Override
    public T getItem(int i){
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift when an earlier item is deleted.
        return i;
    }


    @Override
    @NotNull public View getView(int position, @Nullable View convertView, @NotNull ViewGroup parent){
        // Only a null convertView is inflated; text, tag and click listener are reset on every
        // call, so a reused row reflects the current position.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(ROW_LAYOUT, null);
        }
        final TextView textView = (TextView) convertView.findViewById(R.id.tv_dlv);
        textView.setText(items.get(position).toString());
        final ImageView imageView = (ImageView) convertView.findViewById(R.id.img_dlv);
        imageView.setTag(position);
        imageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                    // Removing shifts later items down, e.g. deleting index 1 of [a, b, c] leaves
                    // [a, c], and the refresh redraws rows with new positions.
                    items.remove(position);
                    notifyDataSetChanged();
                    if(deleteListener!=null){
                        deleteListener.onItemDelete(textView, imageView);
                    }
                }
            });


        return convertView;

    }


    public interface OnItemDeleteListener {
        public void onItemDelete(TextView textView, ImageView imageView);

    }

}
