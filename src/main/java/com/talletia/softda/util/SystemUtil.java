package com.talletia.softda.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Helpers of the softda modules: user URIs ("sip:account@domain"), display names, text checks and
 * the folders the app writes to.
 */
public class SystemUtil
{
    private static final String TAG = "SystemUtil";

    public static final String SIP_PREFIX = "sip:";
    public static final String TEL_PREFIX = "tel:";
    public static final String DOMAIN_SEPARATOR = "@";
    /** Domain of the accounts of this installation. */
    public static final String DOMAIN = "@softda.local";
    public static String domainSuffix = DOMAIN;

    /** Result code of a login that got no answer in time. */
    public static final int LOGIN_TIMEOUT = 408;

    /** Largest size, in bytes, of the Base64 text of a photo the user sets (100K). */
    public static final int MAX_PIC_LENGTH = 102400;

    public static final String APP_PATH = "/UCS/";
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String storagePath = SDCARD_PATH;
    public static final String PIC_PATH = SDCARD_PATH + APP_PATH + "pic/";
    public static final String PIC_NAME = "head.jpg";
    public static final String headPhotoPath = SDCARD_PATH + APP_PATH + "head/";
    public static final String downloadPath = SDCARD_PATH + APP_PATH + "download/";
    public static final String recordDir = APP_PATH + "record/";

    /** Sub-folders under a user's cache or file folder. */
    public static final String SAVE_DIR = "save/";
    public static final String audioDir = "audio/";
    public static final String imageDir = "image/";
    public static final String imageFolder = "image/";
    public static final String chatBgDir = "chatbg/";
    public static final String chatBgFolder = "chatbg/";
    public static final String fileSaveDir = "file/";

    /** The app's folder (the application's files folder once init has run). */
    public static String APP_DIR = SDCARD_PATH + APP_PATH;

    public static Context context;

    /** Account of the user signed in; names that user's folders. */
    public static String currentUser = "";
    public static String myPhotoName = "";
    public static String photoIndex = "";

