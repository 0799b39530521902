/*
 * Shows book-source groups as a collapsible two-level list. Each TreeSourceBean becomes a group
 * row, and when the bean is expanded and has sources, one row per BookSource follows it.
 * getItemCount flattens the beans into the parallel displayItems and displayTypes lists;
 * getItemViewType, onCreateViewHolder and onBindViewHolder then read those lists by position.
 * Tapping a group's check icon flips its select flag, records it as selectedGroup and passes it to
 * the OnGroupClickListener. Tapping the group container flips its expand flag. Every change calls
 * notifyDataSetChanged, which makes the RecyclerView ask for the count again and so rebuilds the
 * flattened lists.
 */
package uni.UNIDF2211E.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.prefs.DensityUtils;

import uni.UNIDF2211E.R;
import uni.UNIDF2211E.data.bean.TreeSourceBean;
import uni.UNIDF2211E.data.entities.BookSource;

public class SourceGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes stored in displayTypes. onCreateViewHolder treats any value other than
     * groupViewType as a source row.
     */
    public final int groupViewType = 0;  //组类型
    public final int sourceViewType = 1; //子类型
    /**
     * Groups in display order. The constructor and setTreeSourceBeans keep the caller's list
     * object itself, so appendTreeSourceBeans adds into that same list.
     */
    public List<TreeSourceBean> treeSourceBeans = new ArrayList<>();
    /**
     * Text for every visible row, either a group name or a source name. It is rebuilt on each
     * getItemCount call and stays index-aligned with displayTypes.
     */
    public List<String> displayItems = new ArrayList<>();
    public List<Integer> displayTypes = new ArrayList<>();
    public Activity activity;
    /**
     * Name of the group drawn with the ticked icon. onBindViewHolder calls equals on it, so it
     * must be non-null whenever group rows are bound.
     */
    public String selectedGroup;
    public OnGroupClickListener clickListener;

    public SourceGroupAdapter(Activity activity, List<TreeSourceBean> treeSourceBeans, String selectedGroup) {
        this.activity = activity;
        this.treeSourceBeans = treeSourceBeans;
        this.selectedGroup = selectedGroup;
    }

    /**
     * 由于点击类别有折叠和展开的效果
     * getItemCount 的返回值在折叠和展开时是不同的。
     * 所以返回值的计算如下
     */
    @Override
    public int getItemCount() {
        // Also rebuilds displayItems and displayTypes, which getItemViewType and onBindViewHolder
        // read by position, so both depend on this running first. Example: A expanded with 2
        // sources and B collapsed with 3 gives 1 + 2 + 1 = 4 rows: A, s1, s2, B.
        int count = 0;
        displayItems.clear();
        displayTypes.clear();
        for (TreeSourceBean treeSourceBean : treeSourceBeans) {
            // A group whose source list is null or empty is drawn as a lone group row even when
            // its expand flag is set, so expanding it never adds child rows.
            if (treeSourceBean.getBookSourceList() != null && treeSourceBean.getBookSourceList().size() > 0 && treeSourceBean.isExpand()) {
                count += (1 + treeSourceBean.getBookSourceList().size());
                displayItems.add(treeSourceBean.getGroups());
                displayTypes.add(groupViewType);
                for (BookSource bookSource : treeSourceBean.getBookSourceList()) {
                    displayItems.add(bookSource.getBookSourceName());
                    displayTypes.add(sourceViewType);
                }
            } else {
                count += 1;
                displayItems.add(treeSourceBean.getGroups());
                displayTypes.add(groupViewType);
            }
        }
        return count;
    }

    /**
     * 依次返回对应类型，0代表Group类型，1代表Source类型
     *
     * @param position 子项布局的位置
     * @return 0代表Group类型，1代表Source类型
     */
    @Override
    public int getItemViewType(int position) {
        // The type recorded for the row, so a source named like a group stays a source row.
        return displayTypes.get(position);
    }

    /**
     * Appends groups to the held list and redraws everything; the flattened rows are rebuilt on
     * the next count request.
     */
    public void appendTreeSourceBeans(List<TreeSourceBean> treeSourceBeans) {
        this.treeSourceBeans.addAll(treeSourceBeans);
        notifyDataSetChanged();
    }

    public void setTreeSourceBeans(List<TreeSourceBean> treeSourceBeans) {
        this.treeSourceBeans = treeSourceBeans;
        notifyDataSetChanged();
    }

    /**
     * Only the check icons depend on this value, but the whole list is redrawn to refresh them.
     */
    public void setSelectedGroup(String selectedGroup) {
        this.selectedGroup = selectedGroup;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupViewHolder) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            // Padding in dp: the first row gets 38 above and the last row 38 below, and all other
            // rows get 10 top and bottom, which leaves extra space at both ends of the list. A
            // list of one row takes only the first-row case.
            if (position == 0) {
                groupViewHolder.itemView.setPadding(
                        DensityUtils.dp2px(activity, 27.0),
                        DensityUtils.dp2px(activity, 38.0),
                        DensityUtils.dp2px(activity, 27.0),
                        DensityUtils.dp2px(activity, 10.0)
                );
            } else if (position == displayItems.size() - 1) {
                groupViewHolder.itemView.setPadding(
                        DensityUtils.dp2px(activity, 27.0),
                        DensityUtils.dp2px(activity, 10.0),
                        DensityUtils.dp2px(activity, 27.0),
                        DensityUtils.dp2px(activity, 38.0)
                );
            } else {
                groupViewHolder.itemView.setPadding(
                        DensityUtils.dp2px(activity, 27.0),
                        DensityUtils.dp2px(activity, 10.0),
                        DensityUtils.dp2px(activity, 27.0),
                        DensityUtils.dp2px(activity, 10.0)
                );
            }
            groupViewHolder.groupName.setText(displayItems.get(groupViewHolder.getAdapterPosition()));
            // Finds this row's bean by comparing group names and stops at the first match, so two
            // groups with the same name would both show the first one's state.
            for (TreeSourceBean treeSourceBean : treeSourceBeans) {
                if (treeSourceBean.getGroups().equals(displayItems.get(position))) {
                    // The ticked icon shows when this group is selectedGroup, or when
                    // selectedGroup equals the literal compared here, in which case every group
                    // shows ticked.
                    if (treeSourceBean.getGroups().equals(selectedGroup) || selectedGroup.equals("全部")) {
                        groupViewHolder.checkIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_yes));
                    } else {
                        groupViewHolder.checkIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.shap_bg_check_false));
                    }
                    // An expanded group shows the collapse icon, and a collapsed one shows the
                    // expand icon.
                    if (treeSourceBean.isExpand()) {
                        groupViewHolder.expandIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_collapse_icon));
                    } else {
                        groupViewHolder.expandIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_expand_icon));
                    }
                    break;
                }
            }
            // The bean is looked up again at click time through getAdapterPosition, but the index
            // handed to the listener is the position this row was bound at.
            groupViewHolder.checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (TreeSourceBean treeSourceBean : treeSourceBeans) {
                        if (treeSourceBean.getGroups().equals(displayItems.get(groupViewHolder.getAdapterPosition()))) {
                            // Flips the select flag and makes this group selectedGroup, then
                            // requests a redraw before calling the listener.
                            treeSourceBean.setSelect(!treeSourceBean.isSelect());
                            selectedGroup = treeSourceBean.getGroups();
                            notifyDataSetChanged();
                            if (clickListener != null) {
                                clickListener.onGroupClick(view, position, treeSourceBean);
                            }
                            break;
                        }
                    }
                }
            });
            // Toggles expansion. The redraw makes getItemCount flatten the list again, which
            // inserts or drops this group's source rows directly below it.
            groupViewHolder.groupContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (TreeSourceBean treeSourceBean : treeSourceBeans) {
                        if (treeSourceBean.getGroups().equals(displayItems.get(groupViewHolder.getAdapterPosition()))) {
                            treeSourceBean.setExpand(!treeSourceBean.isExpand());
                            notifyDataSetChanged();
                            break;
                        }
                    }
                }
            });
        } else {
            // Source rows are indented more than group rows (52 dp on the left against 27, and 37
            // on the right) and use the same 38/10 dp top and bottom rule.
            SourceViewHolder sourceViewHolder = (SourceViewHolder) holder;
            if (position == 0) {
                sourceViewHolder.itemView.setPadding(
                        DensityUtils.dp2px(activity, 52.0),
                        DensityUtils.dp2px(activity, 38.0),
                        DensityUtils.dp2px(activity, 37.0),
                        DensityUtils.dp2px(activity, 10.0)
                );
            } else if (position == displayItems.size() - 1) {
                sourceViewHolder.itemView.setPadding(
                        DensityUtils.dp2px(activity, 52.0),
                        DensityUtils.dp2px(activity, 10.0),
                        DensityUtils.dp2px(activity, 37.0),
                        DensityUtils.dp2px(activity, 38.0)
                );
            } else {
                sourceViewHolder.itemView.setPadding(
                        DensityUtils.dp2px(activity, 52.0),
                        DensityUtils.dp2px(activity, 10.0),
                        DensityUtils.dp2px(activity, 37.0),
                        DensityUtils.dp2px(activity, 10.0)
                );
            }
            sourceViewHolder.sourceName.setText(displayItems.get(sourceViewHolder.getAdapterPosition()));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == groupViewType) { //说明是Group类型返回Group类型的ViewHolder
            return new GroupViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_source_group, parent, false));
        } else { //说明是Source类型返回Source类型的ViewHolder
            return new SourceViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_source_item, parent, false));
        }
    }

    /**
     * Views of a group row from item_source_group: the name, the check and expand icons, and the
     * container that receives expand taps.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView groupName;
        public ImageView checkIcon;
        public ImageView expandIcon;
        public LinearLayout groupContainer;

        public GroupViewHolder(View itemView) {
            super(itemView);
            groupName = itemView.findViewById(R.id.item_source_text);
            checkIcon = itemView.findViewById(R.id.item_source_group_check);
            expandIcon = itemView.findViewById(R.id.item_source_group_expand_icon);
            groupContainer = itemView.findViewById(R.id.item_source_item_container);
        }
    }

    /**
     * Views of a source row inflated from item_source_item.
     */
    public class SourceViewHolder extends RecyclerView.ViewHolder {
        public TextView sourceName;
        public LinearLayout sourceContainer;

        public SourceViewHolder(View itemView) {
            super(itemView);
            sourceName = itemView.findViewById(R.id.item_source_text);
            sourceContainer = itemView.findViewById(R.id.item_source_item_container);
        }
    }

    public void setOnClick(OnGroupClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Called on check-icon taps with the tapped view, the row position and the group bean after
     * its select flag has been flipped.
     */
    public interface OnGroupClickListener {
        void onGroupClick(View view, int index, TreeSourceBean treeSourceBean);
    }
}
