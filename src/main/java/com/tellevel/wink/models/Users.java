/*
 * Builds an in-memory user from a server JSON object, applying fallbacks for the id, color,
 * birthday and images so that most fields end up non-null. It is not a Realm object, but it reuses
 * UserImages for its image list.
 */
package com.tellevel.wink.models;

import android.util.Log;

import com.tellevel.wink.utils.Methods;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model Class to Store User's information coming from the server
 */
public class Users implements Serializable {

    private String user_id;

    private boolean winked;

    private String userName = "";

    private String color = "";

    private int distance = 0;

    private String birthday;

    private String snapchat;

    private String gender;

    private ArrayList<UserImages> images;

    public Users() {
    }

    public Users(JSONObject obj) throws ParseException, JSONException {

        Log.e("abc", "SinglObjResponse: " + obj.toString());

        // Id lookup order is top-level user_id, then _id.user_id, then _id read as text. For
        // example, {"_id":"a1"} makes getJSONObject throw, so the catch yields "a1"; with no id
        // key at all the result is "".
        this.user_id = obj.optString("user_id", "");
        try {
            if (this.user_id == null || this.user_id.length() == 0) {
                this.user_id = obj.getJSONObject("_id").getString("user_id");
            }
        } catch (Exception e) {
            this.user_id = obj.optString("_id", "");
        }

        // winked is true only when the key holds a JSON object; a missing key or a non-object
        // value gives false.
        JSONObject winkedobj = obj.optJSONObject("winked");
        if (winkedobj != null) {
            this.winked = true;
        } else {
            this.winked = false;
        }

        this.userName = obj.optString("name", "");
        // A missing color defaults to #FF4351, and a value without '#' gets one prepended, so
        // "00AAFF" becomes "#00AAFF".
        this.color = obj.optString("color", "#FF4351");
        if (!this.color.contains("#")) {
            this.color = "#" + this.color;
        }

        this.distance = obj.optInt("distance", 0);
        this.birthday = obj.optString("birthday", "");
        this.snapchat = obj.optString("snapchat", "");
        this.gender = obj.optString("gender", "");

        // Only values containing 'T' are used: "1990-05-01T00:00:00Z" passes "1990-05-01" to
        // Methods.getAgeFromBirthDate, and birthday is replaced by its result. Anything else, or
        // an exception, leaves it empty.
        if (this.birthday.length() > 0 && this.birthday.contains("T")) {
            try {
                setBirthday(Methods.getAgeFromBirthDate(this.birthday.split("T")[0]));
            } catch (Exception e) {
                setBirthday("");
                e.printStackTrace();
            }
        } else {
            setBirthday("");
        }

        // Always a non-null list, possibly empty.
        images = new ArrayList<>();

        JSONArray userImages = obj.optJSONArray("images");

        // An images array gives one entry per element, with missing entries as empty strings.
        if (userImages != null) {
            for (int i = 0; i < userImages.length(); i++) {
                images.add(new UserImages(userImages.optString(i, "")));
            }
        } else {
            // Without an array, image is first tried as an object with base64, then read as text.
            // If that text is empty, an empty entry is still added, so the list has one element.
            // With neither key the list stays empty.
            if (obj.has("image")) {
                try {
                    images.add(new UserImages(obj.getJSONObject("image").getString("base64")));
                } catch (Exception e) {
                    String image = obj.optString("image", "");
                    if (image.length() > 0) {
                        images.add(new UserImages(image));
                    } else {
                        images.add(new UserImages(""));
                    }
                }
            }
        }
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public boolean isWinked() {
        return winked;
    }

    public void setWinked(boolean winked) {
        this.winked = winked;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSnapchat() {
        return snapchat;
    }

    public void setSnapchat(String snapchat) {
        this.snapchat = snapchat;
    }

    public ArrayList<UserImages> getImages() {
        return images;
    }

    public void setImages(ArrayList<UserImages> images) {
        this.images = images;
    }
}
