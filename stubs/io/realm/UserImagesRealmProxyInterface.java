/*
 * Stand-in for the interface that Realm's annotation processor generates for UserImages.
 */
package io.realm;

public interface UserImagesRealmProxyInterface {
    String realmGet$image64BitString();

    void realmSet$image64BitString(String image64BitString);
}
