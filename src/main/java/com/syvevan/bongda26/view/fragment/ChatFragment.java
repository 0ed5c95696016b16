package com.syvevan.bongda26.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvevan.bongda26.R;
import com.syvevan.bongda26.utils.ChatController;

/**
 * Dialog that hosts a ChatController. Polling starts in v(), or already when attachViews finds the
 * chat shown, and stops in w().
 */
public class ChatFragment extends android.support.v4.a.h {

    Context context;
    ChatController chatController;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        chatController.attachViews(view);
        return view;
    }

    @Override
    public void a(Context context) {
        super.a(context);
        this.context = context;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        a(0, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        // The view-creating a(...) calls attachViews on this controller, so it must be built here
        // before that runs.
        chatController = new ChatController(context);
        chatController.setChatListener(new ChatController.ChatListener() {
            @Override
            public void onCloseRequested() {
                // Closing from the chat UI calls b() on this fragment.
                b();
            }
        });
        chatController.setTitleHideEnabled(false);
        super.a(savedInstanceState);
    }

    @Override
    public void f() {
        Dialog dialog = c();
        // let the dialog fill the whole screen
        if (dialog != null && dialog.getWindow() != null)
            dialog.getWindow().setLayout(-1, -1);
        super.f();
    }

    @Override
    public void v() {
        super.v();
        chatController.startPollingLoop();
    }

    @Override
    public void w() {
        super.w();
        chatController.stopPollingLoop();
    }

    @Override
    public void x() {
        super.x();
    }
}
