/*
 * Holds the app's shared constants: web service base addresses and endpoint paths, HTTP status and
 * method codes, share URL templates and nearby-facility category names. It also has one static
 * helper, decodeFile, which loads a photo from disk as a small bitmap turned upright by its EXIF
 * orientation tag. The endpoint values mix relative paths, meant to follow a base address, with
 * absolute addresses and paths ending in a query key whose value the caller appends. decodeFile
 * opens the file three times: once for EXIF, once for bounds and once for pixels.
 */
package com.norreren.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class Constants {
 
	
	/**
	 * The three API_PRODUCTION_* base addresses hold the same value; API_PRODUCTION_URL_Images is
	 * that path without the trailing service directory.
	 */
	public static final String API_PRODUCTION_IOS_URL="https://www.appvendor.example/iosapp/android_webservices";
	public static final String API_PRODUCTION_URL="https://www.appvendor.example/iosapp/android_webservices";
	public static final String API_PRODUCTION_URL_IOS="https://www.appvendor.example/iosapp/android_webservices";
	public static final String API_PRODUCTION_URL_Images="https://www.appvendor.example/iosapp";
	
	
	//resources available in web service
	public static final String LOGIN_RESOURCE="/login3.php";
	public static final String REGISTER_RESOURCE="/register2.php";
	public static final String REGISTER_PROF_RESOURCE="/registerpro2.php";
	public static final String GET_PROFESSIONAL="/get_professional_profile.php";
	public static final String GET_PROFILE="/get_profile.php";
	public static final String UPDATE_PROFILE="/update_profile.php";
	public static final String ADD_TOSUPPORTERS="/addsupporter.php";
	public static final String GET_MY_SUPPORTERS="/getsupporters.php";
	public static final String FORGOTTEN_PASSWORD="/forgottenpassword.php";
	/**
	 * An absolute address ending in an open query key, so the resource id is appended straight
	 * after it rather than joined to a base.
	 */
	public static final String PLACE_DETAILS="http://www.appvendor.example/iosapp/get_resource3.php?id=";
	public static final String ONE_ONE_IONE_CHAT="/getLatchChatConvoMessages.php";
	public static final String SEND_MESSAGE_CHAT="/addLatchChatMessage.php";
	
	public static final String GET_DISCUSSIONS="/dev/get_discussions.php";
	public static final String GET_CATEGORIES="/get_discussioncategories.php";
	public static final String GET_MY_DISCUSSIONS="/dev/get_users_discussions.php";
	public static final String CREATE_DISCUSION="/create_discussion.php";
	public static final String ADD_DISCUSSIONS_LIKE="/add_discussion_like.php";
	public static final String ADD_CATEGORY_LIKE="/add_category_like.php";
	public static final String ADD_MESSAGES_LIKE="/add_discussion_messages_like.php";
	public static final String GET_MESSAGES="/get_discussionmessages.php";
	public static final String SEND_MESSAGE_DISCU="/add_discussion_message.php";
	/**
	 * A relative path ending in an open query key; the id value (for GET_RATINGS, the entry value)
	 * is concatenated directly after it.
	 */
	public static final String GET_REVIEWS="/get_reviews.php?id=";
	public static final String GET_RATINGS="/get_ratings.php?entry=";
	public static final String FEEDBACK_SEND="/reportFeedback.php";
	public static final String UPLOAD_PROFILE="/uploadProfile.php";
	public static final String UPLOAD_WALLPAPER="/dicussionwallpapers/uploadWallpaperPhoto.php";
	
	
	public static final String GET_ALL="/get_all.php";
	public static final String GET_MY_MESSAGES="/get_user_messages.php";
	public static final String ADD_COMMENT="http://www.appvendor.example/iosapp/addcomment_pink.php";
	public static final String ASK_PROFESSIONAL="https://helpouts.google.com/search?num=10&q=breastfeeding&sort=r";

	
	// links andd urls related to features
	public static final String TIPS_URL_PAGE="http://www.appvendor.example/iosapp/tips.html";
	public static final String ABOUT_URL_PAGE="http://www.appvendor.example/iosapp/about.html";
	public static final String ADD_MOMS_URL_PAGE="http://www.appvendor.example/testiosapp/add_pink.php";
	
	// status codes used to check server responses
	public static final Integer STATUS_CODE_OK = 200;
    public static final Integer STATUS_CODE_BAD_REQUEST = 400;
    public static final Integer STATUS_CODE_UNAUTHORIZED = 401;
    public static final Integer STATUS_CODE_ERROR = 500;
    public static final Integer STATUS_SAFE_ERROR = -1;
    
    public static final String IMAGE_COMPONENT="userfile";
    
    // static use parts of urls to define the different types of requests
    public static final String URL_SLASH="/";
    public static final String QUESTION_MARK="?";
    public static final String EQUAL_SYMBOL="=";
    
    
    //facebook share
    public static final String FB_SHARE_URL = "https://m.facebook.com/sharer.php?u=%s";
    /**
     * A format template whose three %s placeholders take, in order, the app id, the link and the
     * description; FB_SHARE_URL above has a single one, for the link.
     */
    public static final String FB_SHARE_URL_FEED = "https://www.facebook.com/dialog/feed?" +
    		"app_id=%s&display=dialog&caption=norreRen&link=%s&redirect_uri=http://appvendor.example/androidapp/closewindow.html&description=%s";
    
   // http method codes: _GET, _POST, _PUT, _DELETE/_DESTROY
	public static final int _GET = 0; 
	public static final int _POST = 1; 
	public static final int _PUT = 2; 
	public static final int _DELETE = 3; 
	/**
	 * _DESTROY is an alias that shares code 3 with _DELETE, so the two always compare equal.
	 */
	public static final int _DESTROY = 3; 
	
	//Nearby facility constants
	public static final String NEARBY_HOSPITAL="Hospital";
	public static final String NEARBY_DOCTORS = "Doctors";
	public static final String NEARBY_SHOP = "Shop";
	public static final String NEARBY_PUBLIC_PLACES = "Public_places";
	public static final String NEARBY_SUPPORT_GROUPS = "Support_groups";
	public static final String NEARBY_LACTATION_CONSULTANTS = "Consultants";
	public static final String NEARBY_PUMPS = "Pumps";
	public static final String NEARBY_MILK_BANKS = "Milk_banks";
	public static final String NEARBY_TO_FEED = "NearByToFeed";
	/**
	 * Evaluates to the two category names joined by a comma, "Consultants,Doctors".
	 */
	public static final String CONSULT_BREASTFEEDING_PROFESSIONAL_LAND = NEARBY_LACTATION_CONSULTANTS + "," + NEARBY_DOCTORS;
	
	
	//decodes a downsampled image, rotated according to its EXIF orientation
	public static Bitmap decodeFile(String photo_path)
	{
		   
		    // Target edge length: the image is halved only while both halved sides stay at or
		    // above 150 pixels.
		    final int REQUIRED_SIZE=150; 
		    File f = new File(photo_path);
		    int rotate = 0;
		    try {
		        // Any EXIF read failure is caught and leaves rotate at 0, so the image is still
		        // decoded, just unrotated.
		        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
		        int orientation = exif.getAttributeInt(
		                ExifInterface.TAG_ORIENTATION, 1);

		        // Only orientation values 3, 6 and 8 rotate, by 180, 90 and 270 degrees; any other
		        // value, including the default 1, keeps 0.
		        switch (orientation) {
		        case 3:
		            rotate = 180;
		            break;
		        case 6:
		            rotate = 90;
		            break;
		        case 8:
		            rotate = 270;
		            break;
		        }
		    } catch (Exception e) {
		        e.printStackTrace();
		    }

		    Matrix matrix = new Matrix();
		    matrix.postRotate(rotate);

		    // decode image size
		    try
		    {
		        BitmapFactory.Options o = new BitmapFactory.Options();
		        // Bounds-only pass: it fills outWidth and outHeight without allocating pixels, so
		        // the sample size can be chosen before the real decode.
		        o.inJustDecodeBounds=true;
		        
		        try {
		            BitmapFactory.decodeStream(new FileInputStream(f),null,o);
		        } catch (FileNotFoundException e) {
		            e.printStackTrace();
		        }
		        int width_tmp=o.outWidth, height_tmp=o.outHeight;
		        int scale=1;

		        // Example: 1200x900 halves to 600x450 (scale 2), then to 300x225 (scale 4), then
		        // stops because 225/2 is under 150, so scale is 4. A missing or tiny file never
		        // enters the loop and keeps scale 1.
		        while(true)
		        {
		            if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
		                break;
		            width_tmp/=2;
		            height_tmp/=2;
		            scale*=2;
		        } 

		        BitmapFactory.Options o2 = new BitmapFactory.Options();
		        o2.inSampleSize=scale;
		        
		        // If the file cannot be opened here, the FileNotFoundException falls to the outer
		        // catch and the method returns null; an undecodable file gives a null bitmap and
		        // the same result.
		        Bitmap bmp = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
		        if (bmp == null) return null;
		        // Copies the sampled bitmap through the rotation matrix with filtering; width and
		        // height swap for 90 and 270 degrees.
		        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
		        return bmp;
		    } 
		    catch(FileNotFoundException e)
		    {}
		   
		   return null;
		}
	
}
