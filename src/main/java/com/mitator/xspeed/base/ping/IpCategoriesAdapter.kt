/*
 * Shows each DomainCategoryInfo as a RecyclerView row. Glide loads the row's icon, the row
 * displays the category name, and a tap passes that category to onIpCategoryInfoSelect.
 */
package com.mitator.xspeed.base.ping

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class IpCategoriesAdapter(
  private val context: Context,
  private val domainCategoryInfos: List<DomainCategoryInfo>,
  private val onIpCategoryInfoSelect: (DomainCategoryInfo) -> Unit
) : RecyclerView.Adapter<IpCategoryInfoViewHolder>() {

  private val inflater = LayoutInflater.from(context)

  override fun getItemCount() = domainCategoryInfos.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IpCategoryInfoViewHolder {
    val view = inflater.inflate(R.layout.item_ip_category_info, parent, false)
    return IpCategoryInfoViewHolder(view)
  }

  override fun onBindViewHolder(holder: IpCategoryInfoViewHolder, position: Int) {
    val categoryInfo = domainCategoryInfos[position]
    // Rows are recycled, so an empty URL must cancel any pending Glide load and clear the previous
    // image. Otherwise the row could keep another category's icon.
    if (categoryInfo.iconUrl.isNotEmpty()) {
      Glide.with(holder.iconView).load(categoryInfo.iconUrl).into(holder.iconView)
    } else {
      Glide.with(holder.iconView).clear(holder.iconView)
      holder.iconView.setImageDrawable(null)
    }
    holder.nameView.text = categoryInfo.category
    holder.itemView.setOnClickListener { onIpCategoryInfoSelect(categoryInfo) }
  }
}
