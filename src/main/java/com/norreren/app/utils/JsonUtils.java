/*
 * Reads typed fields out of org.json objects and arrays without throwing. Each getter tries the
 * lookup and conversion, catches every exception and returns either the caller's default or null,
 * so callers must null-check the variants that take no default. Scalar getters all fetch the field
 * with getString and then parse the text with the wrapper type's parse method. extractJsonAsString
 * turns an HTTP response entity's body into a string for those parsers. Every method is static
 * synchronized, so all calls share one class-wide lock and run one at a time across threads.
 */
package com.norreren.app.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Util class used to perform safe operations extracting data from JSON Objects.
 */
public class JsonUtils {
	
	/*
	 * extract synchronously a value from a jsonObject 
	 * 
	 * @params:
	 * 	key->  field to extract from the jsonobject
	 * 	jsObject-> jsonobject from wich extract information
	 * 	safereturn-> safe default value
	 */
	public static synchronized String getSafeString(JSONObject jsObject, String key,
			String safereturn){
		// The default is assigned first and overwritten only after getString succeeds, so a
		// missing key, or a null jsObject whose NullPointerException lands in the general catch,
		// yields safereturn.
		String retvalue = safereturn; 
		try {
			retvalue = jsObject.getString(key);
		} catch (JSONException e) {
			//json exception..cannot extract safe return
		}catch (Exception e) {
			//general exception..cannot extract safe return
		}
		
		return retvalue;
	}
	
	/*
	 * extract synchronously a value from a jsonObject 
	 * 
	 * @params:
	 * 	key->  field to extract from the jsonobject
	 * 	jsObject-> jsonobject from wich extract information
	 */
	public static synchronized String getSafeString(JSONObject jsObject, String key){
		// Same lookup as above, with null as the fallback.
		String retvalue = null; 
		try {
			retvalue = jsObject.getString(key);
		} catch (JSONException e) {
			//json exception..cannot extract safe return
		}catch (Exception e) {
			//general exception..cannot extract safe return
		}
		
		return retvalue;
	}
	
	/*
	 * extract synchronously a float value from a jsonObject 
	 * 
	 * @params:
	 * 	key->  field to extract from the jsonobject
	 * 	jsObject-> jsonobject from wich extract information
	 * 	safereturn-> safe default value
	 */
	public static synchronized Float getSafeFloat(JSONObject jsObject, String key,
			Float safereturn){
		Float retvalue = safereturn; 
		try {
			String retvalueString = jsObject.getString(key);
			// Parses the text, so "12.5" gives 12.5f, while "abc" throws NumberFormatException and
			// the default is kept.
			retvalue = Float.parseFloat(retvalueString);
		} catch (JSONException e) {
			//json exception..cannot extract safe return
		}catch (Exception e) {
			//general exception..cannot extract safe return
		}
		
		return retvalue;
	}
	
	/*
	 * extract synchronously a float value from a jsonObject 
	 * 
	 * @params:
	 * 	key->  field to extract from the jsonobject
	 * 	jsObject-> jsonobject from wich extract information
	 */
	public static synchronized Float getSafeFloat(JSONObject jsObject, String key){
		Float retvalue = null; 
		try {
			String retvalueString = jsObject.getString(key);
			retvalue = Float.parseFloat(retvalueString);
		} catch (JSONException e) {
			//json exception..cannot extract safe return
		}catch (Exception e) {
			//general exception..cannot extract safe return
		}
		
		return retvalue;
	}
	
	/*
	 * extract synchronously a integer value from a jsonObject 
	 * 
	 * @params:
	 * 	key->  field to extract from the jsonobject
	 * 	jsObject-> jsonobject from wich extract information
	 * 	safereturn-> the safe return
	 */
	public static synchronized Integer getSafeInteger(JSONObject jsObject, String key,
			Integer safereturn){
		Integer retvalue = safereturn; 
		try {
			String retvalueString = jsObject.getString(key);
			// Integer.parseInt rejects decimals and out-of-range text, so "12.0" or "3000000000"
			// returns safereturn instead of a truncated or wrapped number.
			retvalue = Integer.parseInt(retvalueString);
		} catch (JSONException e) {
			//json exception..cannot extract safe return
		}catch (Exception e) {
			//general exception..cannot extract safe return
		}
		
		return retvalue;
	}
	
