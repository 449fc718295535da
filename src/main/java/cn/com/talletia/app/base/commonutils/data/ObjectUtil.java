/*
 * Builds do-nothing interface implementations through java.lang.reflect.Proxy and turns null lists
 * into empty ones.
 */
package cn.com.talletia.app.base.commonutils.data;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe helpers.
 */
public final class ObjectUtil {
    private ObjectUtil() {
    }

    /**
     * An object of the interface [clz] that does nothing: each method returns false, 0 or null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T mockObject(Class<T> clz) {
        // The proxy implements only clz, so clz must be an interface; Proxy.newProxyInstance
        // throws IllegalArgumentException otherwise.
        return (T) Proxy.newProxyInstance(clz.getClassLoader(), new Class<?>[]{clz}, (proxy, method, args) -> {
            Class<?> type = method.getReturnType();
            // equals, hashCode and toString answer by identity, so the object works in sets and
            // maps; the argument checks match only Object's signatures.
            switch (method.getName()) {
                case "equals":
                    if (args != null && args.length == 1) return proxy == args[0];
                    break;
                case "hashCode":
                    if (args == null) return System.identityHashCode(proxy);
                    break;
                case "toString":
                    if (args == null) return "mock " + clz.getName();
                    break;
                default:
                    break;
            }
            // The default follows the return type: int gives 0, Integer or any object gives null,
            // void gets null.
            if (type == boolean.class) return false;
            if (type == int.class || type == short.class || type == byte.class) return 0;
            if (type == long.class) return 0L;
            if (type == float.class) return 0f;
            if (type == double.class) return 0d;
            if (type == char.class) return '\0';
            return null;
        });
    }

    public static <T> List<T> emptyIfNull(List<T> list) {
        // A new list on each null call, so a caller adding to it never touches another caller's
        // list.
        return list == null ? new ArrayList<T>() : list;
    }
}
