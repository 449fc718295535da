package cn.com.talletia.android.http.constants;

public final class ResultCodeConstants {

    /** The result code of a request the server carried out. */
    public static final String CODE_COMMON_SUCCESS = "0000";

    private ResultCodeConstants() {
    }
}
