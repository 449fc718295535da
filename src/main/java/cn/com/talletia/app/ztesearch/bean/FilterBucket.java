package cn.com.talletia.app.ztesearch.bean;

import android.text.TextUtils;

import java.util.Objects;

/**
 * One value of a search filter (an owner, a library, a source...): [key] is what the filter sends,
 * [value] its label, [count] the hits it has. Two buckets with the same key are the same value, so a
 * selection survives a new search. [position] is the row the value had in the list, -1 when none.
 */
public class FilterBucket {
    public String key;
    public String value;
    public int count;
    public BucketOthers others;
    public boolean selected;
    public int position = -1;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public BucketOthers getOthers() { return others; }
    public void setOthers(BucketOthers others) { this.others = others; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }

    /** The label of the value: the person's or library's name where it has one, else [value]. */
    public String getDisplayTitle() {
        if (others != null && !TextUtils.isEmpty(others.getDisplayName())) {
            String id = others.employeeShortId == null ? "" : others.employeeShortId;
            return others.getDisplayName() + id;
        }
        return value;
    }

    /** The id a creator filter sends for this value. */
    public String getSelectOwnerId() {
        return others != null && !TextUtils.isEmpty(others.employeeShortId) ? others.employeeShortId : key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FilterBucket)) return false;
        return Objects.equals(key, ((FilterBucket) o).key);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(key);
    }

    @Override
    public String toString() {
        return "FilterBucket{key=" + key + ", value=" + value + ", count=" + count + "}";
    }
}
