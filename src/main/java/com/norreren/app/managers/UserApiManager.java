/*
 * Sends user-account requests to a web service (login, password reminder, registration, profile
 * read and update, profile photo upload) and broadcasts each outcome to observers. Each public
 * method builds an HttpRequestAttributes with a URL, an HTTP method, parameters and a tag naming
 * the request, then calls execute, which runs doInBackground off the UI thread. doInBackground
 * sends the request through HttpClientBuilder, either as a multipart upload or as a plain call.
 * parseResult turns the status code and JSON body into an HttpRequestNotification, named through
 * the tag's success, fail or bad mapping. onPostExecute hands that notification to
 * ObservingService. The tag is the only state carried from launch to parsing.
 */
package com.norreren.app.managers;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.norreren.app.models.User;
import com.norreren.app.models.UserRole;
import com.norreren.app.notifications.HttpRequestNotification;
import com.norreren.app.notifications.UserNotification;
import com.norreren.app.services.ObservingService;
import com.norreren.app.utils.Constants;
import com.norreren.app.utils.HttpClientBuilder;
import com.norreren.app.utils.HttpRequestAttributes;
import com.norreren.app.utils.JsonUtils;
import com.norreren.app.utils.StringUtils;
import com.norreren.app.utils.Utilities;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance carries exactly one request, because AsyncTask's execute throws if the same
 * instance is started twice. Calling a second public method on the same UserApiManager therefore
 * fails, so each request needs a new object.
 */
