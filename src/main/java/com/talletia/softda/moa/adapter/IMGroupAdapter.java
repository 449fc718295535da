/*
 * Shows one row per IMPrivateGroup, filled with its cGroupName, from a private copy of the list
 * that setGroupList replaces without notifying the view.
 */
package com.talletia.softda.moa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.ocx.IMPrivateGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's IM groups, one row each with the group's name.
 */
public class IMGroupAdapter extends BaseAdapter
{
    private final LayoutInflater inflater;
    private final List<IMPrivateGroup> groups = new ArrayList<IMPrivateGroup>();

    public IMGroupAdapter(Context context, List<IMPrivateGroup> list)
    {
        this.inflater = LayoutInflater.from(context);
        setGroupList(list);
    }

    public void setGroupList(List<IMPrivateGroup> list)
    {
        // Calling clear and then addAll on the same list would empty it, so the adapter's own list
        // is left as it is.
        if (list == groups)
        {
            return;
        }
        groups.clear();
        // A null list leaves zero rows.
        if (list != null)
        {
            groups.addAll(list);
        }
    }

    public int getCount()
    {
        return groups.size();
    }

    public Object getItem(int position)
    {
        return groups.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        if (view == null)
        {
            view = inflater.inflate(R.layout.im_group_item, null);
        }
        ((TextView) view.findViewById(R.id.group_name)).setText(groups.get(position).cGroupName);
        return view;
    }
}
