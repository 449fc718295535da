package com.talletia.softda.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.MainService;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.secure.encrypt.FixedAES;
import com.talletia.softda.sdk.util.TimeUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoftdaRulesTest
{
    @After
    public void tearDown()
    {
        MainService.imUserMap.clear();
        MainService.imStrangeUserMap.clear();
        UcsLog.stop();
        UcsLog.setLogRank(UcsLog.RANK_INFO);
    }

    @Test
    public void userUrisAreReadAndBuiltTheSameWay()
    {
        assertEquals("10086", SystemUtil.getAccountFromUri("sip:10086@softda.local"));
        assertEquals("10086", SystemUtil.getAccountFromUri("tel:10086"));
        assertEquals("10086", SystemUtil.getAccountFromUri(" 10086 "));
        assertEquals("sip:10086@softda.local", SystemUtil.constructSipAccountIfNeed("10086"));
        assertEquals("sip:a@x", SystemUtil.constructSipAccountIfNeed("sip:a@x"));
        assertEquals("+8613800138000", SystemUtil.getRealPhone("+86 138-0013-8000"));
        assertEquals("13800138000", StringUtil.formatPhone("+86 138 0013 8000"));
        assertNull(StringUtil.formatPhone("--"));
        assertEquals("zs", SystemUtil.getPinyinInitials("Zhang San"));
        assertEquals("{\"a\":\"b/c\"}", SystemUtil.rebuildJsonString("\"{\\\"a\\\":\\\"b\\/c\\\"}\""));
    }

    @Test
    public void joinedNamesKeepAFieldForAnEmptyFirstName()
    {
        assertEquals("、B、C", StringUtil.joinString(Arrays.asList("", "B", "C"), "、"));
    }

    @Test
    public void displayNamePrefersTheCachedUserThenTheGivenNameThenTheAccount()
    {
        ImUser user = new ImUser();
        user.uri = "sip:1@x";
        user.realName = "Real";
        MainService.imUserMap.put(user.uri, user);
        assertEquals("Real", SystemUtil.getDisplayName("", "sip:1@x"));
        user.displayName = "Shown";
        assertEquals("Shown", SystemUtil.getDisplayName("given", "sip:1@x"));
        assertEquals("given", SystemUtil.getDisplayName("given", "sip:2@x"));
        assertEquals("2", SystemUtil.getDisplayName("", "sip:2@x"));
    }

    @Test
    public void fileLogKeepsLinesUpToTheRank() throws Exception
    {
        MoaGlobalVarManager.setAppContext(RuntimeEnvironment.getApplication());
        assertEquals(UcsLog.RANK_INFO, UcsLog.normalizeRank(9));
        UcsLog.setLogRank("2");
        UcsLog.setLogRank("");
        assertEquals(UcsLog.RANK_WARN, UcsLog.getLogRank());
        UcsLog.start();
        assertTrue(UcsLog.isRunning());
        UcsLog.w("T", "kept warning");
        UcsLog.i("T", "dropped info");
        UcsLog.e("T", "kept error");
        File[] logs = new File(MoaCommonPathUtil.getLogPath()).listFiles((d, n) -> n.startsWith("moa_"));
        assertNotNull(logs);
        String text = FileUtil.readFromFile(logs[0].getPath());
        assertTrue(text, text.contains("W/T: kept warning"));
        assertTrue(text, text.contains("E/T: kept error"));
        assertFalse(text, text.contains("dropped info"));
    }

    @Test
    public void aesRoundTripsTextAndFilesAndRefusesForeignText() throws Exception
    {
        FixedAES aes = FixedAES.create("seed-of-user", 128);
        assertNotNull(aes);
        String secret = aes.encrypt("subject 主题");
        assertEquals("subject 主题", aes.decrypt(secret));
        assertNull(aes.decrypt("not base64 of ours"));
        assertNull(FixedAES.create(null, 128));

        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File plain = new File(dir, "plain.txt");
        FileOutputStream out = new FileOutputStream(plain);
        out.write("file body".getBytes("UTF-8"));
        out.close();
        File enc = aes.encryptFileWithStream(plain, new File(dir, "plain.enc").getPath());
        File dec = aes.decryptFileWithStream(enc, new File(dir, "plain.dec").getPath());
        assertEquals("file body", FileUtil.readFromFile(dec.getPath()));
    }

    @Test
    public void aesTextStaysReadableByANewInstanceWithTheSameSeed() throws Exception
    {
        // as after a restart: the key comes from the seed alone
        String secret = FixedAES.create("seed-of-user", 128).encrypt("subject");
        assertEquals("subject", FixedAES.create("seed-of-user", 128).decrypt(secret));
    }

    @Test
    public void messageTextChecks()
    {
        ImUser user = new ImUser();
        user.uri = "sip:1@x";
        user.displayName = "Li";
        MainService.imUserMap.put(user.uri, user);
        assertNull(DataCacheService.getInvalidAtNames("hi @Li how are you"));
        assertEquals("Wang,Zhao", DataCacheService.getInvalidAtNames("@Li @Wang and @Zhao"));
        assertNull(DataCacheService.checkContent("line one\nline two"));
        assertEquals("\\u0007", DataCacheService.checkContent("bell\u0007"));
    }

    @Test
    public void serverTimesAreGmt()
    {
        assertEquals(1704067200000L, TimeUtil.gmtConvertLong("2024-01-01 00:00:00"));
        assertEquals(0L, TimeUtil.gmtConvertLong("nonsense"));
        assertTrue(TimeUtil.isNextDayStartAndEnd(TimeUtil.gmtConvertLong("2024-01-01 23:00:00"), TimeUtil.gmtConvertLong("2024-01-02 01:00:00")));
        assertFalse(TimeUtil.isNextDayStartAndEnd(TimeUtil.gmtConvertLong("2024-01-01 08:00:00"), TimeUtil.gmtConvertLong("2024-01-01 09:00:00")));
    }

    @Test
    public void languageChoiceDecidesChinese()
    {
        PreferenceUtil.init(RuntimeEnvironment.getApplication());
        PreferenceUtil.putString("language", PreferenceUtil.LANGUAGE_CHINESE);
        assertTrue(PreferenceUtil.isChineseLanguage());
        PreferenceUtil.putString("language", PreferenceUtil.LANGUAGE_ENGLISH);
        assertFalse(PreferenceUtil.isChineseLanguage());
        PreferenceUtil.switchLanguage(RuntimeEnvironment.getApplication());
        assertEquals(Locale.ENGLISH.getLanguage(),
                RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
    }
}