	/*
	 * extract synchronously an integer value from a jsonObject 
	 * 
	 * @params:
	 * 	key->  field to extract from the jsonobject
	 * 	jsObject-> jsonobject from wich extract information
	 */
	public static synchronized Integer getSafeInteger(JSONObject jsObject, String key){
		Integer retvalue = null; 
		try {
			String retvalueString = jsObject.getString(key);
			retvalue = Integer.parseInt(retvalueString);
		} catch (JSONException e) {
			//json exception..cannot extract safe return
		}catch (Exception e) {
			//general exception..cannot extract safe return
		}
		
		return retvalue;
	}
	
	/*
	 * extract synchronously a integer value from a jsonObject string
	 * 
	 * @params:
	 * 	key->  field to extract from the jsonobject
	 * 	jsObjectString-> jsonobject  string from wich extract information
	 */
	public static synchronized Integer getSafeInteger(String jsObjectString, String key){
		Integer retvalue = null; 
		try {
			// The whole string is parsed on every call; a null or malformed string ends in the
			// catch blocks and returns null.
			JSONObject jsObject = new JSONObject(jsObjectString);
			String retvalueString = jsObject.getString(key);
			retvalue = Integer.parseInt(retvalueString);
		} catch (JSONException e) {
			//json exception..cannot extract safe return
		}catch (Exception e) {
			//general exception..cannot extract safe return
		}
		
		return retvalue;
	}
	
	
	/*
	 * extract synchronously a boolean value from a jsonObject 
	 * 
	 * @params:
	 * 	key->  field to extract from the jsonobject
	 * 	jsObject-> jsonobject from wich extract information
	 * 	safereturn-> the safe return
	 */
	public static synchronized Boolean getSafeBoolean(JSONObject jsObject, String key,
			Boolean safereturn){
		Boolean retvalue = safereturn; 
		try {
			String retvalueString = jsObject.getString(key);
			// Boolean.parseBoolean never throws and returns true only for "true" in any letter
			// case, so "1", "yes" or "" give false rather than safereturn. The default applies
			// only when the lookup fails.
			retvalue = Boolean.parseBoolean(retvalueString);
		} catch (JSONException e) {
			//json exception..cannot extract safe return
		}catch (Exception e) {
			//general exception..cannot extract safe return
		}
		
		return retvalue;
	}
	
	
	/*
	 * extract synchronously an boolean value from a jsonObject 
	 * 
	 * @params:
	 * 	key->  field to extract from the jsonobject
	 * 	jsObject-> jsonobject from wich extract information
	 */
	public static synchronized Boolean getSafeBoolean(JSONObject jsObject, String key){
		Boolean retvalue = null; 
		try {
			String retvalueString = jsObject.getString(key);
			// As above, any present value other than "true" (ignoring case) gives false, not null.
			retvalue = Boolean.parseBoolean(retvalueString);
		} catch (JSONException e) {
			//json exception..cannot extract safe return
		}catch (Exception e) {
			//general exception..cannot extract safe return
		}
		
		return retvalue;
	}
	
	
	/*
	 * extract synchronously a long value from a jsonObject 
	 * 
	 * @params:
	 * 	key->  field to extract from the jsonobject
	 * 	jsObject-> jsonobject from wich extract information
	 * 	safereturn-> safe default value
	 */
	public static synchronized Long getSafeLong(JSONObject jsObject, String key,
			Long safereturn){
		Long retvalue = safereturn; 
		try {
			String retvalueString = jsObject.getString(key);
			// Long.parseLong accepts values beyond int range, such as "3000000000", but decimal or
			// overflowing text still falls back to safereturn.
			retvalue = Long.parseLong(retvalueString);
		} catch (JSONException e) {
			//json exception..cannot extract safe return
		}catch (Exception e) {
			//general exception..cannot extract safe return
		}
		
		return retvalue;
	}
	
