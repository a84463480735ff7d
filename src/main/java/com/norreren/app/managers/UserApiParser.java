/*
 * Turns raw server response strings into User objects or success flags, picking the parser from
 * the notification id given to parse. Login/register and profile responses are read field by field
 * through JsonUtils with defaults, and a User is built only when the parsed id is positive. The
 * login/register and user-profile paths also write values into PreferenceConnector storage, so
 * calling parse has side effects beyond its return value. All dispatch runs under one lock on the
 * class, so parses from any instance run one at a time.
 */
package com.norreren.app.managers;

import android.content.Context;
import android.util.Log;

import com.norreren.app.models.ProfessionalDetail;
import com.norreren.app.models.User;
import com.norreren.app.models.UserRole;
import com.norreren.app.notifications.UserNotification;
import com.norreren.app.utils.JsonUtils;
import com.norreren.app.utils.PreferenceConnector;
import com.norreren.app.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserApiParser implements IApiParser {
    /**
     * Set by each login/register parse and copied into the returned user's message. As an instance
     * field, it keeps the last message after the call and is shared by later calls on the same
     * instance.
     */
    String MessageAlready_register;
    /**
     * Used only to reach PreferenceConnector storage.
     */
    private Context _context;

    public UserApiParser(Context context) {
        _context = context;
    }

    /**
     * Returns a User, a boxed boolean, a Boolean or null depending on the id, so callers must cast
     * by the id they passed. An unknown id returns null. A null unique_id throws
     * NullPointerException, because equals is called on it.
     */
    public Object parse(String unique_id, String responseString) {
        // The lock is the class object, not this instance, so separate parser instances also wait
        // for each other.
        synchronized (UserApiParser.class) {
            if (unique_id.equals(UserNotification.userLogin)
                    || unique_id.equals(UserNotification.userRegister)) {
                return _parseLoginRegister(responseString);
            } else if (unique_id.equals(UserNotification.userGetProfessionaProfile)) {
                return _parseProfessionalProfile(responseString);
            } else if (unique_id.equals(UserNotification.userGetProfile)) {
                return _parseProfile(responseString);
            } else if (unique_id.equals(UserNotification.userProfileUpdate)
                    || unique_id.equals(UserNotification.userProfileDoctUpdate)) {
                return _parseProfileUpdate(responseString);
            } else if (unique_id.equals(UserNotification.userForgot)) {
                return _parseForot(responseString);
            } else {
                return null;
            }
        }
    }

    /**
     * Expects a single JSON object. Returns null both when the JSON cannot be parsed and when
     * userid is missing or not positive, so callers cannot tell the two apart. A null
     * responseString throws from trim, which the JSONException catch does not handle.
     */
    private User _parseLoginRegister(String responseString) {
        User user = null;
        try {

            JSONObject jsonObject = new JSONObject(responseString.trim());
            Log.e("userlogin apiparser response>>>>", "" + jsonObject);


            // The default of 0 makes a missing userid fail the id > 0 check below.
            Long id = JsonUtils.getSafeLong(jsonObject, "userid", 0L);
            MessageAlready_register = JsonUtils.getSafeString(jsonObject, "message");
            Integer code = JsonUtils.getSafeInteger(jsonObject, "code");
            String type = JsonUtils.getSafeString(jsonObject, "type");
            Log.e("user type response>>>>", "" + type);
            // These writes happen before the id check, so a failed login still overwrites the
            // stored values. For example, a response without userid stores LOGIN_USERID as "0".
            PreferenceConnector.writeString(_context, "LOGIN_USERTYPE", type);
            PreferenceConnector.writeString(_context, "LOGIN_USERID", "" + id);

            if (id > 0) {
                user = new User();

                user.setId(id);
                user.setCode(code);

                user.setMessage(MessageAlready_register);
                // Only "user", in any letter case, maps to UserRole.user. Any other value,
                // including a missing type, maps to PROFESSIONAL; for example, "User" gives user
                // and "doctor" gives PROFESSIONAL.
                if (StringUtils.equalsIgnoreCase(type, "user")) {
                    Log.e("Type in UserApiparser", "" + type);
                    user.setType(UserRole.user);
                } else {
                    Log.e("Type in UserApiparser", "" + type);
                    user.setType(UserRole.PROFESSIONAL);
                }
            }
            return user;


        } catch (JSONException ex) {
            return null;
        }

    }

    /**
     * Expects a JSON array and reads only its first element. Returns null on a JSON error or when
     * the id is not positive, and otherwise always sets the role to UserRole.user, whatever the
     * response holds.
     */
    private User _parseProfile(String responseString) {
        User user = null;
        try {
            JSONArray jsonArray = new JSONArray(responseString.trim());

            JSONObject jsonObject = JsonUtils.getSafeJSONObjectFromArray(jsonArray, 0);
            Log.e("jsonObject userprofile User>>>>", "" + jsonObject);

            Long id = JsonUtils.getSafeLong(jsonObject, "id", 0L);
            String latchname = JsonUtils.getSafeString(jsonObject, "latchname", "-");
            // The name and email are written to preferences before the id check, so they are
            // stored even when no User is returned.
            PreferenceConnector.writeString(_context, "LOGIN_USERNAME", latchname);
            String email = JsonUtils.getSafeString(jsonObject, "email");
            PreferenceConnector.writeString(_context, "LOGIN_EMAIL", email);
            String firstname = JsonUtils.getSafeString(jsonObject, "firstname", "-");
            String lastname = JsonUtils.getSafeString(jsonObject, "surname", "-");
            String number_children = JsonUtils.getSafeString(jsonObject, "number_children");
            String profileURL = JsonUtils.getSafeString(jsonObject, "profileURL");
            JsonUtils.getSafeString(jsonObject, "profileURL");
            if (id > 0) {
                user = new User();
                user.setId(id);
                user.setType(UserRole.user);

                // Empty strings become "-", and missing names already default to "-". As a result,
                // the name fields on a returned User are never empty, and the same holds for email
                // when it comes back empty.
                if (StringUtils.equals(latchname, "")) {
                    latchname = "-";
                }
                user.setLatchName(latchname);
                if (StringUtils.equals(firstname, "")) {
                    firstname = "-";
                }
                user.setFirnstName(firstname);
                if (StringUtils.equals(lastname, "")) {
                    lastname = "-";
                }
                user.setLastName(lastname);
                if (StringUtils.equals(email, "")) {
                    email = "-";
                }
                user.setEmail(email);
                if (StringUtils.equals(number_children, "")) {
                    number_children = "-";
                }
                user.setDateOfBirthday(number_children);
                user.setProfileURL(profileURL);

            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            user = null;
        }

        return user;
    }

    /**
     * Succeeds only when the "code" field, read as a string, equals "200". Any other value, a
     * missing field or unparseable JSON gives false.
     */
    private boolean _parseProfileUpdate(String responseString) {
        boolean status = false;
        try {
            JSONObject jsonObject = new JSONObject(responseString);

            String id = JsonUtils.getSafeString(jsonObject, "code");

            if (StringUtils.equals(id, "200")) {
                status = true;
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
            status = false;
        }

        return status;
    }

    /**
     * The comparison is case-sensitive, so only the exact message "success" gives true.
     * Unparseable JSON or any other message gives false.
     */
    private Boolean _parseForot(String responseString) {

        Boolean response = false;
        try {
            JSONObject jsonObject = new JSONObject(responseString);

            if (jsonObject != null) {
                String message = JsonUtils.getSafeString(jsonObject,
                        "message", null);
                if (message != null && "success".equals(message)) {
                    response = true;
                }
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return response;
    }

    /**
     * Reads the same array shape as _parseProfile, but writes nothing to preferences. It also adds
     * insurance and superbill values and builds a credential summary into a ProfessionalDetail.
     */
    private User _parseProfessionalProfile(String responseString) {
        User user = null;
        try {
            JSONArray jsonArray = new JSONArray(responseString.trim());

            JSONObject jsonObject = JsonUtils.getSafeJSONObjectFromArray(jsonArray, 0);
            Log.e("jsonObject userprofile proffesional>>>>", "" + jsonObject);
            Long id = JsonUtils.getSafeLong(jsonObject, "id", 0L);
            String latchname = JsonUtils.getSafeString(jsonObject, "latchname", "-");
            String email = JsonUtils.getSafeString(jsonObject, "email");
            String firstname = JsonUtils.getSafeString(jsonObject, "firstname", "-");
            String lastname = JsonUtils.getSafeString(jsonObject, "surname", "-");
            String number_children = JsonUtils.getSafeString(jsonObject, "number_children");
            String profileURL = JsonUtils.getSafeString(jsonObject, "profileURL");
            String isInsurance = JsonUtils.getSafeString(jsonObject, "insurance");
            String isSuperbill = JsonUtils.getSafeString(jsonObject, "superbill");
            // Each credential flag is true only when its field reads exactly "1"; "0", "true" or a
            // missing field all give false.
            Boolean md_Bool = StringUtils.equals("1", JsonUtils.getSafeString(jsonObject, "md"));
            Boolean do_Bool = StringUtils.equals("1", JsonUtils.getSafeString(jsonObject, "do"));
            Boolean fbamb_Bool = StringUtils.equals("1", JsonUtils.getSafeString(jsonObject, "fabm"));
            Boolean np_Bool = StringUtils.equals("1", JsonUtils.getSafeString(jsonObject, "np"));
            Boolean ibclc_Bool = StringUtils.equals("1", JsonUtils.getSafeString(jsonObject, "ibclc"));
            Boolean rn_Bool = StringUtils.equals("1", JsonUtils.getSafeString(jsonObject, "rn"));
            Boolean cle_Bool = StringUtils.equals("1", JsonUtils.getSafeString(jsonObject, "cle"));
            Boolean ot_Bool = StringUtils.equals("1", JsonUtils.getSafeString(jsonObject, "ot"));
            Boolean slp_Bool = StringUtils.equals("1", JsonUtils.getSafeString(jsonObject, "slp"));
            String other_String = JsonUtils.getSafeString(jsonObject, "other");
            if (id > 0) {
                user = new User();
                user.setId(id);
                user.setType(UserRole.PROFESSIONAL);
                user.setIsInsurance(isInsurance);
                user.setIsSuperbill(isSuperbill);

                if (StringUtils.equals(latchname, "")) {
                    latchname = "-";
                }
                user.setLatchName(latchname);
                if (StringUtils.equals(firstname, "")) {
                    firstname = "-";
                }
                user.setFirnstName(firstname);
                if (StringUtils.equals(lastname, "")) {
                    lastname = "-";
                }
                user.setLastName(lastname);
                if (StringUtils.equals(email, "")) {
                    email = "-";
                }
                user.setEmail(email);
                if (StringUtils.equals(number_children, "")) {
                    number_children = "-";
                }
                user.setDateOfBirthday(number_children);
                ProfessionalDetail details = new ProfessionalDetail();
                // Labels are appended in a fixed order: MD, DO, FABM, NP, IBCLC, RN, CLE, OT, SLP,
                // then the free-text "other" value. The first label is joined with an empty
                // separator and every later one with ", ".
                String drugs = "";
                if (md_Bool) {
                    drugs = StringUtils.join("", drugs, "MD");
                }
                if (do_Bool) {
                    drugs = StringUtils.join(", ", drugs, "DO");
                }
                if (fbamb_Bool) {
                    drugs = StringUtils.join(", ", drugs, "FABM");
                }
                if (np_Bool) {
                    drugs = StringUtils.join(", ", drugs, "NP");
                }
                if (ibclc_Bool) {
                    drugs = StringUtils.join(", ", drugs, "IBCLC");
                }
                if (rn_Bool) {
                    drugs = StringUtils.join(", ", drugs, "RN");
                }
                if (cle_Bool) {
                    drugs = StringUtils.join(", ", drugs, "CLE");
                }
                if (ot_Bool) {
                    drugs = StringUtils.join(", ", drugs, "OT");
                }
                if (slp_Bool) {
                    drugs = StringUtils.join(", ", drugs, "SLP");
                }
                // "other" is appended only when non-empty. When no label flag was set, the summary
                // becomes that text alone. It is also stored separately on the detail.
                if (StringUtils.notEmpty(other_String)) {
                    if (StringUtils.notEmpty(drugs)) {
                        drugs = StringUtils.join(", ", drugs, other_String);
                    } else {
                        drugs = other_String;
                    }
                }

                details.setOther(other_String);
                details.setDrugs(drugs);


                user.setProfileURL(profileURL);
                user.setProfessionalDetails(details);

            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            user = null;
        }


        return user;
    }


}
