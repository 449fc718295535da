package cn.com.talletia.zmail.lib.calendar.entity.information;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.entity.BaseListDataOrderEventEntity;

import com.google.gson.annotations.Expose;

import java.util.Calendar;
import java.util.Objects;

/**
 * <p>日期标题数据</p>
 */
public class TitleEvent extends BaseListDataOrderEventEntity<TitleEvent> {
    /**
     * 显示月月日的标识
     */
    public static final String NATIIONAL_MONTH_DATE = "1";
    /**
     * 显示年月月日的标识
     */
    public static final String NATIIONAL_YEAR_MONTH_DATE = "2";

    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 7686433179018723957L;
    // 用于存储日历数据的英文标题
    private String mESDate;
    // 用于显示的前端显示的日期标题,中文或英文
    private String title;
    private String month;
    private String day;
    private String enMonth;
    private String year;
    private boolean isShowYear;
    private boolean setbg;
    private boolean isShowIcon;
    // 标识日期标题项下的日程是否都已经过期
    private boolean isAllInvalid;

    /**
     * Instantiates a new Title data event.
     *
     * @param calendar the calendar
     */
    public TitleEvent(Calendar calendar) {
        // The local day is formatted, midnight is appended, and the result goes through
        // getApp2ServerTime. So two Calendars on the same local day give the same ES date, ID and
        // equality.
        setESDate(TimeZoneUtil.getApp2ServerTime(DateFormatUtil.getDate(calendar) +
                " " + "00:00:00"));
        // The title starts as the stored ES date string. Callers can replace it later with
        // setTitle.
        setTitle(getESDate());
    }

    /**
     * Instantiates a new Title data event.
     *
     * @param date the date
     */
    public TitleEvent(String date) {
        // The string is stored exactly as given, with none of the midnight or time-zone handling
        // the Calendar constructor does.
        setESDate(date);
        setTitle(getESDate());
    }

    /**
     * Is setbg boolean.
     *
     * @return the boolean
     */
    public boolean isSetbg() {
        // This ignores the setbg field and derives the value from the ES date every time.
        return getSetBG();
    }

    /**
     * Gets es date.
     *
     * @return the es date
     */
    public String getESDate() {
        return mESDate;
    }

    /**
     * Sets es date.
     *
     * @param date the date
     */
    public void setESDate(String date) {
        this.mESDate = date;
    }

    /**
     * Set title.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Gets month.
     *
     * @return the month
     */
    public String getMonth() {
        return month;
    }

    /**
     * Sets month.
     *
     * @param month the month
     */
    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * Gets day.
     *
     * @return the day
     */
    public String getDay() {
        return day;
    }

    /**
     * Sets day.
     *
     * @param day the day
     */
    public void setDay(String day) {
        this.day = day;
    }

    /**
     * Gets en month.
     *
     * @return the en month
     */
    public String getEnMonth() {
        return enMonth;
    }

    /**
     * Sets en month.
     *
     * @param enMonth the en month
     */
    public void setEnMonth(String enMonth) {
        this.enMonth = enMonth;
    }

    @Override
    public String getUniqueValue() {
        // The ES date is the identity of a title row. Unique value, ordering value, ID and
        // equals() all come from it.
        return getESDate();
    }

    @Override
    public String getOrderTimeValue() {
        return getESDate();
    }

    @Override
    public String getID() {
        // Example: ES date "X" gives ID "data_X". The prefix keeps title IDs in their own
        // namespace.
        return "data_" + getESDate();
    }

    @Override
    public boolean isFolder() {
        return false;
    }

    @Override
    public String getType() {
        return "Title";
    }

    @Override
    public boolean isEqualsStatus(IEvent iEvent) {
        // isShowYear is compared as well as the date. Toggling the year display counts as a status
        // change even though equals() still matches.
        return iEvent instanceof TitleEvent && isShowYear() == ((TitleEvent) iEvent).isShowYear() && isEqual(getESDate(), ((TitleEvent) iEvent).getESDate());
    }

    /**
     * Gets year.
     *
     * @return the year
     */
    public String getYear() {
        return year;
    }

    /**
     * Sets year.
     *
     * @param year the year
     */
    public TitleEvent setYear(String year) {
        // Returns this so setYear and setShowYear can be chained.
        this.year = year;
        return this;
    }

    /**
     * Is show year boolean.
     *
     * @return the boolean
     */
    public boolean isShowYear() {
        return isShowYear;
    }

    /**
     * Sets show year.
     *
     * @param showYear the show year
     */
    public TitleEvent setShowYear(boolean showYear) {
        isShowYear = showYear;
        return this;
    }

    /**
     * Gets is show icon.
     *
     * @return the is show icon
     */
    public boolean getIsShowIcon() {

        // The whole ES date string is compared lexicographically against "08:00" and "18:00",
        // inclusive at both ends. This throws NullPointerException when the ES date is null.
        return getESDate().compareTo("08:00") >= 0 && getESDate().compareTo("18:00") <= 0;
    }

    /**
     * Gets set bg.
     *
     * @return the set bg
     */
    public boolean getSetBG() {

        // Exact complement of getIsShowIcon for the same ES date. Both checks must be changed
        // together.
        return getESDate().compareTo("08:00") < 0 || getESDate().compareTo("18:00") >= 0;
    }

    /**
     * 获取月份和国家相关的形式
     *
     * @return string
     */
    public String getMonthWithLanguage() {
        return getNationalValue();
    }

    /**
     * 获取月日和国家相关的形式
     *
     * @return the month and date with language
     */
    public String getMonthAndDateWithLanguage() {
        // Flag "1" (NATIIONAL_MONTH_DATE) selects the month-and-day form. getMonthWithLanguage
        // passes no flag.
        return getNationalValue(NATIIONAL_MONTH_DATE);
    }

    /**
     * 获取年月日和国家相关的形式
     *
     * @return string
     */
    public String getYearMonthAndDateWithLanguage() {
        // Flag "2" (NATIIONAL_YEAR_MONTH_DATE) selects the year-month-day form.
        return getNationalValue(NATIIONAL_YEAR_MONTH_DATE);
    }

    /**
     * Is all invalid boolean.
     *
     * @return the boolean
     */
    public boolean isAllInvalid() {
        return isAllInvalid;
    }

    /**
     * Sets all invalid.
     *
     * @param allInvalid the all invalid
     */
    public void setAllInvalid(boolean allInvalid) {
        isAllInvalid = allInvalid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TitleEvent event = (TitleEvent) o;
        // Only the ES date decides equality. Title, year, flags and validity are ignored.
        return Objects.equals(getUniqueValue(), event.getUniqueValue());
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(),getUniqueValue());
    }
}
