// TEMPORARY build scaffold (session 3): stands in for src/main/java/com/talletia/softda/moa/LoginActivity.java
// while the moa screens come into the build one helper at a time (they import each other in a ring).
// Removed when the real LoginActivity is in. Only the class itself: callers name it in intents.
package com.talletia.softda.moa;

import android.app.Activity;

public class LoginActivity extends Activity
{
}
