/*
 * Holds a row's view binding, so adapters can cast it back to their own binding type.
 */
package uni.UNIDF2211E.base.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class ItemViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
