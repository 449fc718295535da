package cn.com.talletia.uac;

/**
 * Maps seven names to fixed integer identifiers, with _all at zero and the other six taking
 * distinct values from one to six.
 */
public class BR {
  public static final int _all = 0;

  public static final int domainCheckViewModel = 6;

  public static final int h5ViewModule = 1;

  public static final int position = 5;

  public static final int spaceCreateViewModel = 2;

  public static final int versionResponse = 3;

  public static final int viewModel = 4;
}
