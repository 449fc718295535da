/*
 * Shows redirect entries as rows, each a title paired with an integer type, and each row holds a
 * single text view. Rows are read from the base adapter's list at bind time. Tapping a row posts a
 * RedirectGroupListEvent with that row's type and title on the default EventBus. Whatever
 * subscriber is registered on that bus handles the event.
 */
package cn.com.talletia.ztesearch.old.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.base.ui.adapter.BaseRecyclerViewAdapter;
import cn.com.talletia.ztesearch.R;
import cn.com.talletia.ztesearch.old.ui.ElectionIndexActivity;

import org.greenrobot.eventbus.EventBus;

public class ElectionRedirectAdapter extends BaseRecyclerViewAdapter<ElectionRedirectAdapter.ElectionAdapterData, ElectionRedirectAdapter.ViewHolder> {

    /**
     * Kept so onCreateViewHolder inflates rows with the context given at construction.
     */
    private Context mContext;

    public ElectionRedirectAdapter(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The listener below captures this item rather than the position, so a click posts the
        // data that was bound to the row. Binding the row again replaces the listener.
        final ElectionAdapterData item = getList().get(position);
        holder.electionTitle.setText(item.redirectTitle);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ElectionIndexActivity.RedirectGroupListEvent(item.redirectType,item.redirectTitle));
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot set to false, the parent only supplies layout params, and RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_election_redirect, parent, false);
        return new ViewHolder(view);
    }


    /**
     * One row's data: the title is shown as text, and the type is passed through unchanged to the
     * click event. The constructor takes the title first and the type second.
     */
    public static class ElectionAdapterData {
        public int redirectType;
        public String redirectTitle;

        public ElectionAdapterData(String title,int type)
        {
            redirectTitle = title;
            redirectType=type;
        }

  }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView electionTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so each bind only sets the text.
            electionTitle = itemView.findViewById(R.id.election_redirect_title);

        }
    }



}
