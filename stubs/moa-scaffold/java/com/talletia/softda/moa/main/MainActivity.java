// TEMPORARY build scaffold (session 3): stands in for src/main/java/com/talletia/softda/moa/main/MainActivity.java
// (the moa main tabs, which import nearly every moa screen) until those screens are in the build.
// Removed when the real one is in. Only the class itself: callers name it in intents.
package com.talletia.softda.moa.main;

import androidx.fragment.app.FragmentActivity;

public class MainActivity extends FragmentActivity
{
}
