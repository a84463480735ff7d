/*
 * Holds event names for user login, profile loading, registration, image upload, profile updates
 * and password recovery. Each operation has a request name plus Completed, Bad and failure
 * variants.
 */
package com.norreren.app.notifications;

public class UserNotification {
	
	
	public static String userLogin = "userLogin";
	public static String userLoginCompleted = "userLoginCompleted";
	public static String userLoginBad = "userLoginBad";
	/**
	 * Most failure values here end in Failed even where the field ends in Fail, so compare against
	 * these constants rather than retyped strings.
	 */
	public static String userLoginFail = "userLoginFailed";
	
	public static String userGetProfile = "userGetProfile";
	public static String userGetProfileCompleted = "userGetProfileCompleted";
	public static String userGetProfileBad = "userGetProfileBad";
	public static String userGetProfileFail = "userGetProfileFailed";
	
	/**
	 * The Professiona spelling carries into every value.
	 */
	public static String userGetProfessionaProfile = "userGetProfessionaProfile";
	public static String userGetProfessionaProfileCompleted = "userGetProfessionaProfileCompleted";
	public static String userGetProfessionaProfileBad = "userGetProfessionaProfileBad";
	public static String userGetProfessionaProfileFail = "userGetProfessionaProfileFailed";

	
	public static String userRegister = "userRegister";
	public static String userRegisterCompleted = "userRegisterCompleted";
	public static String userRegisterBad = "userRegisterBad";
	public static String userRegisterFail = "userRegisterFailed";
	
	/**
	 * ChatNotification's discussion image upload names hold these same four strings.
	 */
	public static String userImgUpload = "userImgUpload";
	public static String userImgUploadCompleted = "userImgUploadCompleted";
	public static String userImgUploadBad = "userImgUploadBad";
	public static String userImgUploadFail = "userImgUploadFailed";
	
	public static String userProfileUpdate = "userProfileUpdate";
	public static String userProfileUpdateCompleted = "userProfileUpdateCompleted";
	public static String userProfileUpdateBad = "userProfileUpdateBad";
	/**
	 * The failure fields in the two profile update groups are named Failed, not Fail.
	 */
	public static String userProfileUpdateFailed = "userProfileUpdateFailed";
	
	public static String userProfileDoctUpdate = "userProfileDoctUpdate";
	public static String userProfileDoctUpdateCompleted = "userProfileDoctUpdateCompleted";
	public static String userProfileDoctUpdateBad = "userProfileDoctUpdateBad";
	public static String userProfileDoctUpdateFailed = "userProfileDoctUpdateFailed";

	
	public static String userForgot = "userForgot";
	public static String userForgotCompleted = "userForgotCompleted";
	public static String userForgotBad = "userForgotBad";
	/**
	 * Unlike the groups above, this failure value ends in Fail.
	 */
	public static String userForgotFail = "userForgotFail";

}
