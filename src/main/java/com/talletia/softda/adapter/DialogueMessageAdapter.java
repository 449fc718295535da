/*
 * Renders each message of a shared list into a recycled row and turns row gestures into handler
 * messages, so the chat screen, not the adapter, plays voice or opens content. The list is held by
 * reference, and removal and copying lock on the list itself. Batch-delete selection, the playing
 * voice message and the animated voice icon are adapter state that every getView reads. Callers
 * change that state through the setters, most of which redraw the list.
 */
package com.talletia.softda.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.LinkMessageContent;
import com.talletia.softda.moa.pubaccount.util.LocaleTimeUtil;
import com.talletia.softda.util.FaceParser;
import com.talletia.softda.util.SystemUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The messages of a chat screen, oldest first: the time above a message that shows it (as
 * LocaleTimeUtil formats it), the sender's name (a received message's as the IM knows its sender),
 * the text (faces drawn), a link's title and address, or the picture or voice mark (a picture below it) and,
 * for the user's own messages, whether sending failed.
 * A tap on a message goes to the chat's handler: 210201 plays a voice message (obj: the message),
 * 213 opens a link message and 112 shows a text full screen (arg1: the position); a long press
 * asks for the message menu (104, arg1: the position).
 */
public class DialogueMessageAdapter extends BaseAdapter
{
    public static final int MSG_SHOW_FULLSCREEN = 112;
    public static final int MSG_OPEN_LINK = 213;
    public static final int MSG_LONG_CLICK = 104;
    public static final int MSG_AUDIO_PLAY = 210201;
    /** A picture message (messageType 1, or 27) was tapped: the chat opens the picture viewer. */
    public static final int MSG_SHOW_PICTURE = 27;

    /** Voice messages: 2, burnt after reading 28. */
    private static boolean isAudio(ImMessage m)
    {
        return m.messageType == 2 || m.messageType == 28;
    }

    private static boolean isPicture(ImMessage m)
    {
        return m.messageType == 1 || m.messageType == 27;
    }

