/*
 * Realm record holding a user's profile, visibility flags, counters and image list, keyed by an
 * integer primary key. Each public getter and setter delegates to a realmGet$ or realmSet$
 * accessor instead of touching the field. When Realm manages the object, its proxy subclass can
 * override those accessors to read or write the database. On an unmanaged instance the accessors
 * just use the plain fields. The constructor fills its defaults through the same setters.
 */
package com.tellevel.wink.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.UserObjRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * Object to store all the data of user
 */
public class UserObj extends RealmObject implements UserObjRealmProxyInterface {

    /**
     * Primary key: each stored UserObj needs a distinct objectId, and since the constructor never
     * sets it, a fresh object starts at 0.
     */
    @PrimaryKey
    private int objectId;

    private boolean login;

    private String user_id;

    private boolean visibleMe;

    private boolean visibleMale;

    private boolean visibleFemale;

    private String token;

    private String phone_number;

    private String userName;

    private String birthday;

    private String birthdayShow;

    private String snapchat;

    private String gender;

    private String color;

    private String gps_updated;

    /**
     * The constructor leaves the image list null, so callers must set or create it before adding
     * images.
     */
    private RealmList<UserImages> images;

    private boolean messageShowen;

    /**
     * views and winkedCount are plain ints that start at 0, with no bounds checking here.
     */
    private int views;

    private int winkedCount;

    private boolean verified;

    private boolean active;

    /**
     * Defaults: visibleMe is true, the listed strings are empty rather than null, and both
     * counters are 0. login, visibleMale, visibleFemale, verified, active and messageShowen stay
     * false, while user_id, token, gender, gps_updated and images stay null. Going through
     * realmSet$ keeps this consistent with the proxy accessors.
     */
    public UserObj() {
        realmSet$visibleMe(true);
        realmSet$phone_number("");
        realmSet$userName("");
        realmSet$birthday("");
        realmSet$birthdayShow("");
        realmSet$snapchat("");
        realmSet$color("");
        realmSet$views(0);
        realmSet$winkedCount(0);
    }

    /**
     * Reads through the accessor rather than the field, so a managed object returns the stored
     * value.
     */
    public int getObjectId() {
        return realmGet$objectId();
    }

    public void setObjectId(int objectId) {
        realmSet$objectId(objectId);
    }

    public boolean isLogin() {
        return realmGet$login();
    }

    public void setLogin(boolean login) {
        realmSet$login(login);
    }

    /**
     * Unlike userName, user_id has no constructor default and reads null until set.
     */
    public String getUser_id() {
        return realmGet$user_id();
    }

    public void setUser_id(String user_id) {
        realmSet$user_id(user_id);
    }

    public boolean isActive() {
        return realmGet$active();
    }

    public void setActive(boolean active) {
        realmSet$active(active);
    }

    public boolean isVerified() {
        return realmGet$verified();
    }

    public void setVerified(boolean verified) {
        realmSet$verified(verified);
    }

    public boolean isVisibleMale() {
        return realmGet$visibleMale();
    }

    public void setVisibleMale(boolean visibleMale) {
        realmSet$visibleMale(visibleMale);
    }

    public boolean isVisibleFemale() {
        return realmGet$visibleFemale();
    }

    public void setVisibleFemale(boolean visibleFemale) {
        realmSet$visibleFemale(visibleFemale);
    }

    public String getToken() {
        return realmGet$token();
    }

    public void setToken(String token) {
        realmSet$token(token);
    }

    public String getPhone_number() {
        return realmGet$phone_number();
    }

    public void setPhone_number(String phone_number) {
        realmSet$phone_number(phone_number);
    }

    /**
     * Starts as an empty string, not null, because the constructor sets it.
     */
    public String getUserName() {
        return realmGet$userName();
    }

    public void setUserName(String userName) {
        realmSet$userName(userName);
    }

    public String getBirthday() {
        return realmGet$birthday();
    }

    public void setBirthday(String birthday) {
        realmSet$birthday(birthday);
    }

    public String getSnapchat() {
        return realmGet$snapchat();
    }

    public void setSnapchat(String snapchat) {
        realmSet$snapchat(snapchat);
    }

    public String getGender() {
        return realmGet$gender();
    }

    public void setGender(String gender) {
        realmSet$gender(gender);
    }

    public String getColor() {
        return realmGet$color();
    }

    public void setColor(String color) {
        realmSet$color(color);
    }

    public String getGps_updated() {
        return realmGet$gps_updated();
    }

    public void setGps_updated(String gps_updated) {
        realmSet$gps_updated(gps_updated);
    }

    /**
     * On an unmanaged object this is the field itself, so adding to the returned list changes this
     * object's list.
     */
    public RealmList<UserImages> getImages() {
        return realmGet$images();
    }

    /**
     * Replaces the whole list reference; passing null clears it on an unmanaged object.
     */
    public void setImages(RealmList<UserImages> images) {
        realmSet$images(images);
    }

    public String getBirthdayShow() {
        return realmGet$birthdayShow();
    }

    public void setBirthdayShow(String birthdayShow) {
        realmSet$birthdayShow(birthdayShow);
    }

