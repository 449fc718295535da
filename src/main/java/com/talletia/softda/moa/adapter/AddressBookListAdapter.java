/*
 * Feeds a ListView with two kinds of row. Positions 0 to 2 are entry rows built from
 * HEADER_TITLES. Every later position p shows the friend uris[p - 3] with avatar, highlighted name
 * and user name, mood text and a letter header. The setters only replace state and do not refresh
 * the list, so the owner must notify the adapter after calling them. One click listener serves
 * both kinds and tells them apart by the view tag: an Integer entry index opens the new friends,
 * company or phone contacts screen, and a String URI opens the friend's detail.
 */
package com.talletia.softda.moa.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.moa.CompanyActivity;
import com.talletia.softda.moa.CompanyDetailActivity;
import com.talletia.softda.moa.ContactsActivity;
import com.talletia.softda.moa.NewFriendsActivity;
import com.talletia.softda.util.SystemUtil;

import java.util.ArrayList;

/**
 * The friends list of the address book: three entry rows (new friends with the count of pending
 * requests, company contacts, phone contacts), then the friends by URI, in the order given, under
 * a letter header where the initial of the pinyin name changes. A tap on a friend opens the
 * friend's detail.
 */
public class AddressBookListAdapter extends BaseAdapter implements View.OnClickListener
{
    /** The entry rows before the first friend. */
    public static final int HEADER_COUNT = 3;

    /**
     * Order must match the entry indices: onClick opens new friends for 0, company for 1 and phone
     * contacts for any other.
     */
    private static final int[] HEADER_TITLES = {R.string.we_contact_new_friends, R.string.company_contacts,
        R.string.we_contact_phone};

    private final Context context;

    private final LayoutInflater inflater;

    private final Handler handler;

    private ArrayList<String> uris;

    private int newFriendCount;

    private String searchStr = "";

    public AddressBookListAdapter(Context context, ArrayList<String> uris, Handler handler)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
        setUriData(uris);
    }

    /** The friends' URIs (null for none). */
    public void setUriData(ArrayList<String> uris)
    {
        // Copies the given list, so later changes by the caller do not reach the adapter until it
        // is set again.
        this.uris = uris == null ? new ArrayList<String>() : new ArrayList<String>(uris);
    }

    public void setNewFriendCount(int count)
    {
        this.newFriendCount = count;
    }

    /** The search text whose matches show coloured in the names. */
    public void setSearchStr(String searchStr)
    {
        this.searchStr = searchStr == null ? "" : searchStr;
    }

    @Override
    public int getCount()
    {
        return HEADER_COUNT + uris.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Entry rows have no item; position 3 returns the first URI.
        return position < HEADER_COUNT ? null : uris.get(position - HEADER_COUNT);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        // Two view types make the list hand a recycled view back only to a row of the same kind,
        // so entry and friend layouts are never mixed in convertView.
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        return position < HEADER_COUNT ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (position < HEADER_COUNT)
        {
            View view = convertView != null ? convertView
                : inflater.inflate(R.layout.address_book_header_item, parent, false);
            ((TextView) view.findViewById(R.id.tv_entry_title)).setText(HEADER_TITLES[position]);
            TextView count = (TextView) view.findViewById(R.id.tv_entry_count);
            // Only the new friends row shows a count, and only above zero; every other case sets
            // it gone so a recycled entry row does not keep an old number.
            if (position == 0 && newFriendCount > 0)
            {
                count.setText(String.valueOf(newFriendCount));
                count.setVisibility(View.VISIBLE);
            }
            else
            {
                count.setVisibility(View.GONE);
            }
            // The Integer tag marks an entry row for onClick.
            view.setTag(position);
            view.setOnClickListener(this);
            return view;
        }

        View view = convertView != null ? convertView
            : inflater.inflate(R.layout.address_book_list_item, parent, false);
        int index = position - HEADER_COUNT;
        String uri = uris.get(index);
        TextView header = (TextView) view.findViewById(R.id.textheader);
        String letter = initialOf(uri);
        // A header shows on the first friend and wherever the initial differs from the previous
        // friend's. For initials A, A, B, headers show at friend rows 0 and 2, so a list not
        // grouped by initial repeats letters.
        if (index == 0 || !letter.equals(initialOf(uris.get(index - 1))))
        {
            header.setText(letter);
            header.setVisibility(View.VISIBLE);
        }
        else
        {
            header.setVisibility(View.GONE);
        }
        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
        android.graphics.Bitmap head = DataCacheService.getAvatarBitmap(uri);
        // Both branches set the image, so a recycled row never keeps another friend's avatar.
        if (head != null)
        {
            avatar.setImageBitmap(head);
        }
        else
        {
            avatar.setImageResource(R.drawable.ic_people_default);
        }
        ((TextView) view.findViewById(R.id.name)).setText(highlight(SystemUtil.getDisplayName("", uri)));
        ((TextView) view.findViewById(R.id.subtitle)).setText(highlight(SystemUtil.getUsernameFromUriNumber(uri)));
        // Mood text is cleared when the user or its mood is unknown, again so recycled rows show
        // the right data.
        ImUser user = ImUser.getImUser(uri);
        ((TextView) view.findViewById(R.id.MoodSignature)).setText(
            user != null && user.eventPara != null && user.eventPara.cMood != null ? user.eventPara.cMood : "");
        // The String tag sends the tap to the detail screen.
        view.setTag(uri);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v)
    {
        Object tag = v.getTag();
        Intent intent;
        if (tag instanceof Integer)
        {
            int entry = (Integer) tag;
            intent = new Intent(context, entry == 0 ? NewFriendsActivity.class
                : entry == 1 ? CompanyActivity.class : ContactsActivity.class);
        }
        else
        {
            intent = new Intent(context, CompanyDetailActivity.class);
            intent.putExtra("Uri", (String) tag);
            intent.putExtra("isUsedMOA", "1");
        }
        context.startActivity(intent);
    }

    /** "A".."Z" from the pinyin name, "#" for others and users not known. */
    private static String initialOf(String uri)
    {
        ImUser user = ImUser.getImUser(uri);
        // Users not known to ImUser or without a pinyin name are grouped under "#".
        if (user == null || SystemUtil.isNullOrEmpty(user.pinyinName))
        {
            return "#";
        }
        String letter = user.pinyinName.substring(0, 1).toUpperCase();
        // Pinyin "zhang" gives "Z"; a name starting with a digit or any other character gives "#".
        return letter.matches("[A-Z]") ? letter : "#";
    }

    private CharSequence highlight(String text)
    {
        if (text == null)
        {
            return "";
        }
        SpannableString span = new SpannableString(text);
        // An empty search returns the text with no span.
        if (searchStr.length() > 0)
        {
            // Matching ignores case and only the first match is coloured: text "Zhang Wei" with
            // search "wei" colours characters 6 to 9.
            int at = text.toLowerCase().indexOf(searchStr.toLowerCase());
            if (at >= 0)
            {
                span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_07A1DB)), at,
                    at + searchStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
