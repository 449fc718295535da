package cn.com.talletia.lib.zm.base.module.config;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * How a module registers its managers and servers: each module adds one config, and the registries
 * run its initModule once before the first look-up, and its initAccountModule once for each account
 * before that account's first look-up (again after the account's managers and servers are dropped).
 */
public abstract class ModuleInitConfig {

    private static final List<ModuleInitConfig> CONFIGS = new ArrayList<>();

    private boolean moduleInited;
    private final Set<String> initedAccounts = new HashSet<>();

    public static synchronized void addModuleInitConfig(ModuleInitConfig config) {
        if (config != null && !CONFIGS.contains(config)) {
            CONFIGS.add(config);
        }
    }

    public static synchronized void checkIsInit() {
        for (ModuleInitConfig config : new ArrayList<>(CONFIGS)) {
            if (!config.moduleInited) {
                config.moduleInited = true;
                config.initModule();
            }
        }
    }

    public static synchronized void checkIsInitWithAccount(EMailAccountInfo account) {
        checkIsInit();
        if (account == null) {
            return;
        }
        for (ModuleInitConfig config : new ArrayList<>(CONFIGS)) {
            if (config.initedAccounts.add(account.getEMail())) {
                config.initAccountModule(account);
            }
        }
    }

    /** The account's managers and servers were dropped: its next look-up registers them again. */
    public static synchronized void removeAccount(EMailAccountInfo account) {
        for (ModuleInitConfig config : CONFIGS) {
            config.initedAccounts.remove(account.getEMail());
        }
    }

    /** Registers the module's shared managers and servers. */
    protected void initModule() {
    }

    /** Registers the module's managers and servers of one account. */
    protected void initAccountModule(EMailAccountInfo account) {
    }
}
