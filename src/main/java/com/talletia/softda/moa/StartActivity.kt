package com.talletia.softda.moa

/**
 * Log tag for this file, matching the activity name.
 */
private const val TAG = "StartActivity"
private const val MAX_DAY = 7
