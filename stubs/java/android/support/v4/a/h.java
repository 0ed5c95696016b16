// Stands in for the obfuscated support DialogFragment (android.support.v4.app.DialogFragment): each real callback calls its obfuscated hook.
package android.support.v4.a;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class h extends DialogFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        a(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        f();
    }

    @Override
    public void onResume() {
        super.onResume();
        v();
    }

    @Override
    public void onPause() {
        super.onPause();
        w();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        x();
    }

    // Hooks: empty here, so a subclass's super call does nothing more.
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void a(Context context) {
    }

    public void a(Bundle savedInstanceState) {
    }

    public void f() {
    }

    public void v() {
    }

    public void w() {
    }

    public void x() {
    }

    public void a(int style, int theme) {
        setStyle(style, theme);
    }

    public void b() {
        dismissAllowingStateLoss();
    }

    public Dialog c() {
        return getDialog();
    }

    public void a(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
