/*
 * Rows come from a private copy of the search result, while picks are tracked separately by URI,
 * so they survive updateContacts and a new search. addSelected and removeSelected change the picks
 * and redraw. The check box cannot be tapped, so the screen must call those methods from its own
 * item click. Accounts from setCannotSelect are matched against the account part of each URI, not
 * the whole URI.
 */
package com.talletia.softda.moa.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.R;
import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a company directory search to pick chat members from: a check box shows whether
 * the contact is picked; contacts who do not use the app, and those a caller passed in (shown
 * checked), cannot be picked.
 */
public class SelectCompanyContactsAdapter extends BaseAdapter
{
    private final LayoutInflater inflater;
    private final List<CompanyContact> contacts = new ArrayList<CompanyContact>();
    /**
     * Keyed by URI; addSelected skips duplicates, so each URI appears once.
     */
    private final List<String> selectedUris = new ArrayList<String>();
    /**
     * Holds accounts as SystemUtil.getAccountFromUri gives them, not URIs; setCannotSelect
     * replaces the list, it does not copy it.
     */
    private List<String> cannotSelect = new ArrayList<String>();

    public SelectCompanyContactsAdapter(Context context, List<CompanyContact> list, Handler handler)
    {
        this.inflater = LayoutInflater.from(context);
        updateContacts(list);
    }

    /**
     * Picks are kept, so a contact picked earlier shows checked again when a later search lists
     * it.
     */
    public void updateContacts(List<CompanyContact> list)
    {
        contacts.clear();
        if (list != null)
        {
            contacts.addAll(list);
        }
    }

    /** The accounts that show checked and cannot be picked. */
    public void setCannotSelect(List<String> accounts)
    {
        cannotSelect = accounts;
    }

    public void addSelected(CompanyContact contact)
    {
        if (!selectedUris.contains(contact.getUri()))
        {
            selectedUris.add(contact.getUri());
        }
        notifyDataSetChanged();
    }

    public void removeSelected(CompanyContact contact)
    {
        // Drops the first equal URI; a URI that is not present changes nothing.
        selectedUris.remove(contact.getUri());
        notifyDataSetChanged();
    }

    public int getCount()
    {
        return contacts.size();
    }

    public Object getItem(int position)
    {
        return contacts.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        if (view == null)
        {
            view = inflater.inflate(R.layout.company_contacts_listitem, null);
        }
        CompanyContact contact = contacts.get(position);
        ((ImageView) view.findViewById(R.id.ImageViewLogo)).setImageBitmap(DataCacheService.getAvatarBitmap(contact.getUri()));
        String name = contact.getName() == null ? "" : contact.getName();
        String[] parts = name.split(",");
        ((TextView) view.findViewById(R.id.TextViewName)).setText(parts.length > 0 ? parts[0] : name);
        ((TextView) view.findViewById(R.id.TextViewCmobile)).setText(SystemUtil.getAccountFromUri(contact.getUri()));
        view.findViewById(R.id.ImageViewCircle).setVisibility(Button.GONE);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.MultiSelect);
        checkBox.setVisibility(View.VISIBLE);
        // The box only mirrors the picks; being not clickable lets the tap reach the list row.
        checkBox.setClickable(false);
        boolean passedIn = cannotSelect.contains(SystemUtil.getAccountFromUri(contact.getUri()));
        // Example: a passed-in account shows checked and disabled even though it was never added,
        // while a picked app user shows checked and enabled; a non-app user always shows disabled.
        checkBox.setEnabled(contact.isMoa() && !passedIn);
        checkBox.setChecked(passedIn || selectedUris.contains(contact.getUri()));
        return view;
    }
}
