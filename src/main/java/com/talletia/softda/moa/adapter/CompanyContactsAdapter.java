/*
 * Keeps its own copy of the search result and fills each row with the avatar, the name, the user
 * id and the department path, then picks which of two buttons to show. The choice reads
 * MainService's current user URI and friendUris when the row is bound, so a row reflects
 * friendships only as of its last getView. The add button hands the contact to the screen's
 * handler. The invite button opens InviteUseMOAActivity with the contact as a Serializable extra.
 */
package com.talletia.softda.moa.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.talletia.softda.moa.InviteUseMOAActivity;
import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a company directory search. A user of the app who is no friend yet gets an add
 * button (message 58 to the screen's handler with the contact); one who does not use the app gets
 * an invite button when a mobile number is known; friends and oneself get neither.
 */
public class CompanyContactsAdapter extends BaseAdapter
{
    private final Context context;
    private final LayoutInflater inflater;
    private final Handler handler;
    /**
     * A private copy: setContacts clears and refills it, so later changes to the caller's list do
     * not show. Call notifyDataSetChanged after setContacts, which does not notify.
     */
    private final List<CompanyContact> contacts = new ArrayList<CompanyContact>();

    public CompanyContactsAdapter(Context context, List<CompanyContact> list, Handler handler)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
        setContacts(list);
    }

    public void setContacts(List<CompanyContact> list)
    {
        // A null list leaves zero rows.
        contacts.clear();
        if (list != null)
        {
            contacts.addAll(list);
        }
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
            view = inflater.inflate(R.layout.company_contact_item, null);
        }
        ImageView avatar = (ImageView) view.findViewById(R.id.user_avatar);
        TextView nameView = (TextView) view.findViewById(R.id.user_name);
        TextView subtitleView = (TextView) view.findViewById(R.id.user_subtitle);
        TextView titleView = (TextView) view.findViewById(R.id.user_title);
        Button inviteButton = (Button) view.findViewById(R.id.im_invite);
        Button addButton = (Button) view.findViewById(R.id.accept_chat);

        final CompanyContact contact = contacts.get(position);
        avatar.setImageBitmap(DataCacheService.getAvatar(contact.getUri()));
        // "name,department": the name before the first comma is shown
        String name = contact.getName() == null ? "" : contact.getName();
        // A name such as "Name,Dept" shows "Name", and a name with no comma shows whole. A name
        // made only of commas splits to an empty array, so the raw name is shown.
        String[] parts = name.split(",");
        nameView.setText(parts.length > 0 ? parts[0] : name);
        // The subtitle is the user id taken from the URI, and the title is the full department
        // path.
        subtitleView.setText(SystemUtil.getUserIdFromUri(contact.getUri()));
        titleView.setText(contact.getWorkAffiliation());

        // Rows are recycled, so the old listeners are cleared first; without this, a visible but
        // disabled invite button could keep the previous contact's handler.
        inviteButton.setOnClickListener(null);
        addButton.setOnClickListener(null);
        // This check runs first, so a friend who also uses the app gets no add button, and neither
        // does a contact with no URI.
        if (contact.getUri() == null || contact.getUri().equals(MainService.getCurrentUserUri())
                || MainService.friendUris.contains(contact.getUri()))
        {
            inviteButton.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        }
        else if (contact.isUsedMOA())
        {
            inviteButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    if (handler != null)
                    {
                        // Sends what 58 with the contact as obj; adding the friend is left to the
                        // handler.
                        handler.sendMessage(Message.obtain(handler, 58, contact));
                    }
                }
            });
        }
        else
        {
            addButton.setVisibility(View.GONE);
            inviteButton.setVisibility(View.VISIBLE);
            // The mobile list is created with the contact and has no setter, so it is not null
            // here; an empty list disables the invite.
            boolean hasMobile = !contact.getMobileList().isEmpty();
            inviteButton.setEnabled(hasMobile);
            // The background switches together with the enabled state.
            inviteButton.setBackgroundResource(hasMobile ? R.drawable.invite_be : R.drawable.invite_ce);
            if (hasMobile)
            {
                inviteButton.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(context, InviteUseMOAActivity.class);
                        // CompanyContact is Serializable, which lets it travel in the Intent; the
                        // activity receives a copy, not this object.
                        intent.putExtra("CompanyContact", contact);
                        context.startActivity(intent);
                    }
                });
            }
        }
        return view;
    }
}
