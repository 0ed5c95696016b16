// Stand-in for Firebase Database's Query: a path of the in-memory tree, maybe limited to its last children.
package com.google.firebase.database;

import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final String path;
    final int limit;

    Query(FirebaseDatabase database, String path, int limit) {
        this.database = database;
        this.path = path;
        this.limit = limit;
    }

    public Query limitToLast(int limit) {
        return new Query(database, path, limit);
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