    public boolean isMessageShowen() {
        return realmGet$messageShowen();
    }

    public void setMessageShowen(boolean messageShowen) {
        realmSet$messageShowen(messageShowen);
    }

    public int getViews() {
        return realmGet$views();
    }

    public void setViews(int views) {
        realmSet$views(views);
    }

    /**
     * True by default from the constructor, unlike the other visibility flags, which start false.
     */
    public boolean isVisibleMe() {
        return realmGet$visibleMe();
    }

    public void setVisibleMe(boolean visibleMe) {
        realmSet$visibleMe(visibleMe);
    }

    public int getWinkedCount() {
        return realmGet$winkedCount();
    }

    public void setWinkedCount(int winkedCount) {
        realmSet$winkedCount(winkedCount);
    }

    /**
     * The realmGet$ methods below implement the proxy interface for unmanaged instances by
     * returning the backing field as is; a managed proxy overrides them.
     */
    @Override
    public boolean realmGet$active() {
        return active;
    }

    @Override
    public String realmGet$birthday() {
        return birthday;
    }

    @Override
    public String realmGet$birthdayShow() {
        return birthdayShow;
    }

    @Override
    public String realmGet$color() {
        return color;
    }

    @Override
    public String realmGet$gender() {
        return gender;
    }

    @Override
    public String realmGet$gps_updated() {
        return gps_updated;
    }

    /**
     * Returns a raw RealmList, and getImages hands it out as RealmList<UserImages> through an
     * unchecked conversion, so the list must only hold UserImages.
     */
    @Override
    public RealmList realmGet$images() {
        return images;
    }

    @Override
    public boolean realmGet$login() {
        return login;
    }

    @Override
    public boolean realmGet$messageShowen() {
        return messageShowen;
    }

    /**
     * Returns 0 until setObjectId is called, matching the int default.
     */
    @Override
    public int realmGet$objectId() {
        return objectId;
    }

    @Override
    public String realmGet$phone_number() {
        return phone_number;
    }

    @Override
    public String realmGet$snapchat() {
        return snapchat;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    @Override
    public String realmGet$userName() {
        return userName;
    }

    @Override
    public String realmGet$user_id() {
        return user_id;
    }

    @Override
    public boolean realmGet$verified() {
        return verified;
    }

    @Override
    public int realmGet$views() {
        return views;
    }

    @Override
    public boolean realmGet$visibleFemale() {
        return visibleFemale;
    }

    @Override
    public boolean realmGet$visibleMale() {
        return visibleMale;
    }

    @Override
    public boolean realmGet$visibleMe() {
        return visibleMe;
    }

    @Override
    public int realmGet$winkedCount() {
        return winkedCount;
    }

    /**
     * The realmSet$ methods below store values straight into the backing fields with no
     * validation: nulls, empty strings and negative counts are accepted as given.
     */
    @Override
    public void realmSet$active(boolean active) {
        this.active = active;
    }

    @Override
    public void realmSet$birthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public void realmSet$birthdayShow(String birthdayShow) {
        this.birthdayShow = birthdayShow;
    }

    @Override
    public void realmSet$color(String color) {
        this.color = color;
    }

    @Override
    public void realmSet$gender(String gender) {
        this.gender = gender;
    }

    @Override
    public void realmSet$gps_updated(String gps_updated) {
        this.gps_updated = gps_updated;
    }

    /**
     * Accepts a raw RealmList, so nothing here checks that its elements are UserImages.
     */
    @Override
    public void realmSet$images(RealmList images) {
        this.images = images;
    }

    @Override
    public void realmSet$login(boolean login) {
        this.login = login;
    }

    @Override
    public void realmSet$messageShowen(boolean messageShowen) {
        this.messageShowen = messageShowen;
    }

    /**
     * Changing the primary key here only alters the field; on an unmanaged object no uniqueness
     * check happens at this point.
     */
    @Override
    public void realmSet$objectId(int objectId) {
        this.objectId = objectId;
    }

    @Override
    public void realmSet$phone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    @Override
    public void realmSet$snapchat(String snapchat) {
        this.snapchat = snapchat;
    }

    @Override
    public void realmSet$token(String token) {
        this.token = token;
    }

    @Override
    public void realmSet$userName(String userName) {
        this.userName = userName;
    }

    @Override
    public void realmSet$user_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public void realmSet$verified(boolean verified) {
        this.verified = verified;
    }

    /**
     * Any int is stored, including negatives; nothing here increments the count.
     */
    @Override
    public void realmSet$views(int views) {
        this.views = views;
    }

    @Override
    public void realmSet$visibleFemale(boolean visibleFemale) {
        this.visibleFemale = visibleFemale;
    }

    @Override
    public void realmSet$visibleMale(boolean visibleMale) {
        this.visibleMale = visibleMale;
    }

    @Override
    public void realmSet$visibleMe(boolean visibleMe) {
        this.visibleMe = visibleMe;
    }

    /**
     * Last accessor of the set; every persisted field above has a matching realmGet$/realmSet$
     * pair.
     */
    @Override
    public void realmSet$winkedCount(int winkedCount) {
        this.winkedCount = winkedCount;
    }
}
