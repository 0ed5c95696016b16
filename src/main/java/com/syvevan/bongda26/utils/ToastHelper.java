package com.syvevan.bongda26.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Shows at most one toast from this class at a time, because each new toast cancels the previous
 * one. The WeakReference keeps the static field from holding the old toast's Context. If that
 * toast was already collected, there is nothing to cancel.
 */
public class ToastHelper {
    private Toast toast;
    private static volatile WeakReference<ToastHelper> lastToast = null;

    /**
     * Lint's missing-show() warning is suppressed because show() is called later in display().
     */
    @SuppressLint("ShowToast")
    private ToastHelper(Context context, CharSequence text, int duration) {
        this.toast = Toast.makeText(context, text, duration);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        new ToastHelper(context, text, duration).display();
    }

    public void display() {
        // Cancel previous toast
        if (lastToast != null) {
            final ToastHelper previousToast = lastToast.get();
            if (previousToast != null) {
                previousToast.toast.cancel();
            }
        }

        toast.show();

        // Put the new toast in the static reference
        lastToast = new WeakReference<>(this);
    }
}
