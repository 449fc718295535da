package cn.com.talletia.zmail.lib.calendar.module;

/**
 * Work done on a cached event.
 */
public interface Execute<T> {

    void exec(T t);

    /** Work done on the first cached event that [find] accepts. */
    interface ExecuteByFind<T> extends Execute<T> {
        boolean find(T t);
    }
}
