package cn.com.talletia.app.work.ui.widget.timeselect;

import java.util.Calendar;

/**
 * 时间选择器的年份范围
 */
public final class CalendarUnitGenerator {

    private CalendarUnitGenerator() {
    }

    /**
     * 当前年份往前 years 年，如 2024 年时 getMinDate(5) 为 2019
     */
    public static int getMinDate(int years) {
        return Calendar.getInstance().get(Calendar.YEAR) - years;
    }

    /**
     * 当前年份往后 years 年
     */
    public static int getMaxDate(int years) {
        return Calendar.getInstance().get(Calendar.YEAR) + years;
    }
}
