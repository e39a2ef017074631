// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore): an in-memory document store.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The documents of this process, by full path ("users/u1/location_history/h1"). Stored values
 * are normalised copies: whole numbers as Long, fractions as Double, maps as Map<String, Object>.
 */
final class Store {

    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();
    private static final Object MISSING = new Object();
    /**
     * Documents live only in this static map, so they are lost when the process ends, even with
     * persistence enabled; the real SDK with persistence keeps a cache on disk.
     */
    private static final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private static final Map<String, List<Registration>> listeners = new HashMap<>();

    private Store() {
    }

    static String autoId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        return id.toString();
    }

    /** Checks that the path names a collection (odd segment count) or a document (even). */
    static String checkPath(String path, boolean collection) {
        if (path == null) throw new NullPointerException("Provided path must not be null");
        String[] segments = path.split("/", -1);
        for (String segment : segments) {
            if (segment.isEmpty()) throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not contain // in them.");
        }
        if ((segments.length % 2 == 1) != collection) {
            throw new IllegalArgumentException("Invalid " + (collection ? "collection" : "document")
                    + " reference. It has " + segments.length + " segments: " + path);
        }
        return path;
    }

    /** Deep copy in stored form. FieldValue.delete() is kept only where allowDelete is true. */
    static Object copy(Object value, boolean allowDelete) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double || value instanceof GeoPoint) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value == FieldValue.DELETE) {
            if (!allowDelete) throw new IllegalArgumentException("FieldValue.delete() can only be used with update() and set() with SetOptions.merge()");
            return value;
        }
        if (value instanceof Map) {
            Map<String, Object> copy = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) throw new IllegalArgumentException("Map keys must be strings");
                copy.put((String) entry.getKey(), copy(entry.getValue(), allowDelete));
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) copy.add(copy(item, false));
            return copy;
        }
        // The real SDK also accepts values such as Date, Timestamp, Blob, DocumentReference and
        // mapped objects, but this stub rejects every type not handled above.
        throw new IllegalArgumentException("Unsupported type: " + value.getClass().getName());
    }

    /** Update data: keys are field paths, FieldValue.delete() only as a direct value. */
    static Map<String, Object> copyUpdate(Map<String, Object> data) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            for (String segment : entry.getKey().split("\\.", -1)) {
                if (segment.isEmpty()) throw new IllegalArgumentException("Invalid field path (" + entry.getKey() + ")");
            }
            Object value = entry.getValue();
            copy.put(entry.getKey(), value == FieldValue.DELETE ? value : copy(value, false));
        }
        return copy;
    }

    static synchronized Task<DocumentSnapshot> get(String path) {
        return Tasks.forResult(snapshot(path));
    }

    private static DocumentSnapshot snapshot(String path) {
        return new DocumentSnapshot(path.substring(path.lastIndexOf('/') + 1), documents.get(path));
    }

    @SuppressWarnings("unchecked")
    static Task<Void> commit(List<Object[]> writes) {
        List<Object[]> events = new ArrayList<>();
        synchronized (Store.class) {
            // Writes go to copies first, so a failing write leaves the store untouched.
            Map<String, Map<String, Object>> changed = new LinkedHashMap<>();
            for (Object[] write : writes) {
                int kind = (Integer) write[0];
                String path = (String) write[1];
                Map<String, Object> data = (Map<String, Object>) write[2];
                Map<String, Object> doc = changed.containsKey(path) ? changed.get(path)
                        : (Map<String, Object>) copy(documents.get(path), true);
                if (kind == WriteBatch.SET) {
                    doc = (Map<String, Object>) copy(data, false);
                } else if (kind == WriteBatch.MERGE) {
                    if (doc == null) doc = new HashMap<>();
                    merge(doc, data);
                } else if (kind == WriteBatch.UPDATE) {
                    if (doc == null) {
                        // The real SDK fails such an update with the NOT_FOUND code, but this
                        // exception carries only a message.
                        return Tasks.forException(new FirebaseFirestoreException(
                                "No document to update: " + path));
                    }
                    for (Map.Entry<String, Object> entry : data.entrySet()) {
                        setPath(doc, entry.getKey().split("\\."), copy(entry.getValue(), true));
                    }
                } else {
                    doc = null;
                }
                changed.put(path, doc);
            }
            for (Map.Entry<String, Map<String, Object>> entry : changed.entrySet()) {
                String path = entry.getKey();
                Map<String, Object> before = documents.get(path);
                if (entry.getValue() == null) documents.remove(path);
                else documents.put(path, entry.getValue());
                if (Objects.equals(before, entry.getValue())) continue;
                List<Registration> registrations = listeners.get(path);
                if (registrations == null) continue;
                for (Registration registration : registrations) {
                    events.add(new Object[]{registration, snapshot(path)});
                }
            }
        }
        for (Object[] event : events) ((Registration) event[0]).post((DocumentSnapshot) event[1]);
        return Tasks.forResult(null);
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> target, Map<String, Object> data) {
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            Object value = entry.getValue();
            Object current = target.get(entry.getKey());
            if (value == FieldValue.DELETE) {
                target.remove(entry.getKey());
            } else if (value instanceof Map && current instanceof Map) {
                merge((Map<String, Object>) current, (Map<String, Object>) value);
            } else {
                target.put(entry.getKey(), stripDeletes(copy(value, true)));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Object stripDeletes(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) value;
            map.values().removeIf(v -> v == FieldValue.DELETE);
            for (Object v : map.values()) stripDeletes(v);
        }
        return value;
    }

    /** Writes value at the nested path, making maps on the way; FieldValue.delete() removes. */
    @SuppressWarnings("unchecked")
    private static void setPath(Map<String, Object> doc, String[] path, Object value) {
        Map<String, Object> map = doc;
        for (int i = 0; i < path.length - 1; i++) {
            Object next = map.get(path[i]);
            if (!(next instanceof Map)) {
                if (value == FieldValue.DELETE) return;
                next = new HashMap<String, Object>();
                map.put(path[i], next);
            }
            map = (Map<String, Object>) next;
        }
        if (value == FieldValue.DELETE) map.remove(path[path.length - 1]);
        else map.put(path[path.length - 1], value);
    }

    @SuppressWarnings("unchecked")
    private static Object getPath(Map<String, Object> doc, String field) {
        Object value = doc;
        for (String segment : field.split("\\.")) {
            if (!(value instanceof Map) || !((Map<String, Object>) value).containsKey(segment)) return MISSING;
            value = ((Map<String, Object>) value).get(segment);
        }
        return value;
    }

    static synchronized Task<QuerySnapshot> query(Query query) {
        String prefix = query.collectionPath + "/";
        List<QueryDocumentSnapshot> matches = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry
                : documents.subMap(prefix, prefix + Character.MAX_VALUE).entrySet()) {
            String id = entry.getKey().substring(prefix.length());
            if (id.indexOf('/') >= 0 || !matches(query, entry.getValue())) continue;
            matches.add(new QueryDocumentSnapshot(id, entry.getValue()));
        }
        // Ties, and queries without orderBy, fall back to document id; given a range filter and no
        // orderBy, the real SDK orders by the filtered field first, which this stub does not do.
        boolean descending = !query.orders.isEmpty()
                && query.orders.get(query.orders.size() - 1)[1] == Query.Direction.DESCENDING;
        Collections.sort(matches, (a, b) -> {
            for (Object[] order : query.orders) {
                int result = compare(getPath(a.data, (String) order[0]), getPath(b.data, (String) order[0]));
                if (result != 0) return order[1] == Query.Direction.DESCENDING ? -result : result;
            }
            return descending ? b.getId().compareTo(a.getId()) : a.getId().compareTo(b.getId());
        });
        return Tasks.forResult(new QuerySnapshot(matches));
    }

    private static boolean matches(Query query, Map<String, Object> doc) {
        for (Object[] order : query.orders) {
            if (getPath(doc, (String) order[0]) == MISSING) return false;
        }
        for (Object[] filter : query.filters) {
            Object value = getPath(doc, (String) filter[0]);
            if (value == MISSING || rank(value) != rank(filter[2])) return false;
            int result = compare(value, filter[2]);
            int operator = (Integer) filter[1];
            if (operator == Query.EQUAL && result != 0) return false;
            if (operator == Query.GREATER_OR_EQUAL && result < 0) return false;
            if (operator == Query.LESS_OR_EQUAL && result > 0) return false;
        }
        return true;
    }

    /** Kind order of values: null, booleans, numbers, strings, geo points, lists, maps. */
    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof String) return 3;
        if (value instanceof GeoPoint) return 4;
        if (value instanceof List) return 5;
        return 6;
    }

    private static int compare(Object a, Object b) {
        int rank = rank(a) - rank(b);
        if (rank != 0) return rank;
        if (a instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        if (a instanceof Long && b instanceof Long) return ((Long) a).compareTo((Long) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        if (a instanceof GeoPoint) {
            GeoPoint p = (GeoPoint) a, q = (GeoPoint) b;
            int result = Double.compare(p.getLatitude(), q.getLatitude());
            return result != 0 ? result : Double.compare(p.getLongitude(), q.getLongitude());
        }
        if (a instanceof List) {
            List<?> p = (List<?>) a, q = (List<?>) b;
            for (int i = 0; i < Math.min(p.size(), q.size()); i++) {
                int result = compare(p.get(i), q.get(i));
                if (result != 0) return result;
            }
            return Integer.compare(p.size(), q.size());
        }
        // The real SDK orders maps key by key, but this stub orders unequal maps of the same rank
        // by hash code.
        return a.equals(b) ? 0 : Integer.compare(a.hashCode(), b.hashCode());
    }

    static ListenerRegistration listen(String path, EventListener<DocumentSnapshot> listener) {
        Registration registration = new Registration(path, listener);
        DocumentSnapshot current;
        synchronized (Store.class) {
            List<Registration> list = listeners.get(path);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(path, list);
            }
            list.add(registration);
            current = snapshot(path);
        }
        registration.post(current);
        return registration;
    }

    private static final class Registration implements ListenerRegistration {
        final String path;
        final EventListener<DocumentSnapshot> listener;
        volatile boolean removed;

        Registration(String path, EventListener<DocumentSnapshot> listener) {
            this.path = path;
            this.listener = listener;
        }

        void post(DocumentSnapshot snapshot) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!removed) listener.onEvent(snapshot, null);
            });
        }

        @Override
        public void remove() {
            removed = true;
            synchronized (Store.class) {
                List<Registration> list = listeners.get(path);
                if (list != null) {
                    list.remove(this);
                    if (list.isEmpty()) listeners.remove(path);
                }
            }
        }
    }
}
