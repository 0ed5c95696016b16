// Stand-in for Firebase Database's DatabaseReference (obfuscated name): a node of the in-memory tree.
package com.google.firebase.database;

public class e extends k {
    e(g database, String path) {
        super(database, path, 0);
    }

    public e a(String child) {
        return new e(database, path.isEmpty() ? child : path + "/" + child);
    }

    public e a() {
        return a(database.pushKey());
    }

    public void a(Object value) {
        database.set(path, value);
    }
}
