/*
 * Integer identifiers, one per binding variable name; _all is 0 and each other name has its own
 * number from 1 to 6.
 */
package cn.com.talletia.framework.base;

public class BR {
    public static final int _all = 0;
    public static final int domainCheckViewModel = 6;
    public static final int h5ViewModule = 1;
    public static final int position = 5;
    public static final int spaceCreateViewModel = 2;
    public static final int versionResponse = 3;
    public static final int viewModel = 4;
}
