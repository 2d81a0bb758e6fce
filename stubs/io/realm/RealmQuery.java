/*
 * Stand-in for Realm Java's RealmQuery: filters the in-memory store of the Realm stand-in.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final List<E> matches = new ArrayList<>();

    @SuppressWarnings("unchecked")
    RealmQuery(Realm realm, List<RealmObject> objects) {
        this.realm = realm;
        for (RealmObject object : objects) {
            matches.add((E) object);
        }
    }

    /** Keeps the objects whose field of that name equals the value. */
    public RealmQuery<E> equalTo(String fieldName, Object value) {
        for (int i = matches.size() - 1; i >= 0; i--) {
            if (!value.equals(Realm.read(field(matches.get(i).getClass(), fieldName), matches.get(i)))) {
                matches.remove(i);
            }
        }
        return this;
    }

    public E findFirst() {
        return matches.isEmpty() ? null : matches.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, matches);
    }

    /**
     * Unlike Realm, which accepts dotted paths through linked objects, this stub looks up only a
     * field declared directly on the object's class.
     */
    private static Field field(Class<?> clazz, String fieldName) {
        try {
            return clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + clazz.getSimpleName(), e);
        }
    }
}
