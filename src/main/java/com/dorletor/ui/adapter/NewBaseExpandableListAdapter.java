/*
 * Abstract adapter for an expandable list that keeps a group list and a parallel list of child
 * lists, matched by index so that child list i belongs to group i; subclasses still supply the
 * views. The set methods replace the contents in place, the setMore methods append, and each
 * change calls notifyDataSetChanged so the list redraws. Either list may be null from the
 * constructor: the two getters create it on first use, but getChildrenCount, getGroup and getChild
 * read the fields directly and expect them to be filled.
 */
package com.dorletor.ui.adapter;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public abstract class NewBaseExpandableListAdapter<T> extends BaseExpandableListAdapter {

    private List<T> listGroup;
    private List<List<T>> listChild;
    private Context mContext;
    
    public NewBaseExpandableListAdapter(Context context, List<T> listGroup, List<List<T>> listChild) {
        this.mContext = context;
        this.listGroup = listGroup;
        this.listChild = listChild;
        
    }
    
    /**
     * Creates an empty list on first use so the set and append methods can clear or add without a
     * null check; later calls return that same instance.
     */
    public List<T> getGroupList() {
		if (listGroup == null) {
			return listGroup = new ArrayList<T>();
		} else {
			return listGroup;
		}	
	}
    public List<List<T>> getChildList() {
		if (listChild == null) {
			return listChild= new ArrayList<List<T>>();
		} else {
			return listChild;
		}	
	}
    
    /**
      * 设置侧栏组数据
      * @param mList
      */
    public void setGroupData(List<T> mList) {
    	
		if (mList != null) {
			mList = new ArrayList<T>(mList); // it may be this adapter's own list: copy it before clearing
			getGroupList().clear();
			getGroupList().addAll(mList);
			notifyDataSetChanged();
			
		}
    }
    
    /**
     * 设置侧栏子数据
     * @param mList
     */
    public void setChildData(List<List<T>> mList) {
    	
		if (mList != null) {
			// Copied before clearing for the same reason as in setGroupData.
			mList = new ArrayList<List<T>>(mList);
			getChildList().clear();
			getChildList().addAll(mList);
			notifyDataSetChanged();
			
		}
    }
    
    
    /**
     * 侧栏组加载更多
     * @param mGroupList
     */
    public void setMoreGroupData(List<T> mGroupList) {
    	
		// Appends the new groups. A null or empty list only shows a short toast.
		if (mGroupList != null && mGroupList.size() != 0) {
			getGroupList().addAll(mGroupList);
			
			notifyDataSetChanged();
		} else {
			Toast.makeText(mContext, "侧栏组没有更多数据", Toast.LENGTH_SHORT).show();
		}
    }
    
    /**
     * 侧栏子加载更多
     * @param mChildList
     */
    public void setMoreChildData(List<List<T>> mChildList) {	
		// Child lists are matched to groups by index, so this should add as many lists as
		// setMoreGroupData added groups.
		if (mChildList != null && mChildList.size() != 0) {
			getChildList().addAll(mChildList);
			
			notifyDataSetChanged();
		} else {
			Toast.makeText(mContext, "侧栏子没有更多数据", Toast.LENGTH_SHORT).show();
		}
    }
    
    @Override
    public int getGroupCount() {

        return listGroup == null ? 0 : listGroup.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
    	
        // A null entry counts as zero children, but a null listChild, or one shorter than the
        // group list, throws here.
        return listChild.get(groupPosition) == null ? 0 : listChild.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listGroup.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listChild.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are positions, so they shift when items are inserted, which is why hasStableIds
        // returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child IDs restart at zero in every group, so they are unique only within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
