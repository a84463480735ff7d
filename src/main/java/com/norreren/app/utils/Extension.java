/*
 * Passes a context, an input string and a type to the held ValidationTemplate and returns its
 * boolean verdict.
 */
package com.norreren.app.utils;

import android.content.Context;

//This class should ideally act as the strategy class
public class Extension {
	
	//We add a template to the strategy
	ValidationTemplate validation = new Implementation();
	
	public boolean executeStrategy(Context context, String passed, String type){
		
		
		return validation.template(context, passed, type);
		
	}

}
