/*
 * A TextView whose typeface requests always end up as a font from the app's assets: a semibold
 * file when bold is asked for, a light file otherwise.
 */
package com.norreren.app.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class LatchTextView extends TextView{

	public boolean bold = false;
	 public LatchTextView(Context context, AttributeSet attrs, int defStyle) {
		  super(context, attrs, defStyle);
		 }

		 public LatchTextView(Context context, AttributeSet attrs) {
		  super(context, attrs);
		 }

		 public LatchTextView(Context context) {
		  super(context);
		 }
		 

		 @Override 
		 public void setTypeface(Typeface tf, int style) {
			 // Whatever tf is passed, the light asset font is loaded first and swapped for
			 // semibold only when style equals Typeface.BOLD exactly, so BOLD_ITALIC stays light.
			 Typeface tf1 = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Light.ttf");
		     if (style == Typeface.BOLD) { 
		    	 tf1 = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Semibold.ttf");
		    	} 
		    super.setTypeface(tf1);  
		    
		 }
		 @Override
		 public boolean isInEditMode() {
		     return true;
		 }

		}
