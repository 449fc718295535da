/*
 * Supplies a list view with friends identified by strings, looking each one up as an ImUser to
 * draw a row with an alphabetical letter header, avatar, display name, account, mood text and
 * check box. The caller sets the search keyword through setKeyword and the checked set through
 * select and deselect; getView highlights the keyword in the name and account and checks a row
 * whose string is in the set. The friend list is copied at construction and replaced by
 * setFriends; none of these setters redraws the list, so the caller must call
 * notifyDataSetChanged. A string with no ImUser gets a plain row with a default avatar and no
 * header.
 */
package com.talletia.softda.moa.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelectFriendsListItemAdapter extends BaseAdapter
{

    private Context context;
    private ArrayList<String> friends;
    /**
     * select does not check for duplicates and deselect removes only the first occurrence, so a
     * key selected twice stays checked after one deselect.
     */
    private ArrayList<String> selectedIds;
    private LayoutInflater inflater;
    /**
     * Kept lower-cased; empty means no highlighting.
     */
    private String keyword = "";
    
    /**
     * Colours each case-insensitive occurrence of searchTerm, matching on a lower-cased copy; for
     * "Anna Ng" and "n" the spans start at 1, 2 and 5.
     */
    private SpannableString highlightMatches(String targetContent, String searchTerm) {
        String lowerCaseTarget = targetContent.toLowerCase();
        SpannableString spannableString = new SpannableString(targetContent);
        // The search term is matched literally, not as a regular expression
        Pattern pattern = Pattern.compile(Pattern.quote(searchTerm.toLowerCase()));
        Matcher matcher = pattern.matcher(lowerCaseTarget);
        
        String patternStr = searchTerm.toLowerCase();
        // An empty term would match at every position, so the emptiness check keeps the loop from
        // setting any span.
        while (!SystemUtil.isNullOrEmpty(patternStr) && matcher.find()) {
            spannableString.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.color_07A1DB)), 
                    matcher.start(), matcher.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        return spannableString;
    }

    public SelectFriendsListItemAdapter(Context context, ArrayList<String> arrayList)
    {
        this.context = context;
        // The clone is a separate list, so the caller's later changes to arrayList do not reach
        // the adapter.
        this.friends = (ArrayList<String>)arrayList.clone();
        this.selectedIds = new ArrayList<String>();
        this.inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
    }

    public void setKeyword(String keyword) {
        // Lower-casing here lets getView compare against lower-cased names; a null keyword throws
        // a NullPointerException.
        this.keyword = keyword.toLowerCase();
    }

    public void setFriends(List<String> paramList) {
        this.friends.clear();
        this.friends.addAll(paramList);
    }

    public void select(String key) {
        this.selectedIds.add(key);
    }

    public void deselect(String key) {
        this.selectedIds.remove(key);
    }

    public int getCount() {
        return this.friends.size();
    }

    public Object getItem(int paramInt) {
        return this.friends.get(paramInt);
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SelectFriendsListItemAdapter$ViewHolder holder;
        String so;
        String strResult;

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.select_friends_listitem, null);
            holder = new SelectFriendsListItemAdapter$ViewHolder(this);

            holder.letterHeader = ((TextView)convertView.findViewById(R.id.textheader));
            holder.avatar = ((ImageView)convertView.findViewById(2131427427));
            holder.name = ((TextView)convertView.findViewById(2131427428));
            holder.subtitle = ((TextView)convertView.findViewById(2131427915));
            holder.detail = ((TextView)convertView.findViewById(R.id.TextViewDuty));
            holder.mood = ((TextView)convertView.findViewById(R.id.MoodSignature));
            holder.checkBox = ((CheckBox)convertView.findViewById(R.id.MultiSelect));

            convertView.setTag(holder);
        } else {
            holder = (SelectFriendsListItemAdapter$ViewHolder)convertView.getTag();
        }

        strResult = friends.get(position);
        ImUser user = ImUser.getImUser(strResult);
        String mood = "";
        // Mood stays empty when the user or its event parameters are missing.
        if ((user != null) && (user.eventPara != null))
            mood = user.eventPara.cMood;
        UcsLog.debug("AddressBookListAdapter Signature: ", mood);

        if (user != null) {
            // The header letter is the upper-cased first character of the pinyin name, with
            // anything outside A to Z shown as "#"; "zhang" gives "Z", "1abc" gives "#", and an
            // empty pinyin name leaves it as is.
            so = user.pinyinName;
            if (!SystemUtil.isNullOrEmpty(so)) {
                so = so.substring(0, 1).toUpperCase();
                if (!so.matches("[A-Z]")) {
                    so = "#";
                }
            }

            // Show the letter header only where the initial changes from the previous item
            if (position == 0) {
                holder.letterHeader.setText(so);
                holder.letterHeader.setVisibility(View.VISIBLE);
            } else {
                // The previous row's letter is derived the same way so the two can be compared.
                ImUser preUser = ImUser.getImUser(friends.get(position - 1));
                if (preUser != null) {
                    String preSo = preUser.pinyinName;
                    if (!SystemUtil.isNullOrEmpty(preSo)) {
                        preSo = preUser.pinyinName.substring(0, 1).toUpperCase();
                        if (!preSo.matches("[A-Z]"))
                            preSo = "#";
                    }
                    
                    // Equal letters, e.g. "W" after "W", hide the header; an empty letter still
                    // shows the header with that empty text.
                    if (!SystemUtil.isNullOrEmpty(so) && so.equals(preSo)) {
                        holder.letterHeader.setVisibility(View.GONE);
                    } else {
                        holder.letterHeader.setText(so);
                        holder.letterHeader.setVisibility(View.VISIBLE);
                    }
                } else {
                   // A previous row with no ImUser hides the header.
                   holder.letterHeader.setVisibility(View.GONE);
                }
            }

           holder.avatar.setImageBitmap(DataCacheService.getAvatarBitmap(strResult));

            String name = SystemUtil.getDisplayName("", user.uri);
            if ((this.keyword != null) && (this.keyword.length() > 0) && (name.toLowerCase().contains(this.keyword))) {
                holder.name.setText(highlightMatches(name, this.keyword));
            } else {
                holder.name.setText(name);
            }

            // The containment test runs on the whole friend string, while the highlight is applied
            // to the account derived from it.
            if ((this.keyword != null) && (this.keyword.length() > 0) && (strResult.toLowerCase().contains(this.keyword))) {
               holder.subtitle.setText(highlightMatches(SystemUtil.getAccountFromUri(strResult), this.keyword));
            } else {
                holder.subtitle.setText(SystemUtil.getAccountFromUri(strResult));
            }

            holder.mood.setText(mood);
            // The check box is set explicitly either way because a recycled row keeps its last
            // checked state.
            boolean checked = false;
            Iterator<String> iter = this.selectedIds.iterator();
            while (iter.hasNext()) {
                if (strResult.equals(iter.next())) {
                   holder.checkBox.setChecked(true);
                    checked = true;
                    break;
                }
            }

            if (!checked) {
                holder.checkBox.setChecked(false);
            }
            return convertView;
        }

        // No ImUser found: the row falls back to the default avatar, the account as its name and
        // an empty subtitle.
        holder.avatar.setImageResource(R.drawable.ic_people_default);
        so = SystemUtil.getAccountFromUri(strResult);
        holder.name.setText(so);
        holder.letterHeader.setVisibility(View.GONE);
        holder.subtitle.setText("");
        holder.mood.setText(mood);
        holder.checkBox.setChecked(this.selectedIds.contains(strResult));
        return convertView;
    }
}