    /** The picture of the file made small for the list (longest side at most 240 pixels), null when it is none. */
    private static Bitmap thumbnail(String path)
    {
        // A null or empty path gives no picture, and getView then clears the image view.
        if (path == null || path.length() == 0)
        {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size, so the full picture is never decoded at full
        // resolution.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side fits 240. For a 1000x600 file, 1000, 500
        // and 250 are all over 240, so it stops at 8 and decodes about 125x75.
        while (side / options.inSampleSize > 240)
        {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    private final Context context;
    private final Handler handler;
    /**
     * Shared by reference with the caller. removeMessage and playAudio lock on it, while getView
     * reads it without a lock.
     */
    private List<ImMessage> messages;
    /**
     * Ids ticked in batch delete mode; cleared when the mode is left.
     */
    private final Set<String> selectedIds = new HashSet<String>();
    private boolean batchDeleteMode;
    /**
     * Only recorded here: the voice message last handed to the handler for playback.
     */
    private ImMessage playingMessage;
    /** The voice messages whose icon shows a frame of the playing animation, by id. */
    private String animatedId;
    /**
     * 3 shows no marks; 0 to 2 add one to three marks after the voice text.
     */
    private int animatedFrame = 3;

    /**
     * The handler may be null. Every send checks for it, so with no handler the rows ignore taps
     * and long presses.
     */
    public DialogueMessageAdapter(Context context, List<ImMessage> messages, Handler handler)
    {
        this.context = context;
        this.messages = messages;
        this.handler = handler;
    }

    public void setData(List<ImMessage> messages)
    {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position)
    {
        // An out-of-range position gives null instead of throwing.
        return messages == null || position < 0 || position >= messages.size() ? null : messages.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position, so ids shift when a message is removed.
        return position;
    }

    public void removeMessage(String messageId)
    {
        if (messages == null || messageId == null)
        {
            return;
        }
        synchronized (messages)
        {
            // Walks backwards so that removing entry i does not shift entries still to be checked,
            // and every entry with the id is removed. The list is not redrawn here.
            for (int i = messages.size() - 1; i >= 0; i--)
            {
                if (messageId.equals(messages.get(i).messageId))
                {
                    messages.remove(i);
                }
            }
        }
    }

    public void addSelectedMsgId(String messageId)
    {
        selectedIds.add(messageId);
    }

    public void removeSelectedMsgId(String messageId)
    {
        selectedIds.remove(messageId);
    }

    public void setBatchDeleteMode(boolean batchDeleteMode)
    {
        this.batchDeleteMode = batchDeleteMode;
        // Leaving the mode drops the selection, so a later batch starts empty.
        if (!batchDeleteMode)
        {
            selectedIds.clear();
        }
        notifyDataSetChanged();
    }

    public ImMessage getPlayingMessage()
    {
        return playingMessage;
    }

    public void setPlayingMessage(ImMessage message)
    {
        // Only records the message; nothing is sent to the handler.
        playingMessage = message;
    }

    /** Plays the first received voice message after the one with the given id. */
    public void playAudio(String afterMessageId)
    {
        if (messages == null)
        {
            return;
        }
        List<ImMessage> copy;
        // Copies the list under the lock, so the search and the handler post run without holding
        // it.
        synchronized (messages)
        {
            copy = new ArrayList<ImMessage>(messages);
        }
        boolean after = false;
        // For ids A (received voice), B (text), C (own voice) and D (received voice), starting
        // after A skips B and C and plays D.
        for (ImMessage m : copy)
        {
            // type 2 leaves out the user's own voice messages, which getView treats as type 1.
            if (after && isAudio(m) && m.type == 2)
            {
                play(m);
                return;
            }
            // Only messages after the match qualify, so a null or absent id plays nothing.
            if (m.messageId != null && m.messageId.equals(afterMessageId))
            {
                after = true;
            }
        }
    }

    private void play(ImMessage message)
    {
        // playingMessage is set before the post, so it already returns this message when the
        // handler runs.
        playingMessage = message;
        if (handler != null)
        {
            handler.obtainMessage(MSG_AUDIO_PLAY, 0, 0, message).sendToTarget();
        }
    }

    /** Shows frame 0-2 of the playing animation (3: at rest) on the voice message's icon. */
    public void updateAudioIcon(String messageId, boolean outgoing, int frame)
    {
        // Only one message animates at a time; a new id replaces the previous one.
        animatedId = messageId;
        animatedFrame = frame;
        notifyDataSetChanged();
    }

    /** Marks the voice message as played. */
    public void updateAudioMark(String messageId, String mark)
    {
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Recycled rows keep earlier values, so every view below is set on each bind.
        View view = convertView != null ? convertView
            : LayoutInflater.from(context).inflate(R.layout.moa_chat_message_item, parent, false);
        final ImMessage message = messages.get(position);
        TextView time = (TextView) view.findViewById(R.id.chat_msg_time);
        TextView name = (TextView) view.findViewById(R.id.chat_msg_name);
        TextView content = (TextView) view.findViewById(R.id.chat_msg_content);
        TextView state = (TextView) view.findViewById(R.id.chat_msg_state);
        TextView check = (TextView) view.findViewById(R.id.chat_msg_check);
        LinearLayout body = (LinearLayout) view.findViewById(R.id.chat_msg_body);
        ImageView picture = (ImageView) view.findViewById(R.id.chat_msg_picture);

        time.setVisibility(message.tmIsShow ? View.VISIBLE : View.GONE);
        time.setText(LocaleTimeUtil.formatLocaleTime(context, message.showTime, false));
        boolean outgoing = message.type == 1;
        body.setGravity(outgoing ? Gravity.END : Gravity.START);
        // Outgoing rows use the stored displayName, or empty when it is null. Received rows
        // resolve the name from displayName and the sender URI.
        name.setText(outgoing ? (message.displayName == null ? "" : message.displayName)
            : SystemUtil.getDisplayName(message.displayName, message.senderUri));
        // Content precedence is voice, then picture, then link, then plain text.
        if (isAudio(message))
        {
            // Frame 0 gives ")" and frame 2 gives ")))". Other messages, or frame 3, get no marks.
            String frame = message.messageId != null && message.messageId.equals(animatedId) && animatedFrame < 3
                ? "))))".substring(0, animatedFrame + 1) : "";
            content.setText(context.getString(R.string.chat_msg_voice) + frame);
        }
        else if (isPicture(message))
        {
            content.setText(R.string.chat_msg_picture);
        }
        else if (message.getLinkMessageContent() != null)
        {
            LinkMessageContent link = message.getLinkMessageContent();
            content.setText(link.getTitle() + "\n" + link.getLinkUrl());
        }
        else
        {
            content.setText(FaceParser.parseFace(message.content, context, ""));
        }
        // The thumbnail is decoded again on every bind. Non-picture rows are set to null, so a
        // recycled row does not keep an old picture.
        picture.setImageBitmap(isPicture(message) ? thumbnail(message.filePath) : null);
        picture.setVisibility(isPicture(message) ? View.VISIBLE : View.GONE);
        state.setVisibility(outgoing && message.fileState == ImMessage.STATE_FAILED ? View.VISIBLE : View.GONE);
        check.setVisibility(batchDeleteMode ? View.VISIBLE : View.GONE);
        check.setText(selectedIds.contains(message.messageId) ? "\u2611" : "\u2610");

        // Built on every bind, so the listener acts on this row's current message and position.
        // Tap order checks link before picture, unlike the content text above.
        View.OnClickListener onClick = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (handler == null)
                {
                    return;
                }
                if (isAudio(message))
                {
                    play(message);
                }
                else if (message.getLinkMessageContent() != null)
                {
                    handler.obtainMessage(MSG_OPEN_LINK, position, 0).sendToTarget();
                }
                else if (isPicture(message))
                {
                    handler.obtainMessage(MSG_SHOW_PICTURE, position, 0).sendToTarget();
                }
                else
                {
                    handler.obtainMessage(MSG_SHOW_FULLSCREEN, position, 0).sendToTarget();
                }
            }
        };
        content.setOnClickListener(onClick);
        picture.setOnClickListener(onClick);
        content.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                if (handler != null)
                {
                    handler.obtainMessage(MSG_LONG_CLICK, position, 0).sendToTarget();
                }
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });
        return view;
    }
}