	/*
	 * extract synchronously a long value from a jsonObject 
	 * 
	 * @params:
	 * 	key->  field to extract from the jsonobject
	 * 	jsObject-> jsonobject from wich extract information
	 */
	public static synchronized Long getSafeLong(JSONObject jsObject, String key){
		Long retvalue = null; 
		try {
			String retvalueString = jsObject.getString(key);
			retvalue = Long.parseLong(retvalueString);
		} catch (JSONException e) {
			//json exception..cannot extract safe return
		}catch (Exception e) {
			//general exception..cannot extract safe return
		}
		
		return retvalue;
	}
	
	/*
	 * extract synchronously a jsonobject from a jsonobject
	 * 
	 * @params:
	 * 	key->  field to extract from the jsonobject
	 * 	jsObject-> jsonobject from wich extract information
	 */
	public static synchronized JSONObject getSafeJSONObject(JSONObject jsObject, String key){
		JSONObject retvalue = null; 
		try {
			// getJSONObject fails when the key is absent or holds a non-object value, and null is
			// returned in either case.
			retvalue = jsObject.getJSONObject(key);
		} catch (JSONException e) {
			//json exception..cannot extract safe return
		}catch (Exception e) {
			//general exception..cannot extract safe return
		}
		
		return retvalue;
	}
	
	/*
	 * extract synchronously a jsonobject from jsonarray
	 * 
	 * @params:
	 * 	key->  index of the element to extract from the jsonarray
	 * 	jsObject-> jsonarray from wich extract information
	 */
	public static synchronized JSONObject getSafeJSONObjectFromArray(JSONArray jsObject, Integer key){
		JSONObject retvalue = null; 
		try {
			// An index outside 0..length()-1, or a null key that fails on unboxing, ends in the
			// catches and returns null.
			retvalue = jsObject.getJSONObject(key);
		} catch (JSONException e) {
			//json exception..cannot extract safe return
		}catch (Exception e) {
			//general exception..cannot extract safe return
		}
		
		return retvalue;
	}
	
	
	/*
	 * extract synchronously a jsonarray from a jsonobject
	 * 
	 * @params:
	 * 	key->  field to extract from the jsonobject
	 * 	jsObject-> jsonobject from wich extract information
	 */
	public static synchronized JSONArray getSafeJSONArray(JSONObject jsObject, String key){
		JSONArray retvalue = null; 
		try {
			// Returns null when the key is missing or holds something other than an array.
			retvalue = jsObject.getJSONArray(key);
		} catch (JSONException e) {
			//json exception..cannot extract safe return
		}catch (Exception e) {
			//general exception..cannot extract safe return
		}
		
		return retvalue;
	}
	
	/*
	 * Method that extract a json string retrieved from an http post
	 */
	public static synchronized String extractJsonAsString(HttpEntity entity){
		
		// result stays null until the body has been read and the stream closed, so every early
		// return reports failure as null.
		String result = null;
		InputStream is = null;
		// A null entity or a failing getContent returns null before any reader is built.
		try {
			/* fetch the json string from the post response*/
			is = entity.getContent();
		}catch (IllegalStateException ile) {
			return result;
		} catch (IOException ioe) {
			return result;
		}catch (Exception e) {
			return result;
		}
		
		/*use a buffered reader to read stream content*/
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		
		// Lines are collected here; the reader above decodes bytes with the platform's default
		// charset.
		StringBuilder sb = new StringBuilder();
		
		String line = null;
		try
	    {
		    /*append the stream line by line*/
	        while ((line = reader.readLine()) != null)
	        {
	            // readLine strips line breaks, so each line gets \n back; the result ends with a
	            // newline whenever any line was read, and an empty body gives an empty string.
	            sb.append(line + "\n");
	        }
	    }
		catch(IOException ie){
			// Returning from a catch still runs the finally block, so the stream is closed on
			// every read failure.
			return result;
		}
		catch (Exception e) {
			return result;
		}
	    finally
	    {
	    	// If close throws, this return in finally wins even after a complete read, because
	    	// result is set only afterwards, so the caller gets null.
	    	try {
	    		//close the stream in order to release the connection
	    		is.close();
			} catch (IOException e) {
				return result;
			}
	    }
		
		result = sb.toString();
		return result;
		
	}
}
