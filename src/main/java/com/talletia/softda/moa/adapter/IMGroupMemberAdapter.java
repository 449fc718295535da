/*
 * Feeds group chat members, held as CompanyContact objects, to a list view whose recycled rows are
 * held by IMGroupMemberViewHolder. Each row shows a name chosen by UI language, then picks between
 * an action button and an invite button. The action button's MemberMessageListener posts the
 * member to the handler. The invite button is enabled with a MemberInviteListener only when the
 * member has a mobile that the filter below accepts; otherwise it is disabled.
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

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.moa.bean.CompanyContact$MobileInfo;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.List;

public class IMGroupMemberAdapter extends BaseAdapter
{
  Context context;
  private List<CompanyContact> members = new ArrayList<CompanyContact>();
  private LayoutInflater inflater;
  Handler handler;

  public IMGroupMemberAdapter(Context context, List<CompanyContact> list, Handler handler)
  {
    this.context = context;
    this.members.addAll(list);
    // The literal "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
    this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
    this.handler = handler;
  }

  public void setMembers(List<CompanyContact> list)
  {
    this.members.clear();
    this.members.addAll(list);
  }

  public int getCount()
  {
    return this.members.size();
  }

  public Object getItem(int position)
  {
    return this.members.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View view, ViewGroup parent)
  {
    IMGroupMemberViewHolder holder;

    if (view == null)
    {
      view = this.inflater.inflate(R.layout.im_group_member_item, null);
      holder = new IMGroupMemberViewHolder(this);
      holder.avatar = ((ImageView)view.findViewById(R.id.user_avatar));
      holder.nameView = ((TextView)view.findViewById(R.id.user_name));
      holder.subtitleView = ((TextView)view.findViewById(R.id.user_subtitle));
      holder.inviteButton = ((Button)view.findViewById(R.id.im_invite));
      holder.actionButton = ((Button)view.findViewById(R.id.accept_chat));
      view.setTag(holder);
    }
    else
    {
      holder = (IMGroupMemberViewHolder)view.getTag();
    }

    CompanyContact member = this.members.get(position);
    // A Chinese UI shows the name and any other UI the pinyin name; only the part before the first
    // comma is shown, so "A,B" shows "A".
    String displayName = PreferenceUtil.isChineseLanguage() ? 
        member.getName() : member.getPinyinName();
    String[] names = displayName.split(",");
    // An empty array comes only from a string made of commas, such as ","; then the raw name is
    // used.
    if (names.length > 0) {
      holder.nameView.setText(names[0]);
    } else {
      holder.nameView.setText(member.getName());
    }

    if (member.isMoaUser())
    {
      // Friends whose uri is in the shared friend list get no buttons. Other app users get the
      // action button, and the invite button is INVISIBLE so it still takes its space.
      if (MainService.friendUris.contains(member.getUri())) {
        holder.inviteButton.setVisibility(View.GONE);
        holder.actionButton.setVisibility(View.GONE);
      }
      else {
        holder.inviteButton.setVisibility(View.INVISIBLE);
        holder.actionButton.setVisibility(View.VISIBLE);
        holder.actionButton.setOnClickListener(new MemberMessageListener(this, member));
      }
    }
    else {
        holder.inviteButton.setVisibility(View.VISIBLE);
        holder.actionButton.setVisibility(View.GONE);
        // A missing or empty mobile list disables the invite button, so it does not respond to
        // clicks.
        if ((member.getMobileInfos() == null) || (member.getMobileInfos().size() < 1)) {
          holder.inviteButton.setBackgroundResource(R.drawable.invite_ce);
          holder.inviteButton.setEnabled(false);
        }
        else {
        // A mobile counts if it is a domestic number or an international one with the 0086 prefix
        boolean hasMobile = false;
          // Entries are trimmed and tested in list order, skipping null or empty ones, and the
          // first accepted entry ends the loop. For ["0044 1", "0086 2"] the first entry is
          // rejected for starting with "00" without "0086", and the second sets hasMobile.
          if ((member.getMobileInfos() != null ? member.getMobileInfos().size() : 0) > 0) {
            for (CompanyContact$MobileInfo mobileInfo : member.getMobileInfos())
              if ((mobileInfo != null) && (mobileInfo.mobile != null)
                  && (!"".equals(mobileInfo.mobile)))
              {
                String mobile = mobileInfo.mobile.trim();
                if (!mobile.startsWith("00")) {
                  hasMobile = true;
                  break;
                }
                if (mobile.startsWith("0086")) {
                  hasMobile = true;
                  break;
                }
              }
          }
          UcsLog.debug("IMGROUPMEMBERADAPTER", "IMGROUPMEMBERADAPTER:hasMobile[" + hasMobile + "]member[" + member.getUri() + "]");
          // An accepted mobile sets the invite_be background and re-enables the button, which a
          // recycled row may have had disabled. It also attaches a listener that opens the invite
          // screen.
          if (hasMobile) {
            holder.inviteButton.setBackgroundResource(R.drawable.invite_be);
            holder.inviteButton.setEnabled(true);
            holder.inviteButton.setOnClickListener(new MemberInviteListener(this, member));
          } else {
            holder.inviteButton.setBackgroundResource(R.drawable.invite_ce);
            holder.inviteButton.setEnabled(false);
          }
        }
    }

    return view;
  }
}
