/*
 * Lists DomainInfo entries in a RecyclerView with each entry's biz label and domain. A tap hands
 * the entry to onIpInfoSelect.
 */
package com.mitator.xspeed.base.ping

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class IpsAdapter(
  private val context: Context,
  private val domainInfos: List<DomainInfo>,
  private val onIpInfoSelect: (DomainInfo) -> Unit
) : RecyclerView.Adapter<IpInfoViewHolder>() {

  private val inflater = LayoutInflater.from(context)

  override fun getItemCount() = domainInfos.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IpInfoViewHolder {
    val view = inflater.inflate(R.layout.item_ip_info, parent, false)
    return IpInfoViewHolder(view)
  }

  override fun onBindViewHolder(holder: IpInfoViewHolder, position: Int) {
    val domainInfo = domainInfos[position]
    holder.companyView.text = domainInfo.biz
    // Private entries, with isPrivate equal to 1, show an empty domain. Setting the text on every
    // bind also replaces a recycled row's old value.
    holder.domainView.text = if (domainInfo.isPrivate == 1) "" else domainInfo.domain
    holder.itemView.setOnClickListener { onIpInfoSelect(domainInfo) }
  }
}
