package com.fendarex.instasquare;

import android.graphics.Bitmap;

import java.util.List;

/**
 * The curve list adapter of Crop2Activity; the rows are MyAdapter2's.
 */
public class MyAdapter3 extends MyAdapter2 {

	/**
	 * Takes a Crop2Activity as the context; everything else is MyAdapter2's.
	 */
	public MyAdapter3(Crop2Activity crop2Activity, List<FilterEffect> filters, Bitmap bitmap) {
		super(crop2Activity, filters, bitmap);
	}
}
