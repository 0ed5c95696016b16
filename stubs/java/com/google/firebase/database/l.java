// Stand-in for Firebase Database's ServerValue (obfuscated name): the timestamp placeholder, stored as the current time in ms.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class l {
    public static final Map<String, String> a = Collections.singletonMap(".sv", "timestamp");
}
