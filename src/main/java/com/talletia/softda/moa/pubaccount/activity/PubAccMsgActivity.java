/*
 * Shows one public account's messages in a list and reacts to taps on them. onCreate reads the
 * extras and fills the header. It then installs the row click listener in c.b and attaches
 * MessageAdapter, and only then loads, because loadMessages notifies that adapter. The messages
 * list is shared by loadMessages and the adapter; each row keeps its PubAccMsg in its tag, which
 * c.b passes to openMessage. A single MediaPlayer field holds the voice message being played; it
 * is released on the next tap or when the screen is destroyed.
 */
package com.talletia.softda.moa.pubaccount.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.pubaccount.bean.PubAccMsg;
import com.talletia.softda.moa.pubaccount.holder.ChattingItemHolder;
import com.talletia.softda.moa.pubaccount.util.GelPubAccSessionSnapUtil;
import com.talletia.softda.moa.pubaccount.util.PublicAccountUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one public account (extra "pubAccId"; "jumpFrom" names the screen it came
 * from). Opening it marks the account's messages read; a voice message (AppType 5) plays its file
 * when tapped, a link (AppType 4) opens in the link page.
 */
public class PubAccMsgActivity extends ChattingUI
{
    private static final String TAG = "PubAccMsgActivity";

    private static final int PAGE_SIZE = 20;

    private String pubAccId;

    private final List<PubAccMsg> messages = new ArrayList<PubAccMsg>();

    private BaseAdapter adapter;

    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pub_acc_msg);
        pubAccId = getIntent().getStringExtra("pubAccId");
        String jumpFrom = getIntent().getStringExtra("jumpFrom");
        TextView back = (TextView) findViewById(R.id.btn_pub_acc_back);
        // Without "jumpFrom", the back button shows the default label.
        back.setText(jumpFrom == null ? getString(R.string.pubaccmsg) : jumpFrom);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_pub_acc_title)).setText(PublicAccountUtil.getPubAccNameById(pubAccId));
        // getView attaches c.b to each row, so it has to be set before the list first draws.
        c.b = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openMessage((PubAccMsg) v.getTag());
            }
        };
        adapter = new MessageAdapter();
        ((ListView) findViewById(R.id.lv_pub_acc_msg)).setAdapter(adapter);
        loadMessages();
    }

    private void loadMessages()
    {
        // Clearing first keeps rows from doubling when this runs again; the adapter reads this
        // same list.
        messages.clear();
        messages.addAll(PublicAccountUtil.queryPubAccMsgListById(pubAccId, 0, PAGE_SIZE, 1));
        adapter.notifyDataSetChanged();
        // After the list is filled, the account's messages are marked read and the current user's
        // unread count for this account is reset.
        PublicAccountUtil.updatePubAccMsgReadState(pubAccId);
        GelPubAccSessionSnapUtil.resetGelUnreadCount(MainService.getCurrentUserUri(), pubAccId);
    }

    private void openMessage(PubAccMsg msg)
    {
        if (msg == null)
        {
            return;
        }
        // Other message types, and type 4 messages without a file URL, do nothing on tap.
        if (msg.getMsgType() == 5)
        {
            handleAudioClick(msg);
        }
        else if (msg.getMsgType() == 4 && msg.getFileUrl() != null)
        {
            Intent intent = new Intent(this, LinkPageActivity.class);
            intent.putExtra("webpageTitle", msg.getTitle());
            intent.putExtra("rawUrl", msg.getFileUrl());
            intent.putExtra("pubAccName", PublicAccountUtil.getPubAccNameById(pubAccId));
            startActivity(intent);
        }
    }

    /** Plays the voice message's file; a tap while it plays stops it. */
    public void handleAudioClick(PubAccMsg pubAccMsg)
    {
        // An existing player is always released; if it was still playing, the tap only stops it.
        // So tapping another voice message while one plays stops the first without starting the
        // second.
        if (player != null)
        {
            boolean playing = player.isPlaying();
            player.release();
            player = null;
            if (playing)
            {
                return;
            }
        }
        try
        {
            player = new MediaPlayer();
            player.setDataSource(pubAccMsg.getFilePath());
            // prepare() is the blocking form and finishes on the calling thread before start()
            // runs.
            player.prepare();
            player.start();
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, "play " + pubAccMsg.getFilePath() + " failed: " + e.getMessage());
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Frees the player before the activity goes away, so playback does not outlive the screen.
        if (player != null)
        {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    private class MessageAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return messages.size();
        }

        @Override
        public Object getItem(int position)
        {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
                // The holder is stored under a keyed tag because the plain tag carries the message
                // that c.b reads.
                convertView.setTag(R.id.tv_pub_acc_title, new ChattingItemHolder(convertView));
            }
            ChattingItemHolder holder = (ChattingItemHolder) convertView.getTag(R.id.tv_pub_acc_title);
            PubAccMsg msg = messages.get(position);
            holder.tvTitle.setText(msg.getTitle());
            holder.tvTime.setText(msg.getTime());
            // Rebound on every call, so a recycled row reports the message it now shows.
            convertView.setTag(msg);
            convertView.setOnClickListener(c.b);
            return convertView;
        }
    }
}
