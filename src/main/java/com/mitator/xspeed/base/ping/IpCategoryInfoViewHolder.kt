/*
 * Keeps the icon and name views of an item_ip_category_info row, looked up once, so
 * IpCategoriesAdapter can bind them on every reuse.
 */
package com.mitator.xspeed.base.ping

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class IpCategoryInfoViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {
  val iconView: ImageView = containerView.findViewById(R.id.iv_category_icon)
  val nameView: TextView = containerView.findViewById(R.id.tv_category_name)
}
