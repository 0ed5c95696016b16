// Stands in for the obfuscated support AppCompatActivity (android.support.v7.app.AppCompatActivity).
package android.support.v7.app;

import android.support.v4.a.n;
import android.support.v7.widget.Toolbar;

public class e extends AppCompatActivity {

    public n f() {
        return new n(getSupportFragmentManager());
    }

    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public a h() {
        return new a(getSupportActionBar());
    }
}
