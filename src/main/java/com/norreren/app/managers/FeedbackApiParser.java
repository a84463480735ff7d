/*
 * A parser whose parse always returns null.
 */
package com.norreren.app.managers;

public class FeedbackApiParser implements IApiParser {

	@Override
	public Object parse(String tag, String json) {
		return null;
	}

}
