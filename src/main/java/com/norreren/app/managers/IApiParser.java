/*
 * Contract for turning a tagged JSON body into a result object.
 */
package com.norreren.app.managers;

public interface IApiParser
{
	public Object parse(String tag, String json);
}
