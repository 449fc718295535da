package cn.com.talletia.lib.zm.base.event;

/**
 * An event posted on the app's event bus, carrying one value.
 */
public class AppEvent<T> {

    private final T t;

    public AppEvent(T t) {
        this.t = t;
    }

    public T getT() {
        return t;
    }
}
