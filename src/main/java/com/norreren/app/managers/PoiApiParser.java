/*
 * Turns JSON text from the POI web API into model objects: a list of Poi for the get-all request
 * and a list of Review for the reviews and ratings requests. parse picks the parser by comparing
 * the flag with PoiNotification constants and runs it while holding a lock on the class, so parses
 * from any instance never overlap. Both parsers walk a top-level JSON array, copy named fields
 * into a fresh model per element, and return null when the array is empty.
 */
package com.norreren.app.managers;

import android.content.Context;

import com.norreren.app.models.Poi;
import com.norreren.app.models.Review;
import com.norreren.app.notifications.PoiNotification;
import com.norreren.app.utils.JsonUtils;
import com.norreren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiApiParser implements IApiParser {

    protected Context _context;

    public PoiApiParser(Context context) {
        this._context = context;
    }

    /**
     * Returns a List<Poi> for poiGetAll, a List<Review> for both the reviews and ratings flags,
     * and null for any other flag.
     */
    public Object parse(String flag, String response) {
        Object result = null;

        // The lock is the class object, not this instance, so two parsers on separate threads
        // still run one at a time.
        synchronized (PoiApiParser.class) {
            if (flag.equals(PoiNotification.poiGetAll)) {
                result = _parseGetAllPois(response);
            } else if (flag.equals(PoiNotification.poiGetReviews) ||
                       flag.equals(PoiNotification.poiGetRAtings)) {
                // Both flags go through the same parser, so a ratings response is read with the
                // review field names id, date, comment, rating and username.
                result = _parseGetReviewsById(response);
            }
        }

        return result;
    }

    /**
     * Expects a top-level JSON array. An empty array or malformed JSON gives null.
     */
    private List<Review> _parseGetReviewsById(String response) {
        List<Review> listReviews = null;

        try {
            // trim drops surrounding whitespace before parsing; text that is not a JSON array,
            // such as a single object, throws JSONException and ends in the catch below.
            JSONArray jsonComArr = new JSONArray(response.trim());
            if (jsonComArr != null && jsonComArr.length() > 0) {

                listReviews = new ArrayList<>();

                for (int i = 0; i < jsonComArr.length(); i++) {

                    // Each element is re-serialized and parsed as an object, so a non-object
                    // element, for example a bare number, throws JSONException.
                    JSONObject jsonObject =
                            new JSONObject(jsonComArr.get(i).toString());

                    Review review = new Review();

                    review.setId(JsonUtils.getSafeLong(jsonObject, "id"));
                    review.setDate(JsonUtils.getSafeString(jsonObject, "date"));
                    review.setComment(JsonUtils.getSafeString(jsonObject, "comment"));
                    review.setRating(JsonUtils.getSafeInteger(jsonObject, "rating", 0));
                    review.setUsername(JsonUtils.getSafeString(jsonObject, "username"));

                    listReviews.add(review);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Resetting to null means one bad element yields null rather than the reviews read
            // before it.
            listReviews = null;
        }

        return listReviews;
    }

    /**
     * Builds one Poi per array element that has usable coordinates. Unlike the review parser, a
     * JSONException does not reset the result, so the POIs added before the failing element are
     * returned.
     */
    private List<Poi> _parseGetAllPois(String response) {
        List<Poi> listPois = null;

        try {
            JSONArray jsonComArr = new JSONArray(response.trim());
            if (jsonComArr != null && jsonComArr.length() > 0) {

                listPois = new ArrayList<>();

                for (int i = 0; i < jsonComArr.length(); i++) {

                    JSONObject jsonObject =
                            new JSONObject(jsonComArr.get(i).toString());

                    Poi poi = new Poi();

                    // getString throws JSONException when latitude or longitude is absent, which
                    // stops the whole loop; an empty string for either skips just that element
                    // without any exception.
                    if (!StringUtils.equals(jsonObject.getString("latitude"), "") &&
                            !StringUtils.equals(jsonObject.getString("longitude"), "")) {

                        // Both coordinates are parsed before any other field is set, so an element
                        // whose latitude is, for example, "n/a" is dropped by continue and never
                        // reaches the list.
                        try {
                            poi.setLatitude(Double.valueOf(jsonObject.getString("latitude")));
                            poi.setLongitude(Double.valueOf(jsonObject.getString("longitude")));
                        } catch (NumberFormatException e) {
                            continue;
                        }

                        poi.setId(JsonUtils.getSafeLong(jsonObject, "id"));
                        poi.setTitle(JsonUtils.getSafeString(jsonObject, "title"));
                        poi.setSubtitle(JsonUtils.getSafeString(jsonObject, "subtitle"));
                        poi.setMainService(JsonUtils.getSafeString(jsonObject, "main_service"));
                        poi.setLocation(JsonUtils.getSafeString(jsonObject, "location"));
                        poi.setEmail(JsonUtils.getSafeString(jsonObject, "email"));
                        poi.setWebsite(JsonUtils.getSafeString(jsonObject, "website"));
                        poi.setAvailability(JsonUtils.getSafeString(jsonObject, "availability"));
                        poi.setPhone(JsonUtils.getSafeString(jsonObject, "phone"));

                        // Feature flags are true only when the field's text matches "1"; any other
                        // text leaves the flag false.
                        Boolean breastFeedFriendly = StringUtils.equals("1",
                                                                        JsonUtils.getSafeString(jsonObject, "breastfeeding_friendly"));

                        Boolean cleanFeedingPumpRoom = StringUtils.equals("1",
                                                                          JsonUtils.getSafeString(jsonObject, "clean_feeding_pumping_room"));
                        Boolean changingTable = StringUtils.equals("1",
                                                                   JsonUtils.getSafeString(jsonObject, "changing_table"));
                        Boolean sink = StringUtils.equals("1",
                                                          JsonUtils.getSafeString(jsonObject, "sink"));

                        Boolean outlet = StringUtils.equals("1",
                                                            JsonUtils.getSafeString(jsonObject, "outlet"));

                        Boolean qualityBreastFeedSupp = StringUtils.equals("1",
                                                                           JsonUtils.getSafeString(jsonObject, "quality_breastfeeding_support"));

                        Boolean other = StringUtils.equals("1",
                                                           JsonUtils.getSafeString(jsonObject, "other"));

                        String otherHealthServices = JsonUtils.getSafeString(jsonObject, "other_health_services");

                        Boolean isApproved = StringUtils.equals("1",
                                                                JsonUtils.getSafeString(jsonObject, "approved"));

                        Boolean isLatchVerified = StringUtils.equals("1",
                                                                     JsonUtils.getSafeString(jsonObject, "norreren_verified"));
                        Boolean comfort = StringUtils.equals("1",
                                                             JsonUtils.getSafeString(jsonObject, "comfort"));

                        // cost may come back null, which is stored as 0 below; manualRating is
                        // read with 0 as the extra argument and fills the POI's rating.
                        Integer cost = JsonUtils.getSafeInteger(jsonObject, "cost");
                        Integer manualRating = JsonUtils.getSafeInteger(jsonObject, "manualRating", 0);

                        poi.setBreastFriendly(breastFeedFriendly);
                        poi.setCleanFeedPumpRoom(cleanFeedingPumpRoom);
                        poi.setChangingTable(changingTable);
                        poi.setSink(sink);
                        poi.setOutlet(outlet);
                        poi.setQualityBreastSupport(qualityBreastFeedSupp);
                        poi.setOther(other);
                        poi.setHealthServices(otherHealthServices);
                        poi.setApproved(isApproved);
                        poi.setVerified(isLatchVerified);
                        poi.setCost(cost != null ? cost : 0);
                        poi.setRating(manualRating);
                        poi.setComfort(comfort);

                        // Only elements that passed both coordinate checks reach this add, so the
                        // list can be shorter than the array.
                        listPois.add(poi);

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return listPois;
    }

}
