package cn.com.talletia.android.appplugin.interfaces;

/**
 * The host screen of a plug-in: shows or hides its header and footer bars.
 */
public interface AppPluginInterface {

    void showHeaderMenuBar();

    void hideHeaderMenuBar();

    void showFooterMenuBar();

    void hideFooterMenuBar();
}
