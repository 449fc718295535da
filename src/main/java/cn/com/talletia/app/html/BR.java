package cn.com.talletia.app.html;

/**
 * A generated class to help access fields in a library module's binding classes using their
 * corresponding data binding variable.
 * <p>
 * This class instantiates a binding class, sets a variable in that binding instance and returns its
 * field. For main module, IDE does this so you won't see these usages. But for library modules, we
 * need to generate this class so that we can access the field using BR class.
 */
public class BR {
  public static final int h5ViewModule = 1;

  public static final int spaceCreateViewModel = 2;

  public static final int versionResponse = 3;

  public static final int viewModel = 4;

  public static final int position = 5;

  public static final int domainCheckViewModel = 6;

  /**
   * Id 0 stands for all bindable properties. Ids 1–6 name binding variables and are regenerated
   * when variables change.
   */
  public static final int _all = 0;
}
