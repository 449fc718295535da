package cn.com.talletia.commonutils.imagepicker.ui;

/**
 * The picker used by content screens: the same chooser, with "TAKE" for the camera and
 * "SINGLE_MODE" for one image.
 */
public class ContentImageGridActivity extends ImageGridActivity {
}
