package cn.com.talletia.lib.zm.base.module;

import java.util.Hashtable;
import java.util.LinkedList;

/**
 * The key a module server is looked up by: the interface it is registered under.
 */
public class ModuleKey<T> {

    public final Class<T> moduleClz;

    public ModuleKey(Class<T> moduleClz) {
        this.moduleClz = moduleClz;
    }

    /** The servers of a registry (by interface) that are registered under this key. */
    @SuppressWarnings("unchecked")
    public LinkedList<T> transform2GetServer(Hashtable<? extends Class<?>, ? extends LinkedList<?>> cache) {
        LinkedList<?> registered = cache.get(moduleClz);
        LinkedList<T> result = new LinkedList<>();
        if (registered != null) {
            for (Object server : registered) {
                if (moduleClz.isInstance(server)) {
                    result.add((T) server);
                }
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "ModuleKey(" + moduleClz.getName() + ")";
    }
}
