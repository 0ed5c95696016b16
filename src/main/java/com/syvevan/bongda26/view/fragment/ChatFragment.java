package com.syvevan.bongda26.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvevan.bongda26.R;
import com.syvevan.bongda26.utils.ChatController;

/**
 * Dialog that hosts a ChatController. Polling starts in onResume(), or already when attachViews
 * finds the chat shown, and stops in onPause().
 */
public class ChatFragment extends DialogFragment {

    Context context;
    ChatController chatController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        chatController.attachViews(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        // The view-creating onCreateView calls attachViews on this controller, so it must be built here
        // before that runs.
        chatController = new ChatController(context);
        chatController.setChatListener(new ChatController.ChatListener() {
            @Override
            public void onCloseRequested() {
                // Closing from the chat UI calls dismissAllowingStateLoss() on this fragment.
                dismissAllowingStateLoss();
            }
        });
        chatController.setTitleHideEnabled(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        // let the dialog fill the whole screen
        if (dialog != null && dialog.getWindow() != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        chatController.startPollingLoop();
    }

    @Override
    public void onPause() {
        super.onPause();
        chatController.stopPollingLoop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
