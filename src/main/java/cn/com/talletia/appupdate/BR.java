package cn.com.talletia.appupdate;

/**
 * <p>Description: BR资源类 </p>
 * <p>Others: BR资源类 </p>
 */
public class BR {
  public static final int _all = 0;

  /**
   * Layout ids match the zteaccount BR: 0 is _all, and the other names use 1 to 6.
   */
  public static final int h5ViewModule = 1;

  public static final int spaceCreateViewModel = 2;

  // assigned in a static block, so it is not inlined as a compile-time constant
  public static final int versionResponse;

  public static final int viewModel = 4;

  public static final int position = 5;

  public static final int domainCheckViewModel = 6;

  static {
    // A caller of setVariable must pass this value for versionResponse, or the binding ignores the
    // object and returns false.
    versionResponse = 3;
  }
}
