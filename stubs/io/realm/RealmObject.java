/*
 * Stand-in for Realm Java's RealmObject: the base class of the objects that the Realm stand-in
 * stores.
 */
package io.realm;

public abstract class RealmObject {
}
