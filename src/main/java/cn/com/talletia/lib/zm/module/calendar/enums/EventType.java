package cn.com.talletia.lib.zm.module.calendar.enums;

/**
 * The kinds of calendar event, as the server names them in an event's "T" field.
 */
public enum EventType {
    /** A reminder (schedule). */
    REMINED("R"),
    /** A meeting with invitees. */
    MEETING("M"),
    /** A meeting with an online room. */
    MEETING_RICH("RM"),
    /** Time blocked as busy. */
    TAKEUP("T"),
    /** A business trip. */
    BUSINESS("B"),
    /** A reception of visitors. */
    RECEPT("RC"),
    /** A training. */
    TRAIN("TR"),
    /** A vacation. */
    VACATION("V");

    private final String value;

    EventType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    /** The type named [value]; null for an unknown name. */
    public static EventType fromString(String value) {
        for (EventType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
