/*
 * Writes one value into one field of an object being filled by a row mapper.
 */
package cn.com.talletia.zmail.lib.calendar.data.dao.user;

interface Setter<T, V> {
    void set(T info, V value);
}
