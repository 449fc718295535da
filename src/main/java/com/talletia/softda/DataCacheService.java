package com.talletia.softda;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.provider.ContactsContract;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.moa.bean.GroupInfo;
import com.talletia.softda.moa.bean.GroupMemberInfo;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Caches the softda screens read from: who is a friend, head pictures, the signed-in user's groups
 * and the letter index of contact lists.
 */
public class DataCacheService
{
    private static final String TAG = "DataCacheService";

    /** What the screens are told when a head picture changed. */
    public static final int MSG_HEAD_CHANGED = 160501;

    /** Longest text a message may carry. */
    public static final int MAX_TEXT_LENGTH = 2000;

    /** Head pictures by URI (or phone number). */
    public static final Map<String, Bitmap> headBitmapCache = new ConcurrentHashMap<String, Bitmap>();

    /** Positions of the first entry of each letter in the contact lists. */
    public static final Map<String, Integer> firstLetterPos = new ConcurrentHashMap<String, Integer>();
    public static final Map<String, Integer> letterIndexMap = new ConcurrentHashMap<String, Integer>();
    public static final Map<String, Integer> letterPositionMap = new ConcurrentHashMap<String, Integer>();

    private static final Pattern AT_NAME = Pattern.compile("@([^\\s@]+)");

    /** Whether the user of the URI is among the signed-in user's friends. */
    public static boolean checkIsFriend(String uri)
    {
        return uri != null && (MainService.friendUris.contains(uri) || MainService.imUserMap.containsKey(uri));
    }

    /** Adds the user to the friends. */
    public static void addUser(ImUser user)
    {
        if (user == null || user.uri == null)
        {
            return;
        }
        MainService.imUserMap.put(user.uri, user);
        MainService.imStrangeUserMap.remove(user.uri);
        if (!MainService.friendUris.contains(user.uri))
        {
            MainService.friendUris.add(user.uri);
        }
    }

    public static ArrayList<String> getFriendUriList()
    {
        synchronized (MainService.friendUris)
        {
            return new ArrayList<String>(MainService.friendUris);
        }
    }

    public static ArrayList<String> getUserUriList()
    {
        return getFriendUriList();
    }

    /** The keys (URIs or numbers) whose head picture is cached. */
    public static ArrayList<String> getCacheList()
    {
        return new ArrayList<String>(headBitmapCache.keySet());
    }

    /**
     * The head picture of a user: cached, else read from the head folder (the account's .jpg) and
     * cached; null when there is none.
     */
    public static Bitmap getHeadBitmap(String key)
    {
        if (key == null)
        {
            return null;
        }
        Bitmap cached = headBitmapCache.get(key);
        if (cached != null)
        {
            return cached;
        }
        File file = new File(SystemUtil.headPhotoPath + SystemUtil.getAccountFromUri(key) + ".jpg");
        Bitmap loaded = file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (loaded != null)
        {
            headBitmapCache.put(key, loaded);
        }
        return loaded;
    }

    public static Bitmap getHeaderBitmap(String key)
    {
        return getHeadBitmap(key);
    }

    public static Bitmap getUserBitmap(String key)
    {
        return getHeadBitmap(key);
    }

    public static Bitmap getUserIcon(String key)
    {
        return getHeadBitmap(key);
    }

    public static Bitmap getUserPhoto(String key)
    {
        return getHeadBitmap(key);
    }

    public static Bitmap getAvatar(String key)
    {
        return getHeadBitmap(key);
    }

    public static Bitmap getAvatarBitmap(String key)
    {
        return getHeadBitmap(key);
    }

    /** Tells the screens a head picture changed. */
    public static void notifyHeadChanged()
    {
        MainService.sendMessage(Message.obtain(null, MSG_HEAD_CHANGED));
    }

