package uni.UNIDF2211E.ui.replace

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import uni.UNIDF2211E.R
import uni.UNIDF2211E.data.entities.ReplaceRule
import uni.UNIDF2211E.ui.widget.recycler.DragSelectTouchHelper
import uni.UNIDF2211E.ui.widget.recycler.ItemTouchCallback

/** The content rules: select, enable, edit, move to top, delete, and drag to re-order. */
class ReplaceRuleAdapter(context: Context, private val callback: Callback) :
    RecyclerView.Adapter<ReplaceRuleAdapter.Holder>(), ItemTouchCallback.Callback {

    private val inflater = LayoutInflater.from(context)
    private val items = mutableListOf<ReplaceRule>()
    private val selected = linkedSetOf<ReplaceRule>()
    private var editMode = true
    private var moved = false

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val cbSelect: CheckBox = view.findViewById<CheckBox>(R.id.cb_select)!!
        val tvName: TextView = view.findViewById<TextView>(R.id.tv_name)!!
        val swEnabled: CheckBox = view.findViewById<CheckBox>(R.id.sw_enabled)!!
        val tvTop: View = view.findViewById<View>(R.id.tv_top)!!
        val tvDel: View = view.findViewById<View>(R.id.tv_del)!!
    }

    val dragSelectCallback = object : DragSelectTouchHelper.Callback {
        override fun onSelectChange(position: Int, isSelected: Boolean) {
            val rule = items.getOrNull(position) ?: return
            if (if (isSelected) selected.add(rule) else selected.remove(rule)) {
                notifyItemChanged(position)
                callback.onSelectionChanged()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<ReplaceRule>) {
        items.clear()
        items.addAll(list)
        selected.retainAll(list.toSet())
        notifyDataSetChanged()
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    fun selectedRules(): List<ReplaceRule> = items.filter { it in selected }

    @SuppressLint("NotifyDataSetChanged")
    fun selectAll() {
        selected.addAll(items)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun unselectAll() {
        selected.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(inflater.inflate(R.layout.item_replace_rule, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val rule = items[position]
        holder.cbSelect.visibility = if (editMode) View.VISIBLE else View.GONE
        holder.cbSelect.isChecked = rule in selected
        holder.tvName.text = rule.name.ifEmpty { rule.pattern }
        holder.swEnabled.isChecked = rule.isEnabled
        holder.cbSelect.setOnClickListener {
            dragSelectCallback.onSelectChange(holder.bindingAdapterPosition, rule !in selected)
        }
        holder.tvName.setOnClickListener { callback.onRuleEdit(rule) }
        holder.swEnabled.setOnClickListener { callback.onRuleToggle(rule) }
        holder.tvTop.setOnClickListener { callback.onRuleTop(rule) }
        holder.tvDel.setOnClickListener { callback.delete(rule) }
    }

    override fun swap(srcPosition: Int, targetPosition: Int): Boolean {
        items.add(targetPosition, items.removeAt(srcPosition))
        notifyItemMoved(srcPosition, targetPosition)
        moved = true
        return true
    }

    override fun onClearView() {
        if (!moved) return
        moved = false
        items.forEachIndexed { index, rule -> rule.order = index }
        callback.update(*items.toTypedArray())
    }

    interface Callback {
        fun delete(rule: ReplaceRule)
        fun update(vararg rule: ReplaceRule)
        fun onRuleEdit(rule: ReplaceRule)
        fun onRuleTop(rule: ReplaceRule) {}
        fun onRuleToggle(rule: ReplaceRule)
        fun onSelectionChanged() {}
    }
}
