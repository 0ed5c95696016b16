// Stands in for the obfuscated Volley Response (com.android.volley.Response): its two listener interfaces.
package com.a.a;

public class p {

    /** Response.ErrorListener. */
    public interface a {
        void a(u error);
    }

    /** Response.Listener. */
    public interface b<T> {
        void a(T response);
    }
}
