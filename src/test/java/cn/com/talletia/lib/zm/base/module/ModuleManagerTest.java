/*
 * Checks the per-account registries ModuleManager and ModuleServer, where an implementation is
 * registered under an EMailAccountInfo and an interface class. Lookups use a new account object
 * with the same address, so they match by account equality rather than by instance. An account
 * with nothing registered still gets a non-null object answering default values, while getAll
 * gives an empty list. A globally added ModuleInitConfig hook registers an account's servers on
 * its first lookup, and does so again after AccountInitManager.destroy.
 */
package cn.com.talletia.lib.zm.base.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.com.talletia.lib.zm.base.module.config.ModuleInitConfig;
import cn.com.talletia.lib.zm.base.module.server.IModuleAccountServer;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.module.account.ZMailCurAccountManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.init.AccountInitManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleManagerTest {

    /**
     * One-method interface so a lambda can implement it; a lookup that finds nothing yields a
     * count() of 0.
     */
    public interface Counter extends IModuleAccountManager {
        int count();
    }

    /**
     * owner() reports the address of the account that registered the implementation.
     */
    public interface Events extends IModuleAccountServer {
        String owner();
    }

    @After
    public void clear() {
        // Both registries are static and outlive a test, so they are emptied after each one.
        ModuleManager.clearAll();
        ModuleServer.clearAll();
    }

    @Test
    public void eachAccountFindsOnlyItsOwnManagersAndAMissingOneDoesNothing() {
        EMailAccountInfo a = new EMailAccountInfo("a@mail.local");
        EMailAccountInfo b = new EMailAccountInfo("b@mail.local");
        Counter seven = () -> 7;
        ModuleManager.register(a, Counter.class, seven);

        assertSame(seven, ModuleManager.get(new EMailAccountInfo("a@mail.local"), Counter.class));
        // Account b has nothing registered, yet get returns an object rather than null, and that
        // object does nothing but answer defaults.
        Counter missing = ModuleManager.get(b, Counter.class);
        assertNotSame(seven, missing);
        assertEquals(0, missing.count());
        assertTrue(ModuleManager.getAll(b, Counter.class).isEmpty());
    }

    @Test
    public void aModuleRegistersItsServersForAnAccountOnItsFirstLookUp() {
        ModuleInitConfig.addModuleInitConfig(new ModuleInitConfig() {
            @Override
            protected void initAccountModule(EMailAccountInfo account) {
                // The address is captured so each registered Events tells which account's hook
                // created it.
                String owner = account.getEMail();
                ModuleServer.register(account, Events.class, () -> owner);
            }
        });

        assertEquals("c@mail.local", ModuleServer.get(new EMailAccountInfo("c@mail.local"), Events.class).owner());
        // Looking up through a ModuleKey wrapping the class reaches the same registration as the
        // class itself.
        assertEquals("c@mail.local", ModuleServer.get(new EMailAccountInfo("c@mail.local"), new ModuleKey<>(Events.class)).owner());
        // A size of 1 after three lookups shows the hook ran once for this account rather than on
        // every lookup.
        assertEquals(1, ModuleServer.getAll(new EMailAccountInfo("c@mail.local"), Events.class).size());
    }

    @Test
    public void signingInAgainAfterSignOutRegistersTheAccountsServersAgain() {
        ModuleInitConfig.addModuleInitConfig(new ModuleInitConfig() {
            @Override
            protected void initAccountModule(EMailAccountInfo account) {
                String owner = account.getEMail();
                ModuleServer.register(account, Events.class, () -> owner);
            }
        });
        EMailAccountInfo d = new EMailAccountInfo("d@mail.local");
        assertEquals("d@mail.local", ModuleServer.get(d, Events.class).owner());
        // Makes d the current account so that destroy acts on it.
        ZMailCurAccountManager.getIns().setAccount(d);

        new AccountInitManager().destroy();

        assertEquals("d@mail.local", ModuleServer.get(new EMailAccountInfo("d@mail.local"), Events.class).owner());
    }
}
