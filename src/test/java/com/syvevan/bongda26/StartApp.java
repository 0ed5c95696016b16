package com.syvevan.bongda26;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvevan.bongda26.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: does the host's part and no more. Starts the backend replacement, points the app at
 * it, starts the activity named by -Dactivity (MainActivity as the launcher starts it by default)
 * with the extras of -Dextras (NAME=text, NAME:int=5 or NAME:bool=true, comma separated), waits
 * for the requests to be answered, writes a PNG of the window to -Dscreenshot and prints the texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static BackendServer backend;

    /** Starts the backend replacement once and sets the proxy properties to it. */
    public static void startBackend() throws java.io.IOException {
        if (backend == null) {
            backend = BackendServer.start();
        }
        backend.pointAppHere();
    }

    /** Runs the main looper until no message has run and the backend has seen no request for a second. */
    public static void settle() {
        long end = System.currentTimeMillis() + 15000;
        long quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            boolean busy = !shadowOf(getMainLooper()).isIdle();
            shadowOf(getMainLooper()).idle();
            if (busy) {
                quiet = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - Math.max(quiet, backend == null ? 0 : backend.lastActive) > 1000) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The texts of the shown TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    @Test
    public void start() throws Exception {
        startBackend();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        String extras = System.getProperty("extras", "");
        for (String pair : extras.split(",")) {
            if (pair.trim().isEmpty()) {
                continue;
            }
            String key = pair.substring(0, pair.indexOf('=')).trim();
            String value = pair.substring(pair.indexOf('=') + 1).trim();
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":bool")) {
                intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                System.getProperty("activity", MainActivity.class.getName()));
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screenshot", "target/screenshot.png"));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
        for (String text : texts(root)) {
            System.out.println(text);
        }
    }
}
