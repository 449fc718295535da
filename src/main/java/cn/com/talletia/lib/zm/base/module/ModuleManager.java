/*
 * Keeps process-wide registries of manager objects so that modules can look each other up by
 * interface class. One table maps an interface class to the instances registered under it. A
 * second table adds a level keyed by an account's email string, giving each mail account its own
 * class-to-list table. Modules call register before any lookup. get returns the earliest non-null
 * registration and getAll returns every non-null one. A failed get logs an error and returns
 * whatever ObjectUtil.mockObject builds for the class. clearAll, clearByEmailAccount and
 * removeCacheFromAccount drop entries, after which registrations must be made again.
 */
package cn.com.talletia.lib.zm.base.module;

import android.text.TextUtils;
import android.util.Log;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.app.base.commonutils.data.ObjectUtil;
import cn.com.talletia.lib.zm.base.module.config.ModuleInitConfig;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import java.util.Hashtable;
import java.util.LinkedList;

public class ModuleManager implements IModuleManager {
    /**
     * Global registry from interface class to instances in registration order; duplicates are kept
     * because register does not check for them.
     */
    private static volatile Hashtable<Class<? extends IModuleManager>, LinkedList<IModuleManager>> moduleManagerCache = new Hashtable<>();

    /**
     * Per-account registry keyed by the account's email; Hashtable rejects a null key, so any
     * account passed in needs a non-null email.
     */
    private static Hashtable<String, Hashtable<Class<? extends IModuleAccountManager>, LinkedList<IModuleAccountManager>>> moduleAccountManagerCaches = new Hashtable<>();

    /**
     * Hands out the live table rather than a copy, so a caller that modifies it changes the
     * registry itself.
     */
    public static synchronized Hashtable<Class<? extends IModuleManager>, LinkedList<IModuleManager>> getModuleManagerCache() {
        return moduleManagerCache;
    }

    public static <T extends IModuleManager> T get(Class<T> clz) {
        // ModuleInitConfig.checkIsInit runs here only while the cache is null; once the table
        // exists, get does no init check, unlike getAll.
        if (moduleManagerCache == null) {
            synchronized (ModuleManager.class) {
                ModuleInitConfig.checkIsInit();
                if (moduleManagerCache == null) {
                    moduleManagerCache = new Hashtable<>();
                }
            }
        }
        // Returns the first non-null entry: after register(A.class, m1) and then register(A.class,
        // m2), get(A.class) yields m1.
        LinkedList<IModuleManager> kingManagers = moduleManagerCache.get(clz);
        if (kingManagers != null) {
            for (IModuleManager manager : kingManagers) {
                if (manager != null) {
                    return (T) manager;
                }
            }
        }
        // A class that was never registered, or whose list holds only nulls, ends here; the log
        // includes the number of registered classes.
        Log.e("ModuleManager", "Can not find ModuleManager: " + clz + " ,Please look for You Code, you Must put register First! ()" + moduleManagerCache.size());
        return ObjectUtil.mockObject(clz);
    }


    /**
     * Copies the non-null entries into a new list, so the registrations above give [m1, m2] and
     * the caller may change the result freely; an unknown class gives an empty list.
     */
    public static <T extends IModuleManager> LinkedList<T> getAll(Class<T> clz) {
        ModuleInitConfig.checkIsInit();
        LinkedList<IModuleManager> kingManagers = moduleManagerCache.get(clz);
        LinkedList<T> result = new LinkedList<>();
        if (kingManagers == null) {
            return result;
        }
        for (IModuleManager manager : kingManagers) {
            if (manager != null) {
                result.add((T) manager);
            }
        }
        return result;
    }


    /**
     * 由各个module 注册自己的 Manager To ModuleManager
     * 注册
     */
    public static <T extends IModuleManager> void register(Class<T> key, T value) {
        if (moduleManagerCache == null) {
            synchronized (ModuleManager.class) {
                if (moduleManagerCache == null) {
                    moduleManagerCache = new Hashtable<>();
                }
            }
        }
        // The first registration for a key creates the list and the put below stores it; later
        // registrations append to it, so registration order is lookup order.
        LinkedList<IModuleManager> value1 = moduleManagerCache.get(key);
        if (value1 == null) {
            value1 = new LinkedList<>();
        }
        value1.add(value);
        moduleManagerCache.put(key, value1);
    }

    //////////////////////////////////////////////////////////////////////////

    ////////////////////            邮箱账号 隔离         ////////////////////

