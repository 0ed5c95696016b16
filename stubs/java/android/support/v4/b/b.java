// Stands in for the obfuscated support ContextCompat (android.support.v4.content.ContextCompat).
package android.support.v4.b;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class b {

    public static int c(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
