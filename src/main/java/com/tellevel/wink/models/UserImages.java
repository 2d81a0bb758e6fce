/*
 * Realm-storable, serializable holder for one image string. The public getter, setter and
 * constructor all go through the realmGet$/realmSet$ accessors, so a Realm-managed proxy can
 * redirect them to the database.
 */
package com.tellevel.wink.models;

import io.realm.RealmObject;
import io.realm.UserImagesRealmProxyInterface;

import java.io.Serializable;

public class UserImages extends RealmObject implements Serializable, UserImagesRealmProxyInterface {

    private String image64BitString;

    public String getImage64BitString() {
        return realmGet$image64BitString();
    }

    public void setImage64BitString(String image64BitString) {
        realmSet$image64BitString(image64BitString);
    }

    public UserImages(String image64BitString) {

        realmSet$image64BitString(image64BitString);
    }

    /**
     * Realm needs a public no-argument constructor; the string stays null.
     */
    public UserImages() {}

    @Override
    public String realmGet$image64BitString() {
        return image64BitString;
    }

    @Override
    public void realmSet$image64BitString(String image64BitString) {
        this.image64BitString = image64BitString;
    }
}
