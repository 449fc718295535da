/*
 * Lists phone contacts grouped by the first letter of their pinyin, each row showing an avatar,
 * name, phone and one action button. The button follows contact.status: 0 shows invite, 1 shows
 * add friend, and 2 hides the button and shows the status label instead. Every button gets a
 * PhoneContactClickListener that posts the contact and its position to the handler. A letter
 * header is drawn by comparing each row with the one before it, so each letter heads a single
 * block only when the list is sorted by pinyin.
 */
package com.talletia.softda.moa.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.talletia.softda.moa.bean.PhoneContact;
import com.talletia.softda.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactsAdapter extends BaseAdapter {
    private Context context;
    public ArrayList<String> cacheList = DataCacheService.getCacheList();
    private List<PhoneContact> contacts = new ArrayList<PhoneContact>();
    Handler handler;
    private LayoutInflater inflater;

    public PhoneContactsAdapter(Context context, List<PhoneContact> list, Handler handler) {
        this.context = context;
        this.contacts.addAll(list);
        this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
        this.handler = handler;
    }

    /**
     * Refreshes cacheList along with the contacts; the caller still has to call
     * notifyDataSetChanged.
     */
    public void setContacts(List<PhoneContact> list) {
        this.cacheList = DataCacheService.getCacheList();
        this.contacts.clear();
        this.contacts.addAll(list);
    }

    public int getCount() {
        return this.contacts.size();
    }

    public Object getItem(int position) {
        return this.contacts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.phone_contact_item, null);
            PhoneContactViewHolder newHolder = new PhoneContactViewHolder(this);
            newHolder.avatar = ((ImageView)view.findViewById(R.id.contact_avatar));
            newHolder.nameView = ((TextView)view.findViewById(R.id.contact_name));
            newHolder.phoneView = ((TextView)view.findViewById(R.id.contact_phone));
            newHolder.actionButton = ((Button)view.findViewById(R.id.im_add));
            newHolder.letterView = ((TextView)view.findViewById(R.id.card_letter_sort));
            newHolder.statusView = ((TextView)view.findViewById(R.id.friend_status));
            view.setTag(newHolder);
            }
        // Here the holder is always read back from the tag, including for a view that was just
        // inflated.
        PhoneContactViewHolder holder = (PhoneContactViewHolder)view.getTag();
        // Label and button visibility are reset on each bind because status 2 changes both and
        // rows are recycled.
        holder.statusView.setVisibility(View.GONE);
        holder.actionButton.setVisibility(View.VISIBLE);
        PhoneContact contact = this.contacts.get(position);
        String letter = contact.pinyin;
        // Only the first character is kept, upper-cased, so "zhang" gives "Z". A one-character
        // pinyin is kept as it is, so "z" stays "z".
        if ((letter != null) && (letter.length() > 1)) {
            letter = letter.substring(0, 1).toUpperCase();
        }
        // The letter header is shown only where the initial differs from the previous contact's
        if (position == 0) {
            holder.letterView.setText(letter);
            holder.letterView.setVisibility(View.VISIBLE);
        }
        else   {
            PhoneContact previousContact = this.contacts.get(position - 1);
            String previousLetter = null;
            if (previousContact != null) {
                previousLetter = previousContact.pinyin;
                if ((previousLetter != null) && (previousLetter.length() > 1)) {
                    previousLetter = previousContact.pinyin.substring(0, 1).toUpperCase();
                }
                // The header also shows when either letter is null or empty. "Z" after "Y" shows
                // it and a second "Z" hides it; a null previous contact hides it too.
                if ((SystemUtil.isEmpty(letter)) || (SystemUtil.isEmpty(previousLetter)) || (!letter.equals(previousLetter))) {
                    holder.letterView.setText(letter);
                    holder.letterView.setVisibility(View.VISIBLE);
                } else {
                    holder.letterView.setVisibility(View.GONE);
                }
            } else {
                holder.letterView.setVisibility(View.GONE);
            }
        }
        // Only status 2 contacts get a cached avatar, falling back to the default when the cache
        // has none.
        if (contact.status == 2) {
            Bitmap avatar = DataCacheService.getAvatar(contact.uri);
            if (avatar != null)
                holder.avatar.setImageBitmap(avatar);
            else
                holder.avatar.setImageBitmap(MainService.defaultAvatar);
        } else
            holder.avatar.setImageBitmap(MainService.defaultAvatar);

        holder.nameView.setText(contact.name);
        // A status other than 0, 1 or 2 leaves the button's background and text unchanged.
        if (contact.status == 0) {
            holder.actionButton.setBackgroundResource(R.drawable.invite);
            holder.actionButton.setText(this.context.getString(R.string.invite));
        } else if (contact.status == 1) {
            holder.actionButton.setBackgroundResource(R.drawable.add_friend);
            holder.actionButton.setText(this.context.getString(R.string.add_friend));
        } else if (contact.status == 2) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.actionButton.setVisibility(View.GONE);
        }
        // The listener is attached for every status, including 2, where the button is hidden.
        holder.actionButton.setOnClickListener(new PhoneContactClickListener(this, contact, position));
        // An empty phone clears the text, so a recycled row does not show the previous contact's
        // number.
        if (!SystemUtil.isEmpty(contact.phone))
            holder.phoneView.setText(contact.phone);
        else
            holder.phoneView.setText("");
        return view;
    }
}
