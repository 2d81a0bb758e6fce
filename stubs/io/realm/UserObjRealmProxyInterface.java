/*
 * Stand-in for the interface that Realm's annotation processor generates for UserObj.
 */
package io.realm;

public interface UserObjRealmProxyInterface {
    boolean realmGet$active();

    String realmGet$birthday();

    String realmGet$birthdayShow();

    String realmGet$color();

    String realmGet$gender();

    String realmGet$gps_updated();

    RealmList realmGet$images();

    boolean realmGet$login();

    boolean realmGet$messageShowen();

    int realmGet$objectId();

    String realmGet$phone_number();

    String realmGet$snapchat();

    String realmGet$token();

    String realmGet$userName();

    String realmGet$user_id();

    boolean realmGet$verified();

    int realmGet$views();

    boolean realmGet$visibleFemale();

    boolean realmGet$visibleMale();

    boolean realmGet$visibleMe();

    int realmGet$winkedCount();

    void realmSet$active(boolean active);

    void realmSet$birthday(String birthday);

    void realmSet$birthdayShow(String birthdayShow);

    void realmSet$color(String color);

    void realmSet$gender(String gender);

    void realmSet$gps_updated(String gps_updated);

    void realmSet$images(RealmList images);

    void realmSet$login(boolean login);

    void realmSet$messageShowen(boolean messageShowen);

    void realmSet$objectId(int objectId);

    void realmSet$phone_number(String phone_number);

    void realmSet$snapchat(String snapchat);

    void realmSet$token(String token);

    void realmSet$userName(String userName);

    void realmSet$user_id(String user_id);

    void realmSet$verified(boolean verified);

    void realmSet$views(int views);

    void realmSet$visibleFemale(boolean visibleFemale);

    void realmSet$visibleMale(boolean visibleMale);

    void realmSet$visibleMe(boolean visibleMe);

    void realmSet$winkedCount(int winkedCount);
}
