package com.talletia.softda.moa.face;

import android.content.Context;

import com.talletia.softda.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The faces of the chat's face panel, in pages: each page holds up to PAGE_SIZE faces and ends
 * with the delete key (a face whose id is R.drawable.faces_delete and that has no characters).
 */
public class FaceConversionUtil
{
    public static final int PAGE_SIZE = 20;

    private static final int[] FACES = {
        0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
        0x1F60C, 0x1F60D, 0x1F60E, 0x1F60F, 0x1F610, 0x1F612, 0x1F613, 0x1F614, 0x1F616, 0x1F618,
        0x1F61A, 0x1F61C, 0x1F61D, 0x1F61E, 0x1F620, 0x1F621, 0x1F622, 0x1F623, 0x1F624, 0x1F625,
        0x1F628, 0x1F629, 0x1F62A, 0x1F62B, 0x1F62D, 0x1F630, 0x1F631, 0x1F632, 0x1F633, 0x1F635,
        0x1F637, 0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x1F389, 0x1F339, 0x2764, 0x2615,
    };

    private static FaceConversionUtil instance;

    /** The pages of faces, each ending with the delete key. */
    public final List<List<ChatEmoji>> emojiLists = new ArrayList<List<ChatEmoji>>();

    private FaceConversionUtil()
    {
        List<ChatEmoji> page = null;
        for (int i = 0; i < FACES.length; i++)
        {
            if (i % PAGE_SIZE == 0)
            {
                page = new ArrayList<ChatEmoji>();
                emojiLists.add(page);
            }
            ChatEmoji emoji = new ChatEmoji();
            emoji.setCharacter(new String(Character.toChars(FACES[i])));
            emoji.setFaceName(Integer.toHexString(FACES[i]).toUpperCase());
            page.add(emoji);
            if (i % PAGE_SIZE == PAGE_SIZE - 1 || i == FACES.length - 1)
            {
                ChatEmoji delete = new ChatEmoji();
                delete.setId(R.drawable.faces_delete);
                delete.setCharacter("");
                page.add(delete);
            }
        }
    }

    public static synchronized FaceConversionUtil getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new FaceConversionUtil();
        }
        return instance;
    }
}
