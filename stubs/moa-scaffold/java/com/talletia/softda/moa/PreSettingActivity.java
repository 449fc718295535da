// TEMPORARY build scaffold (session 3): stands in for src/main/java/com/talletia/softda/moa/PreSettingActivity.java
// until the settings screens it opens are in the build. Removed when the real PreSettingActivity is in.
package com.talletia.softda.moa;

import android.app.Activity;

public class PreSettingActivity extends Activity
{
}
