/*
 * Holds the company and domain text views of an item_ip_info row, looked up once when the holder
 * is created.
 */
package com.mitator.xspeed.base.ping

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class IpInfoViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {
  val companyView: TextView = containerView.findViewById(R.id.tv_company)
  val domainView: TextView = containerView.findViewById(R.id.tv_domain)
}
