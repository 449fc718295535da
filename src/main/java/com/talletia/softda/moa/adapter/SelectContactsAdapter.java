/*
 * Supplies a list view with company contacts, one row each, showing an avatar, a display name and
 * the account taken from the contact's URI. The constructor and updateContacts copy the given
 * entries into a list the adapter owns, so later edits to the caller's list do not show until
 * updateContacts is called again. updateContacts does not call notifyDataSetChanged, so the caller
 * must do that to redraw. getView reuses rows through the view holder stored in the row tag and
 * hides the action button and check box on every row.
 */
package com.talletia.softda.moa.adapter;

import android.content.Context;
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
import com.talletia.softda.util.HanziToPinyinUtil;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectContactsAdapter extends BaseAdapter
{
    private Context context;
    private List<CompanyContact> contacts = new ArrayList();
    private LayoutInflater inflater;
    private String propertyValue;
    
    public SelectContactsAdapter(Context context, List<CompanyContact> paramList) {
        this.context = context;
        this.contacts.addAll(paramList);
        this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
       this.propertyValue = PropertiesUtil.getPropertyValue();
    }

    public void updateContacts(List<CompanyContact> paramList) {
        this.contacts.clear();
        this.contacts.addAll(paramList);
    }

    public int getCount() {
        return this.contacts.size();
    }

    public Object getItem(int paramInt)
    {
        return this.contacts.get(paramInt);
    }

    public long getItemId(int paramInt)
    {
        // The id is just the position, so ids are not stable across updateContacts.
        return paramInt;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        SelectContactsAdapter$ViewHolder localViewHolder;
        if (paramView == null) {
            paramView = this.inflater.inflate(R.layout.company_contacts_listitem, null);
            localViewHolder = new SelectContactsAdapter$ViewHolder(this);
            localViewHolder.avatar = ((ImageView)paramView.findViewById(R.id.ImageViewLogo));
            localViewHolder.name = ((TextView)paramView.findViewById(R.id.TextViewName));
           localViewHolder.subtitle = ((TextView)paramView.findViewById(R.id.TextViewCmobile));
            localViewHolder.actionButton = ((Button)paramView.findViewById(R.id.ImageViewCircle));
           localViewHolder.checkBox = ((CheckBox)paramView.findViewById(R.id.MultiSelect));
            paramView.setTag(localViewHolder);
        } else {
            localViewHolder = (SelectContactsAdapter$ViewHolder)paramView.getTag();
        }
        // Both controls are hidden on every bind, including recycled rows, so a row never shows
        // them whatever its earlier state.
        localViewHolder.actionButton.setVisibility(Button.GONE);
        localViewHolder.checkBox.setVisibility(View.GONE);
        CompanyContact localCompanyContact = this.contacts.get(paramInt);
        localViewHolder.avatar.setImageBitmap(DataCacheService.getAvatarBitmap(localCompanyContact.getUri()));
        String str;
        // In a Chinese locale the stored name is shown as is; otherwise the English name is used.
        if (PreferenceUtil.isChineseLanguage())
            str = localCompanyContact.getName();
        else {
            // Fall back to the pinyin of the name when no English name is set
            str = localCompanyContact.getEnglishName();
            if (SystemUtil.isEmpty(str))
                str = HanziToPinyinUtil.toPinyin(localCompanyContact.getName());
        }

        // A name holding a comma is cut to its first part, e.g. "Li Wei,Sales" shows "Li Wei";
        // every branch sets the subtitle to the account from the URI.
        if ((!SystemUtil.isEmpty(str)) && (str.contains(","))) {
            String[] arrayOfString = str.split(",");
            // String.split drops trailing empty strings, so a name made only of commas such as
            // ",," yields an empty array and the raw string is shown.
            if (arrayOfString.length > 0) {
                localViewHolder.name.setText(arrayOfString[0]);
                localViewHolder.subtitle.setText(SystemUtil.getAccountFromUri(localCompanyContact.getUri()));
            } else {
                localViewHolder.name.setText(str);
                localViewHolder.subtitle.setText(SystemUtil.getAccountFromUri(localCompanyContact.getUri()));
            }
        } else {
            localViewHolder.name.setText(str);
            localViewHolder.subtitle.setText(SystemUtil.getAccountFromUri(localCompanyContact.getUri()));
        }

        return paramView;
    }
}