public class UserApiManager extends AsyncTask<HttpRequestAttributes, Void, HttpRequestNotification> 
implements IApiManager {
	
	/**
	 * Used only to build the UserApiParser that turns a response body into a User or a status
	 * flag.
	 */
	private Context _context;
	
	public UserApiManager(Context context) {
		_context=context;
	}
	
	public void login(String username, String password) {
		String url = StringUtils.join("", 
				new String[]{"https://www.api-host.example/iosapp/android_webservices", "/login3.php"});
		// Credentials are added as request parameters rather than written into the URL string. The
		// userLogin tag later selects the User parse and the id, code, type and message values.
		HttpRequestAttributes requestAttributes = new HttpRequestAttributes();
		requestAttributes.setUrl(url);
		requestAttributes.setTag(UserNotification.userLogin);
		requestAttributes.setMethod(Constants._POST);		
		requestAttributes.addUrlParams("username",username);
		requestAttributes.addUrlParams("password",password);
		// launch async task
		this.execute(requestAttributes);
	}

	public void forgotPass(String email) {	
		String url = StringUtils.join("",
				new String[]{"https://www.api-host.example/iosapp/android_webservices", "/forgottenpassword.php"});
		url+= StringUtils.join("", "?","email", "=",email);
		HttpRequestAttributes requestAttributes = new HttpRequestAttributes();
		requestAttributes.setUrl(url);
		requestAttributes.setTag(UserNotification.userForgot);
		requestAttributes.setMethod(Constants._GET);		
		requestAttributes.addUrlParams("email",email);
		// launch async task
		this.execute(requestAttributes);
	}
	public boolean email_validation(String email) {
	    Pattern pattern = Pattern
	        .compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
	    Matcher matcher = pattern.matcher(email);
	    return matcher.matches();
	}

	public void uploadImage(String id, String type, String path) {	
		String url = StringUtils.join("","https://www.api-host.example/iosapp/android_webservices", 
				"/uploadProfile.php");	
		url+= StringUtils.join("","?","userid","=",id);
		Log.e("url upload image userApimanager class",""+url);
		// The usertype pair is added only for the two known roles. For example, id "7" with
		// UserRole.PROFESSIONAL gives "...uploadProfile.php?userid=7&usertype=professional", while
		// any other type leaves usertype out.
		if(StringUtils.equals(type, UserRole.user)) {
			url+= StringUtils.join("=","&usertype","user");			
		} else if(StringUtils.equals(type, UserRole.PROFESSIONAL)) {
			url+= StringUtils.join("=","&usertype","professional");			
		}
		HttpRequestAttributes requestAttributes = new HttpRequestAttributes(url, UserNotification.userImgUpload);
		requestAttributes.setTag(UserNotification.userImgUpload);
		requestAttributes.setMethod(Constants._POST);		
		requestAttributes.addUrlParams("userfile",path);
		// doInBackground reads this "path" value to send the file as the multipart part
		// "userfile". If the path is null, no request is sent and the call ends as the upload fail
		// notification.
		requestAttributes.addValue("path", path);
		// launch async task
		this.execute(requestAttributes);
	}
	
	// user update profile
	public void updateProfile(User user) {
		String url = StringUtils.join("","https://www.api-host.example/iosapp/android_webservices", 
				"/update_profile.php");	
		url+= StringUtils.join("","?","userid","=",user.getId());	
		// Joining with "=" turns "&latchname" and the value into "&latchname=value". Uri.encode
		// stops spaces or ampersands in a name from breaking the query; for example, "Ann Lee"
		// becomes "Ann%20Lee".
		url+= StringUtils.join("=","&latchname",Uri.encode(user.getLatchName()));	
		url+= StringUtils.join("=","&firstname",Uri.encode(user.getFirnstName()));	
		url+= StringUtils.join("=","&surname",Uri.encode(user.getLastName()));
		// Only the user role sends dob and usertype, so any other type sends just the id and the
		// three names.
		if(StringUtils.equals(user.getType(), UserRole.user)) {
			url+= StringUtils.join("=","&dob",Uri.encode(user.getDateOfBirthday()));			
			url+= StringUtils.join("=","&usertype","user");			
		} 
		// No request parameters are added, so everything the server receives is in the query
		// string built above.
		HttpRequestAttributes requestAttributes =new HttpRequestAttributes();
		requestAttributes.setMethod(Constants._POST);	
		requestAttributes.setUrl(url);
		requestAttributes.setTag(UserNotification.userProfileUpdate);			
		this.execute(requestAttributes);
	}
	// professional update profile
	public void updateProfProfile(User user, String insurance, String superbill,String md,
			String dO,String fabm,String ibclc,
			String np, String rn, String cle, String ot,
			String slp, String licence, String other) {
		String url = StringUtils.join("", "https://www.api-host.example/iosapp/android_webservices", 
				"/update_profile.php");	
		// All professional fields travel in the query string. usertype=professional is always
		// appended, whatever user.getType() returns.
		url+= StringUtils.join("", "?", "userid", "=", user.getId());	
		url+= StringUtils.join("=", "&latchname", Uri.encode(user.getLatchName()));	
		url+= StringUtils.join("=", "&firstname", Uri.encode(user.getFirnstName()));	
		url+= StringUtils.join("=", "&surname", Uri.encode(user.getLastName()));	
		url+= StringUtils.join("=", "&email", Uri.encode(user.getEmail()));	
		url+= StringUtils.join("=", "&insurance", Uri.encode(insurance));
		url+= StringUtils.join("=", "&superbill", Uri.encode(superbill));
		url+= StringUtils.join("=", "&md", Uri.encode(md));
		url+= StringUtils.join("=", "&do", Uri.encode(dO));
		url+= StringUtils.join("=", "&fabm", Uri.encode(fabm));
		url+= StringUtils.join("=", "&np", Uri.encode(np));
		url+= StringUtils.join("=", "&ibclc", Uri.encode(ibclc));
		url+= StringUtils.join("=", "&rn", Uri.encode(rn));
		url+= StringUtils.join("=", "&cle", Uri.encode(cle));
		url+= StringUtils.join("=", "&ot", Uri.encode(ot));
		url+= StringUtils.join("=", "&slp", Uri.encode(slp));
		url+= StringUtils.join("=", "&license", Uri.encode(licence));
		url+= StringUtils.join("=", "&other", Uri.encode(other));
        url+= StringUtils.join("=", "&usertype","professional");
		HttpRequestAttributes requestAttributes = new HttpRequestAttributes();
		requestAttributes.setMethod(Constants._POST);	
		requestAttributes.setUrl(url);
		requestAttributes.setTag(UserNotification.userProfileDoctUpdate);			
		this.execute(requestAttributes);
	}
	public void registerMom(String username, String email, String password,
			String firstname, String lastname, String dob, String ethnicity,
			String askFlag) {
		// Every field goes as a request parameter, and the userRegister tag makes parseResult
		// expect a User back.
		String url = StringUtils.join("",
				new String[]{"https://www.api-host.example/iosapp/android_webservices", "/register2.php"});
		HttpRequestAttributes requestAttributes = new HttpRequestAttributes();
		requestAttributes.setUrl(url);
		requestAttributes.setTag(UserNotification.userRegister);
		requestAttributes.setMethod(Constants._POST);		
		requestAttributes.addUrlParams("email",email);
		requestAttributes.addUrlParams("username",username);
		requestAttributes.addUrlParams("password",password);
		requestAttributes.addUrlParams("firstname",firstname);
		requestAttributes.addUrlParams("surname",lastname);
		requestAttributes.addUrlParams("numberchildren",dob);
		requestAttributes.addUrlParams("ethnicity",ethnicity);
		requestAttributes.addUrlParams("contactperiodically",askFlag);
		// launch async task
		this.execute(requestAttributes);
	}

	// Professional register profile
	public void registerProf(String username, String email, String password,
			String firstname, String lastname, String insurance,
			String superbil, String md, String dO,
			String fabm, String ibclc, String np,
			String rn, String cle, String ot,
			String slp, String licence) {
		String url = StringUtils.join("",
				new String[]{"https://www.api-host.example/iosapp/android_webservices", "/registerpro2.php"});
		HttpRequestAttributes requestAttributes = new HttpRequestAttributes();
		requestAttributes.setUrl(url);
		// This uses the same userRegister tag as registerMom, so observers get the same completed,
		// fail and bad names for both registrations.
		requestAttributes.setTag(UserNotification.userRegister);
		requestAttributes.setMethod(Constants._POST);		
		requestAttributes.addUrlParams("email",email);
		requestAttributes.addUrlParams("username",username);
		requestAttributes.addUrlParams("password",password);
		requestAttributes.addUrlParams("firstname",firstname);
		requestAttributes.addUrlParams("surname",lastname);
		requestAttributes.addUrlParams("insurance",insurance);
		requestAttributes.addUrlParams("superbill",superbil);
		requestAttributes.addUrlParams("md",md);
		requestAttributes.addUrlParams("do",dO);
		requestAttributes.addUrlParams("fabm",fabm);
		requestAttributes.addUrlParams("np",np);
		requestAttributes.addUrlParams("ibclc",ibclc);
		requestAttributes.addUrlParams("rn",rn);
		requestAttributes.addUrlParams("cle",cle);
		requestAttributes.addUrlParams("ot",ot);
		requestAttributes.addUrlParams("slp",slp);
		requestAttributes.addUrlParams("license",licence);
		// launch async task
		this.execute(requestAttributes);
	}

	// get profile details
	@TargetApi(3)
	public void getProfile(String id, String userType) {
		
		HttpRequestAttributes requestAttributes = new HttpRequestAttributes();
		String url = StringUtils.join("", 
				new String[]{"https://www.api-host.example/iosapp/android_webservices"});
		// Any userType other than UserRole.user goes to the professional endpoint with its own
		// tag. For example, id "12" as a user gives ".../get_profile.php?id=12".
		if(StringUtils.equals(userType, UserRole.user)) {
			url=StringUtils.join("", 
					new String[]{url, "/get_profile.php",
							"?", "id", "=", id});
			requestAttributes.setTag(UserNotification.userGetProfile);
		} else {
			url=StringUtils.join("", 
					new String[]{url, "/get_professional_profile.php",
							"?", "id", "=", id});
			requestAttributes.setTag(UserNotification.userGetProfessionaProfile);
		}
		requestAttributes.setUrl(url);
		requestAttributes.setMethod(Constants._GET);		
		// launch async task
		this.execute(requestAttributes);	
	}
	
	/** 
	 * IMPLEMENTATION OF THE ASYNCTASK 
	 */
	
	@Override
	protected HttpRequestNotification doInBackground(HttpRequestAttributes... params) {
		
		// This stays null when no response arrives, when the body can't be parsed, or when an
		// exception is thrown. All of these reach the fallback below.
		HttpRequestNotification result = null;
		
		try { 
			
			// Only the first attributes object is used, since each public method passes exactly
			// one.
			HttpRequestAttributes requestAttributes = params[0];
			
			HttpClientBuilder clientBuilder = new HttpClientBuilder(
					requestAttributes.getMethod(), requestAttributes);

			HttpResponse response = null;
			
			// in case of image upload
			if(StringUtils.equals(requestAttributes.getTag(), UserNotification.userImgUpload))  {
				
				// This is the file path stored by uploadImage; uploads are recognised only by
				// their tag.
				String path = (String) requestAttributes.getValue("path");
				
				if(path != null) {
					response = clientBuilder.makeMultiPartEntityRequest(requestAttributes.getUrl(),
	        				path, "userfile", null);
					Log.e("userapimanager profile>>",""+response);
				}
				
			} else {
				// other requests
				response = clientBuilder.call(requestAttributes.getUrl());
			}
			// if a response was received
			if(response != null) {
				// parseResult reads the body and chooses the notification name; an exception here
				// is caught below.
				result = this.parseResult(response, requestAttributes);
			}		
		} catch (Exception ex) { }
		if (result == null) {
			// no answer or an unreadable one: the screen hears of the failure
			result = new HttpRequestNotification();
			// The fallback carries no status code or values, only the fail name mapped from the
			// request's tag.
			result.setRequestName(failNotification(params[0].getTag()));
		}
		return result;
	}
	// deliver the result to the observers
	@Override
	protected void onPostExecute(HttpRequestNotification notification){
		super.onPostExecute(notification);
		// onPostExecute runs on the UI thread, so observers registered with ObservingService
		// receive the notification there.
		ObservingService.getInstance().sendNotification(notification);
		
	}

	@Override
	public HttpRequestNotification parseResult(HttpResponse result, HttpRequestAttributes attributes) {
		
		// The status code is stored before any branching, so every outcome carries it, including
		// codes matched by no branch.
		Integer statusCode = Utilities.getSafeInteger(result.getStatusLine().getStatusCode(),-1);
		HttpRequestNotification notification = new HttpRequestNotification();
		// The body is read once, here, and later goes either to the parser or to _getErrors.
		String jsonString = JsonUtils.extractJsonAsString(result.getEntity());
		String tag = attributes.getTag();
		User user=null;
		Boolean status = null;
		boolean statusUpdateProfile = false;
		notification.setStatusCode(statusCode);
		
		if (statusCode.intValue() == Constants.STATUS_CODE_OK.intValue()) {
			
			// A successful upload needs no body parse; the completed name alone reports it.
			if(StringUtils.equals(tag, UserNotification.userImgUpload)) {
				notification.setRequestName(successNotification(tag));
			} else {
				UserApiParser up =  new UserApiParser(_context);
				if(StringUtils.equals(tag, UserNotification.userForgot)) {
					// The parser's Boolean result is passed on under "forgotSend" with the forgot
					// completed name.
					status=(Boolean) up.parse(tag, jsonString);
					notification.setRequestName(successNotification(tag));
					notification.addValueForKey("forgotSend", status);
				}	else if(!StringUtils.equals(tag, UserNotification.userProfileUpdate) && !StringUtils.equals(tag, UserNotification.userProfileDoctUpdate) )
				{	
					// Login, both profile reads and registration all parse into a User.
					user=(User)up.parse(tag, jsonString);
				}else
				{
					// If the parser returns null here, unboxing throws. doInBackground catches
					// that and sends the fail notification instead.
					statusUpdateProfile=(Boolean)up.parse(tag, jsonString);
				}
				
				if(user!=null) {
					// case of login
					if (tag.equals(UserNotification.userLogin)) {
						// A parsed login sends the User's id, code, type and message as separate
						// values rather than the User itself.
						notification.setRequestName(successNotification(attributes.getTag()));
	                    notification.addValueForKey("id", user.getId());
	                    notification.addValueForKey("code", user.getCode());
						notification.addValueForKey("type", user.getType());
						notification.addValueForKey("message", user.getMessage());
					}
					if(StringUtils.equals(tag, UserNotification.userGetProfile)
							|| StringUtils.equals(tag, UserNotification.userGetProfessionaProfile)) {
						notification.setRequestName(successNotification(tag));
						notification.addValueForKey("user", user);
					}	
					if(StringUtils.equals(tag, UserNotification.userRegister)) {
						notification.setRequestName(successNotification(tag));
						notification.addValueForKey("user", user);			
					}
				} else  {
					// A registration that parsed to no User is reported as failed, still under the
					// "user" key, holding null. A login or profile read with no User matches no
					// branch and keeps only its status code.
					if(StringUtils.equals(tag, UserNotification.userRegister)) {
						if(user==null) {
							notification.setRequestName(failNotification(tag));
							notification.addValueForKey("user", user);			
						}
					} else if(StringUtils.equals(tag, UserNotification.userProfileUpdate)  || StringUtils.equals(tag, UserNotification.userProfileDoctUpdate)) {
						// Profile updates are named completed whatever the flag is; observers must
						// read "updateSuccess" to see the server's answer.
						notification.setRequestName(successNotification(tag));
						notification.addValueForKey("updateSuccess", statusUpdateProfile);
					}				
				}		
			}
		} else if (statusCode.intValue() == Constants.STATUS_CODE_BAD_REQUEST.intValue()
				|| statusCode.intValue() == Constants.STATUS_SAFE_ERROR.intValue() 
				|| statusCode.intValue() == Constants.STATUS_CODE_ERROR.intValue()) {
			// The three error codes map to the bad name, with the server's message attached when
			// _getErrors finds one.
			notification.setRequestName(badNotification(tag));
			String error = this._getErrors(jsonString);
			if(error != null) {
				notification.addValueForKey("error", error);
			}	
			postFailNotification(tag, null);
		} else if(statusCode.intValue() == Constants.STATUS_CODE_UNAUTHORIZED.intValue()) {
			// An unauthorized status maps to the fail name, so observers can tell it apart from
			// the error codes above.
			notification.setRequestName(failNotification(tag));
			String error = this._getErrors(jsonString);
			if(error != null) {
				notification.addValueForKey("error", error);
			}
			postFailNotification(tag, null);
		}
		// A status that matches none of the branches returns a notification with a status code but
		// no request name.
		return notification;

	}

	@Override
	public void postFailNotification(String tag, String message) {
	}
	@Override
	public String successNotification(String tag) {
		// Maps a request tag to its completed name and returns null for any tag not listed. A null
		// tag throws at the first equals call.
		String result=null;
		if(tag.equals(UserNotification.userLogin)) {
			result=UserNotification.userLoginCompleted;
		} else if(tag.equals(UserNotification.userGetProfile)) {
			result=UserNotification.userGetProfileCompleted;
		} else if(tag.equals(UserNotification.userGetProfessionaProfile)) {
			result=UserNotification.userGetProfessionaProfileCompleted;
		}	else if(tag.equals(UserNotification.userRegister)) {
			result=UserNotification.userRegisterCompleted;
		}	else if(tag.equals(UserNotification.userImgUpload)) {
			result=UserNotification.userImgUploadCompleted;
		}else if(tag.equals(UserNotification.userProfileUpdate)) {
			result=UserNotification.userProfileUpdateCompleted;
		}else if(tag.equals(UserNotification.userProfileDoctUpdate)) {
			result=UserNotification.userProfileDoctUpdateCompleted;
		}else if(tag.equals(UserNotification.userForgot)) {
			result=UserNotification.userForgotCompleted;
		}
		return result;
	}
	@Override
	public String failNotification(String tag) {
		// Same mapping as successNotification but to fail names; doInBackground uses it for its
		// fallback.
		String result=null;
		if(tag.equals(UserNotification.userLogin)) {
			result=UserNotification.userLoginFail;
		} else if(tag.equals(UserNotification.userGetProfile)) {
			result=UserNotification.userGetProfileFail;
		}else if(tag.equals(UserNotification.userGetProfessionaProfile)) {
			result=UserNotification.userGetProfessionaProfileFail;
		}	else if(tag.equals(UserNotification.userRegister)) {
			result=UserNotification.userRegisterFail;
		} else if(tag.equals(UserNotification.userImgUpload)) {
			result=UserNotification.userImgUploadFail;
		} else if(tag.equals(UserNotification.userProfileUpdate)) {
			result=UserNotification.userProfileUpdateFailed;
		} else if(tag.equals(UserNotification.userProfileDoctUpdate)) {
			result=UserNotification.userProfileDoctUpdateFailed;
		} else if(tag.equals(UserNotification.userForgot)) {
			result=UserNotification.userForgotFail;
		}
		return result;
	}
	@Override
	public String badNotification(String tag) {
		// Maps to bad names, used for the error status codes. As in the other mappings, an
		// unlisted tag gives null.
		String result=null;
		if(tag.equals(UserNotification.userLogin)) {
			result=UserNotification.userLoginBad;
		} else if(tag.equals(UserNotification.userGetProfile)) {
			result=UserNotification.userGetProfileBad;
		}	else if(tag.equals(UserNotification.userRegister)) {
			result=UserNotification.userRegisterBad;
		}	else if(tag.equals(UserNotification.userGetProfessionaProfile)) {
			result=UserNotification.userGetProfessionaProfileBad;
		}	else if(tag.equals(UserNotification.userImgUpload)) {
			result=UserNotification.userImgUploadBad;
		}else if(tag.equals(UserNotification.userProfileUpdate)) {
			result=UserNotification.userProfileUpdateBad;
		}else if(tag.equals(UserNotification.userProfileDoctUpdate)) {
			result=UserNotification.userProfileDoctUpdateBad;
		}else if(tag.equals(UserNotification.userForgot)) {
			result=UserNotification.userForgotBad;
		}
		return result;
	}
	/**
	 * Retrieve the error message from a JSON response
	 */
	protected String _getErrors(String jsonString) {
		String message = null;
		try {
			// Malformed JSON, or a null string whose trim throws, makes this method return null.
			// In that case parseResult adds no "error" value.
			JSONObject json = new JSONObject(jsonString.trim());
			message = JsonUtils.getSafeString(json, "message", "Error occurred");
		} catch (JSONException e) {
		} catch (Exception e) {
		}

		return message;
	}
	
}
