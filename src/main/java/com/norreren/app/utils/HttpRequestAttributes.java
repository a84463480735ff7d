/*
 * A mutable holder describing one HTTP request: URL, tag, method code, headers, URL parameters and
 * a free-form value map that callers fill before sending. Both constructors create empty header,
 * parameter and value collections, so the add methods never meet a null collection. The
 * no-argument constructor leaves url, tag and method null until their setters run. Getters hand
 * out the stored collections themselves, so changes made through them alter this object.
 */
package com.norreren.app.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
 * Model class used to hold http request information: url, headers, urlparams
 */
public class HttpRequestAttributes {
	private String _url;
	private String _tag;
	/**
	 * Header values are stored as Object although addHeaders only puts Strings; a repeated key
	 * replaces the earlier value.
	 */
	private HashMap<String, Object> _headers;
	/**
	 * This is a list, so adding the same key twice keeps both pairs in insertion order.
	 */
	private List<NameValuePair> _params;
	private Integer _method;
	private HashMap<String, Object> _values;
	
	/*
	 * simple constructor
	 */
	public HttpRequestAttributes(){
		_headers= new HashMap<String, Object>();
		_params = new ArrayList<NameValuePair>();
		_values = new HashMap<String, Object>();
	}
	
	public HttpRequestAttributes(String url, String tag){
		this._url = url;
		this._tag = tag;
		_values = new HashMap<String, Object>();
		_params = new ArrayList<NameValuePair>();
		_headers= new HashMap<String, Object>();
	}
	
	/*
	 * add a new header to the http request
	 */
	public void addHeaders(String key, String value){
		this._headers.put(key, value);
	}
	
	/*
	 * add a new parameter to the http request
	 */
	public void addUrlParams(String key, String value){
		this._params.add(new BasicNameValuePair(key,value));
	}
	
	/*
	 * returns the url of the http request
	 */
	public String getUrl() {
		return this._url;
	}
	
	/*
	 * returns an hashmap with the headers of a http request
	 */
	public HashMap<String, Object> getHeaders() {
		return this._headers;
	}
	
	/*
	 * returns a list with the url parameters of a http request
	 */
	public List<NameValuePair> getUrlParams() {
		return this._params;
	}
	
	/*
	 * sets the url of the http request
	 */
	public void setUrl(String url) {
		 _url = url;
	}
	
	/*
	 * sets the headers of the http request
	 */
	public void setHeaders(HashMap<String, Object> headers) {
		 _headers = headers;
	}
	
	/*
	 * sets the url params of the http request
	 */
	public void setUrlParams(List<NameValuePair> params) {
		// Replaces the list reference itself; passing null would make a later addUrlParams call
		// throw a NullPointerException.
		this._params = params;
	}
	
	/*
	 * set the method of the http request
	 */
	public void setMethod(Integer method){
		this._method = method;
	}
	
	/*
	 * get the method used to perform the http request
	 */
	public Integer getMethod(){
		return this._method;
	}
	
	/*
	 * get the tag of the attribute request
	 */
	public String getTag() {
		return _tag;
	}
	
	/*
	 * set the tag used for the request
	 */
	public void setTag(String _tag) {
		this._tag = _tag;
	}
	
	/*
	 * get all the stored values
	 */
	public HashMap<String, Object> getValues(String conf){
		// The conf argument is not read; the whole live value map is returned.
		return this._values;
	}
	
	/*
	 * get a particular value by its key
	 */
	public Object getValue(String path){
		// Returns null both for an absent key and for a key stored with a null value.
		return this._values.get(path);
	}
	
	/*
	 * add a new value under the given key
	 */
	public void addValue(String path, Object value){
		this._values.put(path, value);
	}
	
}
