// Stand-in for Firebase Database's Query (obfuscated name): a path of the in-memory tree, maybe limited to its last children.
package com.google.firebase.database;

import java.util.Map;

public class k {
    final g database;
    final String path;
    final int limit;

    k(g database, String path, int limit) {
        this.database = database;
        this.path = path;
        this.limit = limit;
    }

    public k a(int limit) {
        return new k(database, path, limit);
    }

    /**
     * Hands the listener, on the main looper while online, the last children, then each later one;
     * tells it when the first load has ended (also with no child) and after each later batch.
     */
    public void addChildListener(ChildListener listener) {
        database.listen(this, listener);
    }

    public interface ChildListener {
        void onChildAdded(Map<String, Object> value);

        void onDataChanged();
    }
}