    /** A QR code (black on white, 400 pixels) of the text; null when it cannot be made. */
    public static Bitmap getQRCodeBitmap(String text)
    {
        if (SystemUtil.isEmpty(text))
        {
            return null;
        }
        try
        {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++)
            {
                for (int x = 0; x < w; x++)
                {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        }
        catch (WriterException e)
        {
            UcsLog.w(TAG, "getQRCodeBitmap: " + e.getMessage());
            return null;
        }
    }

    /** The group of the signed-in user with this URI, null when the user has no such group. */
    public static GroupInfo getGroupInfo(String groupUri)
    {
        if (groupUri == null)
        {
            return null;
        }
        Cursor c = DatabaseService.rawQuery("select * from " + DatabaseService.TABLE_AVAILABLE_GROUP
                + " where userUri=? and groupUri=?", new String[] {MainService.getLoginUserUri(), groupUri});
        try
        {
            if (!c.moveToFirst())
            {
                return null;
            }
            GroupInfo info = new GroupInfo();
            info.setId(c.getInt(c.getColumnIndexOrThrow("id")));
            info.setGroupUri(c.getString(c.getColumnIndexOrThrow("groupUri")));
            info.setGroupName(c.getString(c.getColumnIndexOrThrow("groupName")));
            info.setUserUri(c.getString(c.getColumnIndexOrThrow("userUri")));
            info.setOwnerUri(c.getString(c.getColumnIndexOrThrow("ownerUri")));
            info.setMaxCount(c.getInt(c.getColumnIndexOrThrow("maxCount")));
            info.setShowQRCode(c.getInt(c.getColumnIndexOrThrow("isShowQRCode")) == 1);
            List<GroupMemberInfo> members = getPublicGroupMemberInfo(groupUri);
            info.setMemberCount(members == null ? 0 : members.size());
            return info;
        }
        finally
        {
            c.close();
        }
    }

    public static GroupInfo getPublicGroupInfo(String groupUri)
    {
        return getGroupInfo(groupUri);
    }

    /** The members of each public group, by the group's URI, as the IM layer reported them. */
    public static final Map<String, List<GroupMemberInfo>> publicGroupMembers =
        new ConcurrentHashMap<String, List<GroupMemberInfo>>();

    /** The known members of the public group, null when none are known. */
    public static List<GroupMemberInfo> getPublicGroupMemberInfo(String groupUri)
    {
        return groupUri == null ? null : publicGroupMembers.get(groupUri);
    }

    /** Whether the user memberUri is among the known members of the group groupUri. */
    public static boolean isGroupMember(String groupUri, String memberUri)
    {
        List<GroupMemberInfo> members = getPublicGroupMemberInfo(groupUri);
        if (members == null || memberUri == null)
        {
            return false;
        }
        synchronized (members)
        {
            for (GroupMemberInfo member : members)
            {
                if (memberUri.equals(member.userUri))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /** The name a member shows with in a group. */
    public static String getGroupMemberName(String groupUri, String memberUri)
    {
        return SystemUtil.getMemberName(groupUri, memberUri);
    }

    /**
     * Checks a message text before it is sent: the reason it cannot be sent (a control character,
     * or more than MAX_TEXT_LENGTH characters), null when it can.
     */
    public static String checkContent(String text)
    {
        if (text == null)
        {
            return null;
        }
        if (text.length() > MAX_TEXT_LENGTH)
        {
            return "length > " + MAX_TEXT_LENGTH;
        }
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c < 0x20 && c != '\n' && c != '\r' && c != '\t')
            {
                return String.format("\\u%04x", (int) c);
            }
        }
        return null;
    }

    /** The names after "@" in the text that are no known user, joined with ","; null when all are. */
    public static String getInvalidAtNames(String text)
    {
        if (text == null)
        {
            return null;
        }
        Set<String> known = new LinkedHashSet<String>();
        for (ImUser user : MainService.imUserMap.values())
        {
            if (user.displayName != null)
            {
                known.add(user.displayName);
            }
            if (user.realName != null)
            {
                known.add(user.realName);
            }
        }
        StringBuilder invalid = new StringBuilder();
        Matcher m = AT_NAME.matcher(text);
        while (m.find())
        {
            if (!known.contains(m.group(1)))
            {
                if (invalid.length() > 0)
                {
                    invalid.append(',');
                }
                invalid.append(m.group(1));
            }
        }
        return invalid.length() == 0 ? null : invalid.toString();
    }

    /** The name of the phone number in the device's contacts, null when it is not there. */
    public static String getPhoneContactName(Context context, String number)
    {
        if (context == null || SystemUtil.isEmpty(number))
        {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor c = null;
        try
        {
            c = context.getContentResolver().query(uri, new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME},
                    null, null, null);
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
        catch (RuntimeException e)
        {
            return null;
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
        }
    }
}
