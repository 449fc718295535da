/*
 * Turns raw query rows into T_CAL_EventInfo objects for ORMLite raw queries, using the same scheme
 * as the simple-event mapper. The INSTANCE fills a static column-to-Setter map, EventRawRowMapper
 * forwards each row to INSTANCE.mapper, and mapper decrypts each value before handing it to the
 * setter for that column name. Unknown columns are skipped. The is_need_deal and invite_status
 * setters read state left by setters that ran earlier in the same row, so the query's column order
 * affects the result.
 */
package cn.com.talletia.zmail.lib.calendar.data.dao.user;

import android.text.TextUtils;

import cn.com.talletia.lib.zm.base.dao.StringFieldCryptoPersister;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;

import com.j256.ormlite.dao.RawRowMapper;

import java.sql.SQLException;
import java.util.HashMap;

class T_CAL_EventInfoMapper {
    /**
     * Must stay declared before INSTANCE so that, with textual static initialization order, the
     * map exists when the constructor fills it.
     */
    static HashMap<String, Setter> setters = new HashMap<>();
    /**
     * The instance every EventRawRowMapper delegates to.
     */
    static T_CAL_EventInfoMapper INSTANCE = new T_CAL_EventInfoMapper();

    /**
     * Thin adapter giving ORMLite a RawRowMapper backed by INSTANCE.
     */
    static class EventRawRowMapper implements RawRowMapper<T_CAL_EventInfo> {
        @Override
        public T_CAL_EventInfo mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
            return INSTANCE.mapper(columnNames,resultColumns);
        }
    }

    /**
     * Pairs columnNames[i] with resultColumns[i], so resultColumns must be at least as long as
     * columnNames. Fields with no matching column keep T_CAL_EventInfo's defaults, and an
     * exception from a setter ends mapping for the whole row.
     */
    public T_CAL_EventInfo mapper(String[] columnNames, String[] resultColumns) {
        T_CAL_EventInfo info = new T_CAL_EventInfo();
        int columnSize = columnNames.length;
        for(int i =0;i<columnSize;i++)
        {
           String key = columnNames[i];
           String value = resultColumns[i];

           Setter setter = setters.get(key);
           if(setter != null)
           {
               // decrypt receives the value both as input and as second argument, and the setters
               // receive its result rather than the raw column text.
               setter.set(info,StringFieldCryptoPersister.decrypt(value,value));
           }
        }

        return info;
    }

    /**
     * Creates a fresh adapter per call; all of them share INSTANCE and the static map.
     */
    public static RawRowMapper<T_CAL_EventInfo> rawMapper() {
        return new EventRawRowMapper();
    }

    /**
     * Registers one setter per known column. Most copy the value straight through; the exceptions
     * are IsDealed, the two timestamps, SU, is_need_deal and invite_status.
     */
    public  T_CAL_EventInfoMapper() {
        setters.put("ID", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setID(value);
            }
        });

        setters.put("UserID", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setUserID(value);
            }
        });

        setters.put("TZ", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setTZ(value);
            }
        });

        setters.put("TZCode", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setTZCode(value);
            }
        });

        setters.put("ESDate", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setESDate(value);
            }
        });

        setters.put("EEDate", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setEEDate(value);
            }
        });

        setters.put("Title", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setTitle(value);
            }
        });

        setters.put("Content", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setContent(value);
            }
        });

        setters.put("EType", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setEType(value);
            }
        });

        // Empty or null values are skipped. IsDealed then keeps whatever it already held, which
        // is_need_deal or invite_status may have set if those columns came first.
        setters.put("IsDealed", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                if (!TextUtils.isEmpty(value)) {
                    info.setIsDealed(value);
                }
            }
        });

        setters.put("IsPrivate", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setIsPrivate(value);
            }
        });

        setters.put("IsSubmit", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setIsSubmit(value);
            }
        });

        setters.put("EStatus", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setEStatus(value);
            }
        });

        setters.put("EMailAccountID", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setEMailAccountID(value);
            }
        });

        setters.put("EDate", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setEDate(value);
            }
        });

        setters.put("CreateDate", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setCreateDate(value);
            }
        });

        setters.put("CreateBy", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setCreateBy(value);
            }
        });

        setters.put("LastUpdateDate", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setLastUpdateDate(value);
            }
        });

        setters.put("LastUpdateBy", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
               info.setLastUpdateBy(value);
            }
        });

        setters.put("NPUsers", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setNPUsers(value);
            }
        });

        setters.put("PUsers", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setPUsers(value);
            }
        });

        setters.put("RepeatEnd", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setRepeatEnd(value);
            }
        });

        setters.put("RepeatType", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setRepeatType(value);
            }
        });

        setters.put("RepeatEndDate", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setRepeatEndDate(value);
            }
        });

        setters.put("SYNNO", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setSYNNO(value);
            }
        });

        setters.put("CDT", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setCDT(value);
            }
        });

        // Long.valueOf parses decimal text, so "123" becomes 123L. A null or non-numeric value
        // throws NumberFormatException, which escapes mapRow and aborts the row.
        setters.put("LOCAL_CREATE_TIMESTAMP", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                Long tempValue = Long.valueOf(value);
                info.setLocalCreateTime(tempValue);
            }
        });

        // Same parsing and failure behaviour as LOCAL_CREATE_TIMESTAMP.
        setters.put("LOCAL_UPDATE_TIMESTAMP", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                Long tempValue = Long.valueOf(value);
                info.setLocalUpdateTime(tempValue);
            }
        });
        // Runs decrypt a second time on the already decrypted value before handing it to
        // setSUFromContactObj.
        setters.put("SU", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                String decrypted = StringFieldCryptoPersister.decrypt(value, value);
                info.setSUFromContactObj(decrypted);
            }
        });
        setters.put("BID", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setBID(value);
            }
        });
        setters.put("TAGS", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setTAGS(value);
            }
        });
        setters.put("Address", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setAddress(value);
            }
        });
        setters.put("EnabledFlag", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                info.setEnabledFlag(value);
            }
        });
        // "N" forces both the receive status and IsDealed to "0". Any other value fills both when
        // no receive status is set yet, but only IsDealed when an earlier column already set one.
        // Example: a row with is_need_deal="2" alone gets receive status "2" and IsDealed "2". If
        // invite_status came first, the receive status is already set, so only IsDealed becomes
        // "2".
        setters.put("is_need_deal", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                if ("N".equals(value)) {
                    info.setEventReceiveStatue("0");
                    info.setIsDealed("0");
                } else if (TextUtils.isEmpty(info.getEventReceiveStatue())) {
                    info.setEventReceiveStatue(value);
                    info.setIsDealed(value);
                } else {
                    info.setIsDealed(value);
                }
            }
        });

        // The branch depends on info.isWaitDealed(), checked on the partly filled object. When it
        // is true, both the receive status and IsDealed become "0" and the incoming value is
        // dropped; otherwise both take the value.
        setters.put("invite_status", new Setter<T_CAL_EventInfo, String>() {
            @Override
            public void set(T_CAL_EventInfo info, String value) {
                if (info.isWaitDealed()) {
                    info.setEventReceiveStatue("0");
                    info.setIsDealed("0");
                } else {
                    info.setEventReceiveStatue(value);
                    info.setIsDealed(value);
                }
            }
        });
    }


}
