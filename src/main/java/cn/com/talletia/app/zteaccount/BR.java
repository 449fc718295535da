/*
 * Maps each bindable variable name to a distinct int id, 0 through 6, for data-binding calls that
 * pick a variable by number.
 */
package cn.com.talletia.app.zteaccount;

/**
 * <p>Description: BR资源类 </p>
 * <p>Others: BR资源类 </p>
 */
public class BR {
  public static final int _all = 0;

  public static final int h5ViewModule = 1;

  public static final int spaceCreateViewModel = 2;

  public static final int versionResponse = 3;

  public static final int viewModel = 4;

  public static final int position = 5;

  public static final int domainCheckViewModel = 6;
}
