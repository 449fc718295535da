package cn.com.talletia.app.base.track;

/**
 * One step of a tracked journey: where it happened, what it did, when.
 */
public class AppTrackEntity {
    private final String module;
    private final String action;
    private final long time;

    public AppTrackEntity(String module, String action, long time) {
        this.module = module;
        this.action = action;
        this.time = time;
    }

    /** The step as one line: "module|action|time". */
    public StringBuilder connectField() {
        return new StringBuilder().append(module).append('|').append(action).append('|').append(time);
    }
}
