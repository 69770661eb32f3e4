/*
 * Static helpers shared across the app: a bounce-in animation, lenient readers that pull one value
 * from a JSON string and fall back instead of throwing, the user id kept in SharedPreferences, and
 * date parsing. The preference methods rely on the static preferences field being set before they
 * run; until then they throw NullPointerException.
 */
package com.VALLETIA.cbsl.Utils;

import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;

import com.VALLETIA.cbsl.Static.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * Set by ApplicationState when the app starts.
     */
    static SharedPreferences preferences;

    /**
     * Drops the view in from above its place, bouncing, after startOffset milliseconds.
     */
    public static void animateBounceFromTop(View view, int duration, int startOffset) {
        // A from-Y of -1 relative to the view's own height starts it one full height above its
        // laid-out place and ends at 0, its place; X stays at 0 throughout.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        animation.setInterpolator(new BounceInterpolator());
        view.startAnimation(animation);
    }

    public static boolean getStatusFromJSON(String json, String key) {
        try {
            // A missing key, a non-boolean value and unparsable JSON all give false, so false
            // cannot tell a "no" apart from an unreadable reply.
            return new JSONObject(json).optBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The value's text, and "null" when the key is absent or null or the JSON does not parse.
     */
    public static String readJSONByKey(String json, String key) {
        try {
            // A number comes back as its text, so 5 gives "5", and a nested object or array comes
            // back as its JSON text.
            return String.valueOf(new JSONObject(json).opt(key));
        } catch (JSONException e) {
            e.printStackTrace();
            return "null";
        }
    }

    public static String getMsgFromJSON(String json) {
        try {
            // optString gives "" for a missing key, matching the "" returned when the JSON does
            // not parse.
            return new JSONObject(json).optString("ResultDescription");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void storingInPreferences(String userId) {
        // apply writes asynchronously, so readingFromPreferences sees the new value at once even
        // though it reaches disk later.
        preferences.edit().putString(Constants.PrefParams.USER_ID, userId).apply();
    }

    public static String readingFromPreferences() {
        // Returns "" when no id has been stored yet.
        return preferences.getString(Constants.PrefParams.USER_ID, "");
    }

    public static Date getDateFromString(String date, String pattern) {
        try {
            // A new formatter per call means no SimpleDateFormat is shared between threads.
            // Locale.ENGLISH makes month and day names parse the same on any device language. Text
            // that does not match the pattern returns null, so callers must check.
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
