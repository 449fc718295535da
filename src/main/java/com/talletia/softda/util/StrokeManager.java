/*
 * Holds a bounds Rect, a list of Stroke objects and three fixed sample sizes, but declares no
 * methods; Stroke itself is empty.
 */
package com.talletia.softda.util;

import android.graphics.Rect;

import java.util.ArrayList;

public class StrokeManager {
	private Rect bounds = null;
	private ArrayList<Stroke> strokes = new ArrayList<Stroke>();
	private final int[] sampleSizes = {2, 3, 4};

	
	
	static class Stroke
	{
	}
}
