/*
 * Immutable log entry. Its constructor is package-private, so code in other packages builds it
 * through the nested Builder; toString joins the description and the detail into one log line.
 */
package cn.com.talletia.lib.zm.module.logger;

/** One entry of the mail module's log: what happened and its details. */
public class LogInfo {
    private final String logDesc;
    private final String logStr;

    LogInfo(String logDesc, String logStr) {
        this.logDesc = logDesc;
        this.logStr = logStr;
    }

    @Override
    public String toString() {
        // Unset parts print as "null", so only logDesc "sync" gives "sync: null".
        return logDesc + ": " + logStr;
    }

    public static class Builder {
        private String logDesc;
        private String logStr;

        public Builder logDesc(String logDesc) {
            this.logDesc = logDesc;
            return this;
        }

        public Builder logStr(String logStr) {
            this.logStr = logStr;
            return this;
        }

        public LogInfo build() {
            return new LogInfo(logDesc, logStr);
        }
    }
}
