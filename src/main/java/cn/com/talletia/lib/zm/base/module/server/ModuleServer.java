/*
 * Registry for server objects that modules expose to one another, built like the manager registry.
 * It has a global table from interface class to registered instances and a per-account layer keyed
 * by email. Lookups by class or by ModuleKey return the first non-null instance, or log an error
 * and fall back to ObjectUtil.mockObject. The getAll variants return lists of the registrations.
 * Global registration ignores an instance that is already present, while per-account registration
 * appends unconditionally. The clear methods reset one account or both tables, and later lookups
 * then depend on modules registering again.
 */
package cn.com.talletia.lib.zm.base.module.server;

import android.text.TextUtils;
import android.util.Log;

import cn.com.talletia.app.base.commonutils.data.ObjectUtil;
import cn.com.talletia.lib.zm.base.module.ModuleKey;
import cn.com.talletia.lib.zm.base.module.config.ModuleInitConfig;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import java.util.Hashtable;
import java.util.LinkedList;

public class ModuleServer implements IModuleServer {
    /**
     * Global registry; register and getAll both test with contains, which uses equals, so an equal
     * instance is stored at most once per class.
     */
    private static Hashtable<Class<? extends IModuleServer>, LinkedList<IModuleServer>> moduleServerCache = new Hashtable<>();
    /**
     * Per-account registry keyed by email string; each value is that account's own class-to-list
     * table.
     */
    private static Hashtable<String, Hashtable<Class<? extends IModuleAccountServer>, LinkedList<IModuleAccountServer>>> moduleAccountServerCaches = new Hashtable<>();

    /**
     * Returns the live table, not a copy.
     */
    public static Hashtable<Class<? extends IModuleServer>, LinkedList<IModuleServer>> getModuleServerCache() {
        return moduleServerCache;
    }

    public static <T extends IModuleServer> T get(Class<T> clz) {
        ModuleInitConfig.checkIsInit();
        if(moduleServerCache != null) {
            LinkedList<IModuleServer> iServers = moduleServerCache.get(clz);
            // An empty list, a list of only nulls, or a class that was never registered all fall
            // through to the fallback below.
            if(iServers != null && !iServers.isEmpty()){
                for (IModuleServer server : iServers) {
                    if (server != null) {
                        return (T)server;
                    }
                }
            }
        }
        Log.e("ModuleServer", "Can not find ModuleServer: " + clz + " ,Please look for You Code, you Must put register First!");
        return ObjectUtil.mockObject(clz);
    }
    public static <T extends IModuleServer> T get(ModuleKey<T> key) {
        ModuleInitConfig.checkIsInit();
        if(moduleServerCache != null) {
            // The ModuleKey decides which servers are taken from the global table; only the first
            // non-null one it yields is returned, and the fallback mocks key.moduleClz.
            LinkedList<T> iServers = key.transform2GetServer(moduleServerCache);
            if(iServers != null){
                for (T server : iServers) {
                    if (server != null) {
                        return server;
                    }
                }
            }
        }
        Log.e("ModuleManager", "Can not find ModuleManager: " + key + " ,Please look for You Code, you Must put register First!");
        return ObjectUtil.mockObject(key.moduleClz);
    }

    public static <T extends IModuleServer> LinkedList<T> getAll(Class<T> clz) {
        ModuleInitConfig.checkIsInit();
        LinkedList<IModuleServer> kingManagers = moduleServerCache.get(clz);
        LinkedList<T> result = new LinkedList<>();
        if (kingManagers == null) {
            return result;
        }
        for (IModuleServer manager : kingManagers) {
            // Skips nulls and anything already in the result, so each equal instance appears once.
            if (manager != null && !result.contains(manager)) {
                result.add((T) manager);
            }
        }
        return result;
    }


    /**
     * 由各个module 注册自己的 Manager To ModuleManager
     * 注册
     */
    public static <T extends IModuleServer> void register(Class<T> key, T value) {
        // The list is stored only when the value is new, so registering the same instance twice
        // leaves one entry; for an unseen key, a fresh list is put together with its first value.
        LinkedList< IModuleServer> value1 = moduleServerCache.get(key);
        if (value1 == null) {
            value1 = new LinkedList<>();
        }
        if (!value1.contains(value)) {
            value1.add(value);
            moduleServerCache.put(key, value1);
        }
    }

    //////////////////////////////////////////////////////////////////////////

    ////////////////////            邮箱账号 隔离         ////////////////////

    /////////////////////////////////////////////////////////////////////////
    public static Hashtable<String, Hashtable<Class<? extends IModuleAccountServer>, LinkedList<IModuleAccountServer>>> getModuleAccountServerCaches() {
        return moduleAccountServerCaches;
    }

    /**
     * Creates and stores an empty table for an unseen email, so a failed lookup still leaves an
     * entry for that account.
     */
    static Hashtable<Class<? extends IModuleAccountServer>, LinkedList<IModuleAccountServer>> getHtManagerByAccount(EMailAccountInfo account) {
        Hashtable<Class<? extends IModuleAccountServer>, LinkedList<IModuleAccountServer>> htManager = moduleAccountServerCaches.get(account.getEMail());
        if (htManager == null) {
            htManager = new Hashtable<>();
            moduleAccountServerCaches.put(account.getEMail(), htManager);
        }
        return htManager;
    }

