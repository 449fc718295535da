/*
 * Stores objects as JSON strings in a persistent cache grouped by cacheGroupKey. Despite its name,
 * decryptAndCache encrypts the value with DesUtils before storing it, and getCacheAndEncrypt
 * decrypts on read. putPOJO2String serializes with the TypeToken's type and hands off to
 * decryptAndCache, which saves with persistCacheSeconds as the time argument. getAsString2POJO
 * reverses that path. Any exception is caught and printed, so reads return null and writes return
 * this as though nothing happened.
 */
package cn.com.talletia.zmail.lib.calendar.business.cache;

import android.text.TextUtils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.zm.commonutils.DesUtils;
import cn.com.talletia.lib.zm.module.cache.ACache;

import com.google.gson.reflect.TypeToken;

public class CalPresitsCacheProvider {
    final String TAG = "CalPresitsCacheProvider";
    /**
     * Stays 0 unless set through the chained persistCacheSeconds setter, and is passed unchanged
     * to ACache.put.
     */
    int persistCacheSeconds;
    String cacheGroupKey;

    public CalPresitsCacheProvider(String cacheGroupKey) {
        this.cacheGroupKey = cacheGroupKey;
    }

    public CalPresitsCacheProvider persistCacheSeconds(int persistCacheSeconds){
        this.persistCacheSeconds = persistCacheSeconds;
        return this;
    }
     ACache getCache(String fileName){
        // Each call looks the cache up again by file name and group key through
        // CalPersistCache.get.
        return CalPersistCache.get(fileName, cacheGroupKey);
    }

    public static CalPresitsCacheProvider get(String cacheGroupKey) {
        return new CalPresitsCacheProvider(cacheGroupKey);
    }

    public <T> T getAsString2POJO(String fileName, String cacheKey, TypeToken<T> token){
        try{
            String json = getCacheAndEncrypt(fileName,cacheKey);
            // Missing or empty stored data gives null, the same result as a parse or decrypt
            // failure.
            if(!TextUtils.isEmpty(json)){
                return JsonUtil.fromJson(json,token);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public <T> CalPresitsCacheProvider putPOJO2String(String fileName, String cacheKey, TypeToken<T> token, T t){
        try{
            decryptAndCache(fileName,cacheKey, JsonUtil.toJson(t,token.getType()));
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 从缓存获取解密
     */
    public String getCacheAndEncrypt(String fileName,String cacheKey){
        try {
            String adjust = getCache(fileName).getAsString(cacheKey);
            // Only non-empty stored strings are decrypted. A missing key falls through to null.
            if (!TextUtils.isEmpty(adjust)) {
                return DesUtils.getInstance().decrypt(adjust);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密写入缓存
     */
    public CalPresitsCacheProvider decryptAndCache(String fileName, String cacheKey, String value){
        try {
            String cache = DesUtils.getInstance().encrypt(value);
            getCache(fileName).put(cacheKey,cache,persistCacheSeconds);
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }
}
