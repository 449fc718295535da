/*
 * Turns raw query rows into SimpleEventInfo objects for ORMLite raw queries. Building the class's
 * INSTANCE fills a static map from column name to Setter. SimpleEventRawRowMapper hands each row
 * to INSTANCE.mapper, which decrypts every value through StringFieldCryptoPersister and passes it
 * to the setter registered for that column; columns without a setter are ignored. IsDealed,
 * is_need_deal and invite_status all write the HS and IH fields, so their combined effect depends
 * on which of them comes last in the row's column order.
 */
package cn.com.talletia.zmail.lib.calendar.data.dao.user;

import android.text.TextUtils;

import cn.com.talletia.lib.zm.base.dao.StringFieldCryptoPersister;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;

import com.j256.ormlite.dao.RawRowMapper;

import java.sql.SQLException;
import java.util.HashMap;

class SimpleEventInfoMapper {
    /**
     * Static initializers run in textual order, so this map must be declared before INSTANCE;
     * otherwise the INSTANCE constructor would find it null. Lookups use exact, case-sensitive
     * column names.
     */
    static HashMap<String, Setter> setters = new HashMap<>();
    /**
     * Shared by every SimpleEventRawRowMapper. Constructing another instance puts equal setters
     * under the same keys again.
     */
    static SimpleEventInfoMapper INSTANCE = new SimpleEventInfoMapper();

    /**
     * Stateless adapter that lets ORMLite call INSTANCE.mapper once per row.
     */
    static class SimpleEventRawRowMapper implements RawRowMapper<SimpleEventInfo> {
        @Override
        public SimpleEventInfo mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
            return INSTANCE.mapper(columnNames,resultColumns);
        }
    }

    /**
     * Pairs columnNames[i] with resultColumns[i], so resultColumns must be at least as long as
     * columnNames. Fields whose column is absent from the row keep SimpleEventInfo's defaults.
     */
    public SimpleEventInfo mapper(String[] columnNames, String[] resultColumns) {
        SimpleEventInfo info = new SimpleEventInfo();
        int columnSize = columnNames.length;
        for(int i =0;i<columnSize;i++)
        {
           String key = columnNames[i];
           String value = resultColumns[i];

           Setter setter = setters.get(key);
           if(setter != null)
           {
               // Every value passes through decrypt before its setter sees it, with the raw value
               // also given as the second argument.
               setter.set(info,StringFieldCryptoPersister.decrypt(value,value));
           }
        }

        return info;
    }

    /**
     * Returns a new wrapper on each call; all of them share INSTANCE and the static setter map.
     */
    public static RawRowMapper<SimpleEventInfo> rawSimpleMapper() {
        return new SimpleEventRawRowMapper();
    }

    /**
     * Keys are exact column names, and many map to short setter names, for example ESDate to setSD
     * and EEDate to setED.
     */
    public  SimpleEventInfoMapper() {
        setters.put("ID", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setID(value);
            }
        });

        setters.put("UserID", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setUID(value);
            }
        });

        setters.put("TZ", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setTZ(value);
            }
        });

        setters.put("TZCode", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setTZCODE(value);
            }
        });

        setters.put("ESDate", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setSD(value);
            }
        });

        setters.put("EEDate", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setED(value);
            }
        });

        setters.put("Title", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setTI(value);
            }
        });

        setters.put("EType", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setT(value);
            }
        });

        setters.put("IsPrivate", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setIP(value);
            }
        });

        setters.put("EStatus", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setS(value);
            }
        });

        setters.put("EDate", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setDT(value);
            }
        });

        setters.put("NPUsers", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setNF(value);
            }
        });

        setters.put("PUsers", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setP(value);
            }
        });

        setters.put("RepeatEnd", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setRET(value);
            }
        });

        setters.put("RepeatType", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setRT(value);
            }
        });

        setters.put("RepeatEndDate", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setRED(value);
            }
        });

        setters.put("CDT", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setCDT(value);
            }
        });
        // Runs decrypt once more on the value it receives, on top of the decrypt already applied
        // in mapper.
        setters.put("SU", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setSU(StringFieldCryptoPersister.decrypt(value, value));
            }
        });
        setters.put("BID", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setBID(value);
            }
        });
        setters.put("TAGS", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setTagsStr(value);
            }
        });
        setters.put("Address", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setA(value);
            }
        });
        setters.put("EnabledFlag", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setEF(value);
            }
        });
        setters.put("EXTINFO", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setExtInfo(value);
            }
        });
        setters.put("LastUpdateDate", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setLUD(value);
            }
        });
        setters.put("CreateDate", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                info.setCD(value);
            }
        });
        // A non-empty value other than "0" sets HS to the value and IH to "Y"; "0", empty or null
        // give HS "0" and IH "N". Example: "2" gives HS "2" and IH "Y".
        setters.put("IsDealed", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                if (!TextUtils.isEmpty(value)) {
                    if("0".equals(value)){
                        info.setHS("0");
                        info.setIH("N");
                    }
                    else{
                        info.setHS(value);
                        info.setIH("Y");
                    }
                }
                else{
                    info.setHS("0");
                    info.setIH("N");
                }
            }
        });
        // "N" sets HS to "0" without touching IH, and any other non-empty value is copied into HS,
        // again leaving IH as it was. Only an empty or null value resets both, to "0" and "N". So
        // an IH set by IsDealed earlier in the row survives a non-empty value here.
        setters.put("is_need_deal", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                if ("N".equals(value)) {
                    info.setHS("0");
                } else if (!TextUtils.isEmpty(value)) {
                    info.setHS(value);
                }
                else{
                    info.setHS("0");
                    info.setIH("N");
                }
            }
        });

        // Like is_need_deal, except a non-empty value other than "N" also sets IH to "Y". Example:
        // columns IsDealed="0" then invite_status="3" end with HS "3" and IH "Y".
        setters.put("invite_status", new Setter<SimpleEventInfo, String>() {
            @Override
            public void set(SimpleEventInfo info, String value) {
                if ("N".equals(value)) {
                    info.setHS("0");
                } else if (!TextUtils.isEmpty(value)) {
                    info.setHS(value);
                    info.setIH("Y");
                }
                else{
                    info.setHS("0");
                    info.setIH("N");
                }
            }
        });
    }


}
