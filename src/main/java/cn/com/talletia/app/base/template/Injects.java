package cn.com.talletia.app.base.template;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The templates registered per class.
 */
public final class Injects {
    private static final Map<Class<?>, ITemplate<?>> TEMPLATES = new ConcurrentHashMap<>();

    private Injects() {
    }

    public static void register(Class<?> cls, ITemplate<?> template) {
        TEMPLATES.put(cls, template);
    }

    /** The template of exactly [cls], or null. */
    public static ITemplate<?> getTemplate(Class<?> cls) {
        return TEMPLATES.get(cls);
    }
}
