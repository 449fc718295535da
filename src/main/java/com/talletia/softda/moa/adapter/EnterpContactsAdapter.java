/*
 * Feeds enterprise contacts to an Android list view, one row per contact, and recycles row views
 * through EnterpContactViewHolder tags. Each row shows an avatar, name, subtitle and title. The
 * buttons shown depend on whether the contact is the current user, an app user already befriended,
 * another app user, or a non-user with or without mobiles. The buttons get ContactMessageListener,
 * InviteClickListener or EmptyClickListener instances, which reach back into this adapter's
 * context and handler.
 */
package com.talletia.softda.moa.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.bean.EnterpContact;
import com.talletia.softda.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class EnterpContactsAdapter extends BaseAdapter {
    Context context;
    private List<EnterpContact> contacts = new ArrayList();
    private LayoutInflater inflater;
    /**
     * May be null, and then ContactMessageListener sends nothing on click.
     */
    Handler handler;

    public EnterpContactsAdapter(Context context, List<EnterpContact> list, Handler handler) {
        this.context = context;
        contacts.addAll(list);
        inflater =  (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.handler = handler;
    }

    /**
     * Copies the new list but does not notify the view, so the caller has to call
     * notifyDataSetChanged.
     */
    public void setContacts(List<EnterpContact> list) {
        contacts.clear();
        contacts.addAll(list);
    }

    public int getCount() {
        return contacts.size();
    }

    public Object getItem(int i) {
        return contacts.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup parent) {
        EnterpContactViewHolder vh;
        if (view == null) {
            // The holder is stored as the tag so that recycled views skip the findViewById
            // lookups.
            view = inflater.inflate(R.layout.company_contact_item, null);
            vh = new EnterpContactViewHolder(this);
            vh.avatar = ((ImageView) view.findViewById(R.id.user_avatar));
            vh.nameView = ((TextView) view.findViewById(R.id.user_name));
            vh.subtitleView = ((TextView) view.findViewById(R.id.user_subtitle));
            vh.titleView = ((TextView) view.findViewById(R.id.user_title));
            vh.inviteButton = ((Button) view.findViewById(R.id.im_invite));
            vh.acceptButton = ((Button) view.findViewById(R.id.accept_chat));
            view.setTag(vh);
        } else {
            vh = (EnterpContactViewHolder) view.getTag();
        }
        EnterpContact enterpContact = contacts.get(i);
        vh.avatar.setImageBitmap(DataCacheService.getAvatar(enterpContact.getUri()));
        // A name with commas shows only its part before the first comma, with an empty subtitle,
        // so "A,B" shows "A". Other names show the user id taken from the uri as the subtitle.
        if (enterpContact.getName().contains(",")) {
            String[] nameArray = enterpContact.getName().split(",");
            if (nameArray.length > 0) {
                vh.nameView.setText(nameArray[0]);
                vh.subtitleView.setText("");
            } else {
                vh.nameView.setText(enterpContact.getName());
                vh.subtitleView.setText(SystemUtil.getUserIdFromUri(enterpContact.getUri()));
            }
        } else {
            vh.nameView.setText(enterpContact.getName());
            vh.subtitleView.setText(SystemUtil.getUserIdFromUri(enterpContact.getUri()));
        }
        vh.titleView.setText(enterpContact.getTitle());
        if (enterpContact.getUri().equals(MainService.getCurrentUserUri())) {
            vh.inviteButton.setVisibility(View.GONE);
            vh.acceptButton.setVisibility(View.GONE);
        } else if (enterpContact.isMoaUser()) {
            // Friends in the shared friendUris list get no buttons. Other app users get the accept
            // button; INVISIBLE keeps the invite button's space in the layout, while GONE removes
            // it.
            if (MainService.friendUris.contains(enterpContact.getUri())) {
                vh.inviteButton.setVisibility(View.GONE);
                vh.acceptButton.setVisibility(View.GONE);
            } else {
                vh.inviteButton.setVisibility(View.INVISIBLE);
                vh.acceptButton.setVisibility(View.VISIBLE);
                vh.acceptButton.setOnClickListener(new ContactMessageListener(this, enterpContact));
            }
        } else {
            vh.inviteButton.setVisibility(View.VISIBLE);
            vh.acceptButton.setVisibility(View.GONE);
            // With no mobiles, the invite button gets the invite_ce background and a do-nothing
            // listener, which replaces any listener left from a recycled row.
            if (enterpContact.getMobiles().size() == 0) {
                vh.inviteButton.setBackgroundResource(R.drawable.invite_ce);
                vh.inviteButton.setOnClickListener(new EmptyClickListener(this));
            } else {
                vh.inviteButton.setOnClickListener(new InviteClickListener(this, enterpContact));
            }
        }
        return view;
    }
}
