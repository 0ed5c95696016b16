package com.syvevan.bongda26.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 * Shows at most one toast from this class at a time, because each new toast cancels the previous
 * one. Toasts are made with the application Context, so the static field holds no Activity.
 */
public class ToastHelper {
    private Toast toast;
    private static volatile ToastHelper lastToast = null;

    /**
     * Lint's missing-show() warning is suppressed because show() is called later in display().
     */
    @SuppressLint("ShowToast")
    private ToastHelper(Context context, CharSequence text, int duration) {
        this.toast = Toast.makeText(context.getApplicationContext(), text, duration);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        new ToastHelper(context, text, duration).display();
    }

    public void display() {
        // Cancel previous toast
        if (lastToast != null) {
            lastToast.toast.cancel();
        }

        toast.show();

        // Put the new toast in the static reference
        lastToast = this;
    }
}
