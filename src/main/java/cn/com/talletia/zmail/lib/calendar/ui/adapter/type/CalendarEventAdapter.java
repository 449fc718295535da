/*
 * Backs a RecyclerView with one flat IEvent list. TitleEvent entries become plain date rows; every
 * other entry becomes a ListItemView row with a text cell, hidden accept and decline actions, and
 * a red right view. Callers replace the whole list with submitList or swap a single row by id.
 * inviteClick is read at bind time to decide whether the invitation actions show, while the click
 * listeners read itemClick and swipeDelete only when tapped or long-pressed.
 */
package cn.com.talletia.zmail.lib.calendar.ui.adapter.type;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.zm.view.ListItemView;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.entity.information.TitleEvent;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;

/**
 * The rows of the calendar's event list: a title row per day ("yyyy-MM-dd", app time) and a row
 * per event ("HH:mm - HH:mm  title", app time). A tap opens an event; a long press shows its
 * delete action where the role allows it; an invitation waiting for an answer shows accept and
 * decline.
 */
public class CalendarEventAdapter extends RecyclerView.Adapter<CalendarEventAdapter.Holder> {

    /**
     * onClick is for a tap on the text cell; onRightClick is for a tap on the right view revealed
     * by a long press.
     */
    public interface ItemClick {
        void onClick(View view, IEvent event);

        void onRightClick(ListItemView view, IEvent event);
    }

    /**
     * accept is true for the confirm action and false for decline; msgId is the event's id and
     * updateTime its IUT value.
     */
    public interface InviteClick {
        void onInvite(boolean accept, String msgId, String updateTime);
    }

    /**
     * View types from getItemViewType; TYPE_TITLE gets a bare TextView, TYPE_EVENT a full row.
     */
    static final int TYPE_TITLE = 0;
    static final int TYPE_EVENT = 1;

    private final Context context;
    /**
     * Owned here and handed out live by getData; changing it from outside without a notify call
     * leaves the view out of step.
     */
    private final List<IEvent> data = new ArrayList<>();
    /**
     * Used only to post the committed callback onto the view's queue; while null, the callback
     * runs at once.
     */
    private RecyclerView listView;
    private ListItemView.ItemChildChangedListener childChangedListener;
    private ItemClick itemClick;
    private InviteClick inviteClick;
    /**
     * When false, a long press is not consumed and the right view stays hidden.
     */
    private boolean swipeDelete;

    public CalendarEventAdapter(Context context) {
        this.context = context;
    }

    public void setListView(RecyclerView listView) {
        this.listView = listView;
    }

    public void setListeners(ListItemView.ItemChildChangedListener childChangedListener, ItemClick itemClick,
                             InviteClick inviteClick, boolean swipeDelete) {
        this.childChangedListener = childChangedListener;
        this.itemClick = itemClick;
        this.inviteClick = inviteClick;
        this.swipeDelete = swipeDelete;
    }

