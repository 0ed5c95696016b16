// Stand-in for Firebase Database's FirebaseDatabase: one in-memory tree per process, delivered on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private final NavigableMap<String, Object> root = new TreeMap<>();
    private final List<Listening> listenings = new ArrayList<>();
    private boolean online = true;
    private long lastPush;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public void goOnline() {
        online = true;
        deliverLater();
    }

    public void goOffline() {
        online = false;
    }

    /** Keys in time order: the time in microseconds, raised past the previous key when needed. */
    String pushKey() {
        // Decimal microsecond keys, unlike Firebase's 20-character push ids; they still sort by
        // time while the digit count stays the same.
        lastPush = Math.max(System.currentTimeMillis() * 1000, lastPush + 1);
        return String.valueOf(lastPush);
    }

    @SuppressWarnings("unchecked")
    void set(String path, Object value) {
        NavigableMap<String, Object> node = root;
        String[] names = path.split("/");
        for (int i = 0; i < names.length - 1; i++) {
            Object child = node.get(names[i]);
            if (!(child instanceof NavigableMap)) {
                child = new TreeMap<String, Object>();
                node.put(names[i], child);
            }
            node = (NavigableMap<String, Object>) child;
        }
        node.put(names[names.length - 1], toTree(value));
        deliverLater();
    }

    void listen(Query query, Query.ChildListener listener) {
        listenings.add(new Listening(query, listener));
        deliverLater();
    }

    private static Object toTree(Object value) {
        if (ServerValue.TIMESTAMP.equals(value)) {
            // Local clock time in ms, where Firebase fills in the server's time.
            return System.currentTimeMillis();
        }
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        NavigableMap<String, Object> fields = new TreeMap<>();
        // Reads every non-static declared field, private ones too, but not inherited ones;
        // Firebase maps public fields and getters instead.
        for (Field field : value.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            try {
                fields.put(field.getName(), toTree(field.get(value)));
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return fields;
    }

    private void deliverLater() {
        new Handler(Looper.getMainLooper()).post(this::deliver);
    }

    @SuppressWarnings("unchecked")
    private void deliver() {
        // Offline, this stub holds back all events until goOnline; Firebase still raises events
        // for local writes.
        if (!online) {
            return;
        }
        for (Listening listening : listenings) {
            NavigableMap<String, Object> children = root;
            for (String name : listening.query.path.split("/")) {
                Object child = name.isEmpty() ? children : children.get(name);
                children = child instanceof NavigableMap ? (NavigableMap<String, Object>) child : new TreeMap<>();
            }
            NavigableMap<String, Object> fresh = listening.lastKey == null ? children
                    : children.tailMap(listening.lastKey, false);
            int skip = listening.lastKey == null && listening.query.limit > 0
                    ? fresh.size() - listening.query.limit : 0;
            boolean changed = !listening.loaded;
            for (Map.Entry<String, Object> child : fresh.entrySet()) {
                if (skip-- > 0) {
                    continue;
                }
                listening.lastKey = child.getKey();
                listening.listener.onChildAdded((Map<String, Object>) child.getValue());
                changed = true;
            }
            listening.loaded = true;
            if (changed) {
                listening.listener.onDataChanged();
            }
        }
    }

    private static class Listening {
        final Query query;
        final Query.ChildListener listener;
        String lastKey;
        boolean loaded;

        Listening(Query query, Query.ChildListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