    /** A call came in and is not answered yet. */
    public static boolean isSomeoneCallMe = false;
    /** Cleared on each call action. */
    public static boolean isCallConnected = false;
    public static boolean isCallHeld = false;

    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9][0-9\\-]{4,19}$");
    private static final Pattern EMPLOYEE_ID = Pattern.compile("^[0-9]{6,12}$");
    private static final Pattern PINYIN = Pattern.compile("^[a-zA-Z ]+$");
    private static final Pattern SEARCH_FORBIDDEN = Pattern.compile("[%_'\"\\\\*?<>|]");

    public static void init(Context ctx)
    {
        context = ctx;
        if (ctx != null)
        {
            APP_DIR = ctx.getFilesDir().getAbsolutePath() + "/";
        }
    }

    public static boolean isEmpty(String s)
    {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(String s)
    {
        return isEmpty(s);
    }

    public static boolean isEmptyString(String s)
    {
        return isEmpty(s);
    }

    /** True for null, empty or blank text. */
    public static boolean isBlank(String s)
    {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isBlankString(String s)
    {
        return isBlank(s);
    }

    public static boolean isFileExist(String path)
    {
        return !isEmpty(path) && new File(path).exists();
    }

    /** "sip:abc@x" -> "abc"; text without prefix or domain is returned as it is. */
    public static String getAccountFromUri(String uri)
    {
        if (uri == null)
        {
            return "";
        }
        String s = uri.trim();
        if (s.startsWith(SIP_PREFIX) || s.startsWith(TEL_PREFIX))
        {
            s = s.substring(4);
        }
        int at = s.indexOf(DOMAIN_SEPARATOR);
        return at >= 0 ? s.substring(0, at) : s;
    }

    public static String getAccount(String uri)
    {
        return getAccountFromUri(uri);
    }

    public static String getIdFromUri(String uri)
    {
        return getAccountFromUri(uri);
    }

    public static String getUserIdFromUri(String uri)
    {
        return getAccountFromUri(uri);
    }

    public static String getNumberFromUri(String uri)
    {
        return getAccountFromUri(uri);
    }

    public static String getEmployeeId(String account)
    {
        return getAccountFromUri(account);
    }

    public static String getUsernameFromUriNumber(String uri)
    {
        return getAccountFromUri(uri);
    }

    /** The account as shown to the user: no "sip:" prefix and no domain. */
    public static String formatAccount(String account)
    {
        return getAccountFromUri(account);
    }

    public static String formatUri(String uri)
    {
        return getAccountFromUri(uri);
    }

    /** An account becomes "sip:account@domain"; a full URI stays as it is. */
    public static String constructSipAccountIfNeed(String account)
    {
        if (isEmpty(account))
        {
            return account;
        }
        String uri = account.startsWith(SIP_PREFIX) ? account : SIP_PREFIX + account;
        if (!uri.contains(DOMAIN_SEPARATOR))
        {
            uri += DOMAIN;
        }
        return uri;
    }

    /** A phone number as a tel URI. */
    public static String phoneToUri(String phone)
    {
        return TEL_PREFIX + getRealPhone(phone);
    }

    /** The digits (and a leading '+') of a phone number. */
    public static String getRealPhone(String phone)
    {
        if (phone == null)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phone.length(); i++)
        {
            char c = phone.charAt(i);
            if (Character.isDigit(c) || (c == '+' && sb.length() == 0))
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static boolean isValidUri(String uri)
    {
        if (isBlank(uri))
        {
            return false;
        }
        String account = getAccountFromUri(uri);
        return account.length() > 0 && !account.contains(" ");
    }

    /**
     * The name to show for a user: the known user's display or real name, else defaultName when
     * given, else the account of the URI.
     */
    public static String getDisplayName(String defaultName, String uri)
    {
        if (!isEmpty(uri))
        {
            ImUser user = MainService.imUserMap.get(uri);
            if (user == null)
            {
                user = MainService.imStrangeUserMap.get(uri);
            }
            if (user != null)
            {
                if (!isBlank(user.displayName))
                {
                    return user.displayName;
                }
                if (!isBlank(user.realName))
                {
                    return user.realName;
                }
            }
        }
        return isEmpty(defaultName) ? getAccountFromUri(uri) : defaultName;
    }

    public static String getCustomName(String defaultName, String uri)
    {
        return getDisplayName(defaultName, uri);
    }

    /** A known user's name; else the default as given (its caller then names its own contact). */
    public static String getFixedName(String defaultName, String uri)
    {
        boolean known = !isEmpty(uri) && (MainService.imUserMap.containsKey(uri) || MainService.imStrangeUserMap.containsKey(uri));
        return known ? getDisplayName(defaultName, uri) : defaultName;
    }

    public static String getNameFromUri(String defaultName, String uri)
    {
        return getDisplayName(defaultName, uri);
    }

    /** The name the program knows for a user (URI or bare account), as the conference screens name members; else the default. */
    public static String searchDisplayName(String defaultName, String uri)
    {
        String name = GroupModuleNameUtil.getName(uri);
        return isEmpty(name) || name.equals(getAccountFromUri(uri)) ? defaultName : name;
    }

    public static String getUserNameFromUri(String uri)
    {
        return getDisplayName("", uri);
    }

    /** The name of a member of a group: the member's own display name. */
    public static String getMemberName(String groupUri, String memberUri)
    {
        return getDisplayName("", memberUri);
    }

    public static String getMemberDisplayName(String groupUri, String memberUri)
    {
        return getMemberName(groupUri, memberUri);
    }

    public static String getMemberNameInGroup(String groupUri, String memberUri)
    {
        return getMemberName(groupUri, memberUri);
    }

    /** The initials of a spelling, upper-cased ("zhang san" -> "ZS"); "#" when it does not start with a letter. */
    public static String parseInitialFromSpelling(String spelling)
    {
        if (isBlank(spelling))
        {
            return "#";
        }
        char c = Character.toUpperCase(spelling.trim().charAt(0));
        return c >= 'A' && c <= 'Z' ? getPinyinInitials(spelling).toUpperCase(Locale.US) : "#";
    }

    /** "zhang san" -> "zs". */
    public static String getPinyinInitials(String pinyin)
    {
        if (pinyin == null)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String part : pinyin.trim().split("\\s+"))
        {
            if (part.length() > 0)
            {
                sb.append(part.charAt(0));
            }
        }
        return sb.toString().toLowerCase(Locale.US);
    }

    /** "zhang san" -> "zhangsan". */
    public static String getFullPinyin(String pinyin)
    {
        return pinyin == null ? "" : pinyin.replaceAll("\\s+", "").toLowerCase(Locale.US);
    }

    public static boolean isPhoneNumber(String s)
    {
        return s != null && PHONE.matcher(s.trim()).matches();
    }

    public static boolean isEmployeeId(String s)
    {
        return s != null && EMPLOYEE_ID.matcher(s.trim()).matches();
    }

    public static boolean isPinyin(String s)
    {
        return s != null && PINYIN.matcher(s.trim()).matches();
    }

    /**
     * A search text must hold at least two characters and none of the characters the directory
     * search treats as wildcards; otherwise a toast tells why and false is returned.
     */
    public static boolean checkSearchText(String text, Context ctx)
    {
        String reason = null;
        if (isBlank(text) || text.trim().length() < 2)
        {
            reason = ctx == null ? null : ctx.getString(R.string.softda_search_too_short);
        }
        else if (SEARCH_FORBIDDEN.matcher(text).find())
        {
            reason = ctx == null ? null : ctx.getString(R.string.softda_search_bad_char);
        }
        else
        {
            return true;
        }
        if (ctx != null && reason != null)
        {
            Toast.makeText(ctx, reason, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    public static boolean checkDeptKeyword(String keyword, Context ctx)
    {
        return checkSearchText(keyword, ctx);
    }

    /** Trims the contact's name and fills its spelling from the name when missing. */
    public static void normalizeContact(CompanyContact contact)
    {
        if (contact == null)
        {
            return;
        }
        if (contact.getRealName() != null)
        {
            contact.setRealName(contact.getRealName().trim());
        }
        if (isBlank(contact.pinyinName) && !isBlank(contact.getRealName()))
        {
            contact.pinyinName = HanziToPinyin.getInstance().toPinyin(contact.getRealName());
        }
    }

    public static boolean isAppInstalled(Context ctx, String packageName)
    {
        if (ctx == null || isEmpty(packageName))
        {
            return false;
        }
        try
        {
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    /** The first IPv4 address of this device that is not the loopback, "" when none. */
    public static String getLocalIpAddress()
    {
        try
        {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                for (InetAddress address : Collections.list(nif.getInetAddresses()))
                {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address)
                    {
                        return address.getHostAddress();
                    }
                }
            }
        }
        catch (Exception e)
        {
            UcsLog.w(TAG, "getLocalIpAddress: " + e.getMessage());
        }
        return "";
    }

    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String inputStream2String(InputStream in) throws IOException
    {
        if (in == null)
        {
            return "";
        }
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1)
            {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Server answers may come as a JSON text quoted as a string: the outer quotes are dropped and
     * the escaped quotes and slashes put back.
     */
    public static String rebuildJsonString(String data)
    {
        if (data == null)
        {
            return null;
        }
        String s = data.trim();
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\""))
        {
            s = s.substring(1, s.length() - 1).replace("\\\"", "\"").replace("\\/", "/").replace("\\\\", "\\");
        }
        return s;
    }

    /** The temporary folder under the app's folder. */
    public static String getTempPath()
    {
        return "temp/";
    }

    /** Logs the result of a login (resultCode 0 is success). */
    public static void reportLoginResult(String account, int resultCode, String flag)
    {
        UcsLog.i(TAG, "login result account[" + formatAccount(account) + "] code[" + resultCode + "] flag[" + flag + "]");
    }

    /** Records the user's presence state (1 online) for the account. */
    public static void updateUserState(String account, int state, String flag)
    {
        PreferenceUtil.commitInt("user_state_" + formatAccount(account), state);
        UcsLog.i(TAG, "user state account[" + formatAccount(account) + "] state[" + state + "] flag[" + flag + "]");
    }

    /** The contact's name (a remark the user set) becomes the name the cached user shows with. */
    public static void updateContactRemark(CompanyContact contact)
    {
        if (contact == null || contact.getUri() == null)
        {
            return;
        }
        ImUser user = MainService.imUserMap.get(contact.getUri());
        if (user == null)
        {
            user = MainService.imStrangeUserMap.get(contact.getUri());
        }
        if (user != null)
        {
            user.displayName = contact.getName();
        }
    }
}