    public List<IEvent> getData() {
        return data;
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void submitList(List<IEvent> events) {
        submitList(events, null);
    }

    /** Shows [events]; [committed] runs once the list shows them. */
    public void submitList(List<IEvent> events, Runnable committed) {
        // Events are copied into data, so later changes to the caller's list do not reach the
        // rows; null just empties the list.
        data.clear();
        if (events != null) {
            data.addAll(events);
        }
        notifyDataSetChanged();
        // Posting delays the callback until the view's queue reaches it, after this call and the
        // refresh request have returned.
        if (committed != null) {
            if (listView != null) {
                listView.post(committed);
            } else {
                committed.run();
            }
        }
    }

    /** Puts [event] in place of the row with the id [id]. */
    public void refreshEventById(String id, IEvent event) {
        if (id == null || event == null) {
            return;
        }
        // Linear search; only the first row with a matching id is replaced, and an unknown id
        // changes nothing.
        for (int i = 0; i < data.size(); i++) {
            if (id.equals(data.get(i).getID())) {
                data.set(i, event);
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position) instanceof TitleEvent ? TYPE_TITLE : TYPE_EVENT;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 10 dp in pixels, e.g. 20 px at density 2.0; title rows use half of it above and below.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        if (viewType == TYPE_TITLE) {
            TextView title = new TextView(context);
            title.setBackgroundColor(context.getResources().getColor(R.color.calendar_title_row));
            title.setPadding(pad, pad / 2, pad, pad / 2);
            title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(title, title);
        }
        ListItemView row = new ListItemView(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(context);
        text.setPadding(pad, pad, pad, pad);
        text.setTextColor(Color.BLACK);
        // Zero width with weight 1 lets the text take all the space the two actions leave.
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Holder holder = new Holder(row, text);
        // Both actions start hidden; onBindViewHolder shows them only for an unanswered
        // invitation.
        holder.accept = action(row, R.string.text_confirm);
        holder.refuse = action(row, R.string.calendar_refuse);
        TextView delete = new TextView(context);
        delete.setText(R.string.md_dialog_cancel);
        delete.setBackgroundColor(Color.RED);
        delete.setTextColor(Color.WHITE);
        delete.setPadding(pad, pad, pad, pad);
        // Becomes the row's right view, which showRight reveals after a long press.
        row.setRightView(delete);
        holder.delete = delete;
        return holder;
    }

    private TextView action(LinearLayout row, int text) {
        TextView action = new TextView(context);
        action.setText(text);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        action.setPadding(pad, pad, pad, pad);
        action.setVisibility(View.GONE);
        row.addView(action);
        return action;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final IEvent event = data.get(position);
        if (event instanceof TitleEvent) {
            // A title row shows the first ten characters of its order time in app time, the
            // "yyyy-MM-dd" part; a null or shorter value falls back to the title.
            String appTime = TimeZoneUtil.getServer2AppTime(event.getOrderTimeValue());
            holder.text.setText(appTime == null || appTime.length() < 10 ? event.getTitle() : appTime.substring(0, 10));
            return;
        }
        final ListItemView row = (ListItemView) holder.itemView;
        // Tagged with the event id, so code that holds only the view can tell which event it
        // shows.
        row.setTag(event.getID());
        // A recycled row may still show its right view, so each bind resets it to the centre.
        row.showCenter();
        row.setItemChildChangedListener(childChangedListener);
        holder.text.setText(rowText(event));
        // Listeners are set again on every bind because holders are reused; each one captures the
        // event at this position.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) itemClick.onClick(v, event);
            }
        });
        holder.text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!swipeDelete) return false;
                row.showRight();
                return true;
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) itemClick.onRightClick(row, event);
            }
        });
        final SimpleEventInfo info = event instanceof SimpleEventInfo ? (SimpleEventInfo) event : null;
        // The actions show only with a listener set, a SimpleEventInfo holding an available
        // invitation, and no answer yet. Otherwise both are hidden, so a reused row never keeps
        // earlier buttons.
        boolean invite = inviteClick != null && info != null && info.hasInvitationAndAvailable() && !info.isInvitationHandled();
        holder.accept.setVisibility(invite ? View.VISIBLE : View.GONE);
        holder.refuse.setVisibility(invite ? View.VISIBLE : View.GONE);
        // Only visible actions get new listeners; hidden ones may keep an earlier event's
        // listener, but GONE views cannot be tapped.
        if (invite) {
            holder.accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inviteClick.onInvite(true, info.getID(), info.getIUT());
                }
            });
            holder.refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inviteClick.onInvite(false, info.getID(), info.getIUT());
                }
            });
        }
    }

    /** "HH:mm - HH:mm  title" of an event in app time; the title alone without times. */
    static String rowText(IEvent event) {
        // Both times must be at least 16 characters long. For "yyyy-MM-dd HH:mm:ss", substring(11,
        // 16) is "HH:mm", giving e.g. "09:00 - 10:30  Lunch".
        if (event instanceof SimpleEventInfo) {
            SimpleEventInfo info = (SimpleEventInfo) event;
            String sd = TimeZoneUtil.getServer2AppTime(info.getSD());
            // A missing end repeats the start, so an event without one reads "09:00 - 09:00".
            String ed = info.getED() == null ? sd : TimeZoneUtil.getServer2AppTime(info.getED());
            if (sd != null && sd.length() >= 16 && ed != null && ed.length() >= 16) {
                return sd.substring(11, 16) + " - " + ed.substring(11, 16) + "  " + info.getTitle();
            }
        }
        // String.valueOf turns a null title into "null" instead of throwing.
        return String.valueOf(event.getTitle());
    }

    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * text is the cell every row type writes to; the three action fields stay null for title
         * rows, which return before any code uses them.
         */
        final TextView text;
        TextView accept;
        TextView refuse;
        TextView delete;

        Holder(View itemView, TextView text) {
            super(itemView);
            this.text = text;
        }
    }
}
