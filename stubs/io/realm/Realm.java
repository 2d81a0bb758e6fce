/*
 * Stand-in for Realm Java (io.realm), whose native core cannot load on the JVM: an in-memory object
 * store with the members that this app calls. Objects are stored as they are, not as managed
 * proxies, and are lost when the process ends.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Realm, which throws IllegalStateException when an instance is used on a thread other than
 * its own, this stub checks no thread and gives every caller the one instance.
 */
public class Realm {

    private static Context context;
    private static Realm defaultInstance;

    private final Map<Class<?>, List<RealmObject>> store = new HashMap<>();
    private boolean inTransaction;

    /** One store per application: a new application starts with an empty store. */
    public static synchronized void init(Context context) {
        Context application = context.getApplicationContext();
        if (application != Realm.context) {
            Realm.context = application;
            defaultInstance = new Realm();
        }
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return defaultInstance;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, objects(clazz));
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /** Stores the object, replacing a stored one of its class with the same @PrimaryKey value. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        List<RealmObject> objects = objects(object.getClass());
        Field key = primaryKey(object.getClass());
        // Realm throws IllegalArgumentException when the class has no @PrimaryKey, but this stub
        // then just adds the object, so calling it twice stores it twice.
        if (key != null) {
            Object value = read(key, object);
            for (int i = 0; i < objects.size(); i++) {
                if (value.equals(read(key, objects.get(i)))) {
                    objects.remove(i);
                    break;
                }
            }
        }
        add(object);
        return object;
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        try {
            E object = clazz.newInstance();
            add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    void delete(RealmObject object) {
        checkInTransaction();
        objects(object.getClass()).remove(object);
    }

    /** As in Realm, a stored object's list fields are never null. */
    private void add(RealmObject object) {
        try {
            for (Field field : object.getClass().getDeclaredFields()) {
                if (field.getType() == RealmList.class) {
                    field.setAccessible(true);
                    if (field.get(object) == null) {
                        field.set(object, new RealmList<>());
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        objects(object.getClass()).add(object);
    }

    private List<RealmObject> objects(Class<?> clazz) {
        List<RealmObject> objects = store.get(clazz);
        if (objects == null) {
            objects = new ArrayList<>();
            store.put(clazz, objects);
        }
        return objects;
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
