package cn.com.talletia.lib.zm.entity.net;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;

/**
 * One page of a time-range query to the calendar server: start S, end E ("yyyy-MM-dd HH:mm:ss",
 * server time), page number PNO (from 0) and page size PSIZE.
 */
public class PageInput extends AppJsonEntity {

    private String S;
    private String E;
    private String PNO;
    private String PSIZE;

    public String getS() {
        return S;
    }

    public void setS(String s) {
        S = s;
    }

    public String getE() {
        return E;
    }

    public void setE(String e) {
        E = e;
    }

    public String getPNO() {
        return PNO;
    }

    public void setPNO(String PNO) {
        this.PNO = PNO;
    }

    public String getPSIZE() {
        return PSIZE;
    }

    public void setPSIZE(String PSIZE) {
        this.PSIZE = PSIZE;
    }
}