    /**
     * Per-account registration keeps duplicates, unlike the global register; getHtManagerByAccount
     * has already stored the table in the outer map, so only the inner put is needed.
     */
    public static <T extends IModuleAccountServer> void register(EMailAccountInfo account, Class<T> key, T value) {
        if (moduleAccountServerCaches == null) {
            moduleAccountServerCaches = new Hashtable<>();
        }
        Hashtable<Class<? extends IModuleAccountServer>, LinkedList<IModuleAccountServer>> htManager = getHtManagerByAccount(account);
        LinkedList<IModuleAccountServer> value1 = htManager.get(key);
        if (value1 == null) {
            value1 = new LinkedList<>();
        }
        value1.add(value);
        htManager.put(key, value1);
    }

    /**
     * Returns the stored list itself, cast to the requested type and with any nulls, so changes to
     * the result change that account's registry; a missing class logs an error and yields a new
     * empty list.
     */
    public static <T extends IModuleAccountServer> LinkedList<T> getAll(EMailAccountInfo account, Class<T> clz) {
        ModuleInitConfig.checkIsInitWithAccount(account);
        if (moduleAccountServerCaches != null) {
            Hashtable<Class<? extends IModuleAccountServer>, LinkedList<IModuleAccountServer>> htManager = getHtManagerByAccount(account);
            LinkedList<IModuleAccountServer> kingManagers = htManager.get(clz);
            if (kingManagers != null) {
                return (LinkedList<T>) kingManagers;
            }
        }
        Log.e("ModuleManager", "Can not find ModuleManager: " + clz + " ,Please look for You Code, you Must put register First!");
        return new LinkedList<>();
    }

    /**
     * After the account check, returns the first non-null server registered for the class under
     * this account, or the mock fallback.
     */
    public static <T extends IModuleAccountServer> T get(EMailAccountInfo account, Class<T> clz) {
        ModuleInitConfig.checkIsInitWithAccount(account);
        if (moduleAccountServerCaches != null) {
            Hashtable<Class<? extends IModuleAccountServer>, LinkedList<IModuleAccountServer>> htManager = getHtManagerByAccount(account);
            LinkedList<IModuleAccountServer> kingManagers = htManager.get(clz);
            if (kingManagers != null) {
                for (IModuleAccountServer manager : kingManagers) {
                    if (manager != null) {
                        return (T) manager;
                    }
                }
            }
        }
        Log.e("ModuleManager", "Can not find ModuleManager: " + clz + " ,Please look for You Code, you Must put register First!");
        return ObjectUtil.mockObject(clz);
    }


    /**
     * Unlike the global ModuleKey lookup, this one does not call transform2GetServer and reads
     * only the list stored under key.moduleClz.
     */
    public static <T extends IModuleAccountServer> T get(EMailAccountInfo account, ModuleKey<T> key) {
        ModuleInitConfig.checkIsInitWithAccount(account);
        if (moduleAccountServerCaches != null) {
            Hashtable<Class<? extends IModuleAccountServer>, LinkedList<IModuleAccountServer>> htManager = getHtManagerByAccount(account);
            LinkedList<IModuleAccountServer> kingManagers = htManager.get(key.moduleClz);
            if (kingManagers != null) {
                for (IModuleAccountServer manager : kingManagers) {
                    if (manager != null) {
                        return (T) manager;
                    }
                }
            }
        }
        Log.e("ModuleManager", "Can not find ModuleManager: " + key + " ,Please look for You Code, you Must put register First!");
        return ObjectUtil.mockObject(key.moduleClz);
    }

    /**
     * Runs no init check; a null registry is created and an empty list returned, otherwise the
     * key's transform2GetServer picks from the account's table and the non-null results go into a
     * new list.
     */
    public static <T extends IModuleAccountServer> LinkedList<T> getAll(EMailAccountInfo account, ModuleKey key) {
        if (moduleAccountServerCaches == null) {
            moduleAccountServerCaches = new Hashtable<>();
            return new LinkedList<>();
        }
        Hashtable<Class<? extends IModuleAccountServer>, LinkedList<IModuleAccountServer>> htManager = getHtManagerByAccount(account);

        LinkedList<T> kingManagers = key.transform2GetServer(htManager);
        LinkedList<T> result = new LinkedList<>();
        if (kingManagers == null) {
            return result;
        }
        for (T manager : kingManagers) {
            if (manager != null) {
                result.add(manager);
            }
        }
        return result;
    }

    /**
     * Empties both registries, so every module must register again before lookups return real
     * servers.
     */
    public static void clearAll() {
        if (moduleAccountServerCaches != null) {
            moduleAccountServerCaches.clear();
        }
        if (moduleServerCache != null) {
            moduleServerCache.clear();
        }
    }

    public static void clearByEmailAccount(EMailAccountInfo account) {
        // A null account or an empty email skips the per-account removal, but the global registry
        // is cleared regardless.
        if (account != null && !TextUtils.isEmpty(account.getEMail())) {
            if (moduleAccountServerCaches != null && !moduleAccountServerCaches.isEmpty()) {
                moduleAccountServerCaches.remove(account.getEMail());
            }
        }
        moduleServerCache.clear();
    }

}