    /////////////////////////////////////////////////////////////////////////
    public static Hashtable<String, Hashtable<Class<? extends IModuleAccountManager>, LinkedList<IModuleAccountManager>>> getModuleAccountManagerCaches() {
        return moduleAccountManagerCaches;
    }

    /**
     * Looks up the account's table by email and, for an unseen email, creates and stores an empty
     * one, so even a failed lookup leaves an entry until it is removed.
     */
    static Hashtable<Class<? extends IModuleAccountManager>, LinkedList<IModuleAccountManager>> getHtManagerByAccount(EMailAccountInfo account) {
        Hashtable<Class<? extends IModuleAccountManager>, LinkedList<IModuleAccountManager>> htManager = moduleAccountManagerCaches.get(account.getEMail());
        if (htManager == null) {
            htManager = new Hashtable<>();
            moduleAccountManagerCaches.put(account.getEMail(), htManager);
        }
        return htManager;
    }

    /**
     * Appends to the account's list for the class and keeps duplicates; the final put re-stores
     * the table that getHtManagerByAccount already placed.
     */
    public static <T extends IModuleAccountManager> void register(EMailAccountInfo account, Class<T> key, T value) {
        Hashtable<Class<? extends IModuleAccountManager>, LinkedList<IModuleAccountManager>> htManager = getHtManagerByAccount(account);
        LinkedList<IModuleAccountManager> value1 = htManager.get(key);
        if (value1 == null) {
            value1 = new LinkedList<>();
        }
        value1.add(value);
        htManager.put(key, value1);
        moduleAccountManagerCaches.put(account.getEMail(), htManager);
    }

    public static <T extends IModuleAccountManager> T get(EMailAccountInfo account, Class<T> clz) {
        // Unlike the global get, the account init check runs on every call before the lookup.
        ModuleInitConfig.checkIsInitWithAccount(account);
        if (moduleAccountManagerCaches != null) {
            Hashtable<Class<? extends IModuleAccountManager>, LinkedList<IModuleAccountManager>> htManager = getHtManagerByAccount(account);
            LinkedList<IModuleAccountManager> kingManagers = htManager.get(clz);
            if (kingManagers != null) {
                for (IModuleAccountManager manager : kingManagers) {
                    if (manager != null) {
                        return (T) manager;
                    }
                }
            }
        }

        // The log serialises the whole account with JsonUtil to show which account lacked the
        // registration.
        Log.e("ModuleManager", "Can not find ModuleManager: " + clz + " ,Please look for You Code, you Must put register First!\n"+ JsonUtil.toJson(account));
        return ObjectUtil.mockObject(clz);
    }

    /**
     * Same copy-and-filter as the global getAll, scoped to one account's table; an account or
     * class with no registrations yields an empty list.
     */
    public static <T extends IModuleAccountManager> LinkedList<T> getAll(EMailAccountInfo account, Class<T> clz) {
        ModuleInitConfig.checkIsInitWithAccount(account);
        Hashtable<Class<? extends IModuleAccountManager>, LinkedList<IModuleAccountManager>> htManager = getHtManagerByAccount(account);

        LinkedList<IModuleAccountManager> kingManagers = htManager.get(clz);
        LinkedList<T> result = new LinkedList<>();
        if (kingManagers == null) {
            return result;
        }
        for (IModuleAccountManager manager : kingManagers) {
            if (manager != null) {
                result.add((T) manager);
            }
        }
        return result;
    }

    /**
     * Drops only this account's table and leaves the global registry untouched.
     */
    public static void removeCacheFromAccount(EMailAccountInfo account) {
        if (moduleAccountManagerCaches == null) {
            return;
        }
        Hashtable<Class<? extends IModuleAccountManager>, LinkedList<IModuleAccountManager>> remove = moduleAccountManagerCaches.remove(account.getEMail());
    }

    public static void clearAll() {
        if (moduleAccountManagerCaches != null) {
            moduleAccountManagerCaches.clear();
        }
        if (moduleManagerCache != null) {
            moduleManagerCache.clear();
        }
    }

    public static void clearByEmailAccount(EMailAccountInfo account) {
        // A null account or an empty email skips the per-account removal, yet the global registry
        // below is cleared in every case.
        if(account != null && !TextUtils.isEmpty(account.getEMail())){
            if(moduleAccountManagerCaches != null && !moduleAccountManagerCaches.isEmpty()){
                moduleAccountManagerCaches.remove(account.getEMail());
            }
        }
        moduleManagerCache.clear();
    }
}
