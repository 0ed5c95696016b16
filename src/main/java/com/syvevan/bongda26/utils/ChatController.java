/*
 * Drives a chat panel backed by the "messages" node of Firebase Realtime Database. It shows the
 * newest messages through a MessageAdapter, sends new ones, and switches between loading, login
 * and chat states. The constructor puts the database online and builds the adapter before any view
 * exists, so attachViews must run before the methods that touch views. While the stored chat-shown
 * flag is on, a Handler loop alternates the database between online and offline. A global layout
 * listener watches for the soft keyboard to hide the title, and an adapter observer ends loading
 * and scrolls to new messages.
 */
package com.syvevan.bongda26.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.syvevan.bongda26.MainActivity;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.Message;
import com.syvevan.bongda26.view.adapter.MessageAdapter;

public class ChatController implements View.OnClickListener {
    Context context;
    View chatLayout;
    View titleLayout;
    View inputLayout;
    RecyclerView messageList;
    View loadingView;
    ProgressBar progressBar;
    EditText inputField;
    View sendButton;
    View closeButton;
    View loginButton;
    ChatListener chatListener;
    LoginListener loginListener;
    MessageAdapter messageAdapter;
    AppPreferences prefs;
    private LinearLayoutManager layoutManager;
    Handler handler;

    /**
     * Delays in milliseconds: pollRunnable keeps the database offline for fastPollDelay (10 s) and
     * online for slowPollDelay (60 s).
     */
    long fastPollDelay = 10000;
    long slowPollDelay = 60000;
    /**
     * Set by sendMessage so the next inserted item is scrolled to even when the list is not near
     * its end.
     */
    boolean pendingScroll;
    boolean hideTitleOnKeyboard;
    /**
     * True after startPolling put the database online and false after stopPolling took it offline;
     * pollRunnable branches on it.
     */
    boolean fastPolling;

    // While the chat is shown, switch the database connection state back and forth
    Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: startPollingLoop goes online and schedules this run for 60 s later. That
            // run goes offline and reposts in 10 s, the next goes online and reposts in 60 s, and
            // so on. Once the chat is hidden, a run reposts nothing, and the database stays in
            // whatever state was last set.
            if (prefs.isChatShown()) {
                if (fastPolling) {
                    stopPolling();
                    handler.postDelayed(pollRunnable, fastPollDelay);
                } else {
                    startPolling();
                    handler.postDelayed(pollRunnable, slowPollDelay);
                }
            }
        }
    };
    FirebaseDatabase database;
    /**
     * Only the newest 100 messages are queried, both here and in reloadMessages.
     */
    int messageLimit = 100;

    public ChatController(Context context) {
        this.context = context;

        handler = new Handler();

        database = FirebaseDatabase.getInstance();
        // The database is put online at construction, before the stored chat flag is checked.
        startPolling();

        databaseRef = database.getReference();
        Query fetchMessages = databaseRef.child("messages").limitToLast(messageLimit);
        messageAdapter = newMessageAdapter(fetchMessages);
        prefs = new AppPreferences(context);
    }

    public void stopPolling() {
        // Both this and startPolling do nothing while database is null.
        if (database != null) {
            database.goOffline();
            fastPolling = false;
        }
    }

    /**
     * Call this once, with a view that contains every id used below. The loading view stays
     * visible and input stays disabled until the first load of the messages has ended, even with
     * no message. The layout listener stays registered until unregisterLayoutListener is called.
     */
    public void attachViews(View view) {
        // contentView must be set before registerLayoutListener below adds the listener to its
        // tree. The cast requires context to be an Activity.
        contentView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        titleLayout = view.findViewById(R.id.ln_title);
        chatLayout = view.findViewById(R.id.ln_chatting);
        loadingView = view.findViewById(R.id.ln_loading);
        loadingView.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        messageList = (RecyclerView) view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(context);
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(messageAdapter);
        // Stacking from the end keeps the newest messages at the bottom of the visible area.
        layoutManager.setStackFromEnd(true);
        loginButton = view.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        inputLayout = view.findViewById(R.id.ln_edittext);
        inputField = (EditText) view.findViewById(R.id.et_content);
        inputField.setEnabled(false);
        // Tapping the input restarts the loop: the database goes online at once, and the next
        // toggle moves 60 s out.
        inputField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPollingLoop();
            }
        });
        sendButton = view.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        // dataObserver stays on this adapter; reloadMessages registers it again on the
        // replacement.
        messageAdapter.registerAdapterDataObserver(dataObserver);
        registerLayoutListener();
        // The panel's starting visibility follows the stored flag, so a panel closed earlier opens
        // closed.
        if (prefs.isChatShown()) {
            chatLayout.setVisibility(View.VISIBLE);
            startPollingLoop();
        } else {
            chatLayout.setVisibility(View.GONE);
            stopPollingLoop();
        }
    }

    public void setChatListener(ChatListener chatListener) {
        this.chatListener = chatListener;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setTitleHideEnabled(boolean enabled) {
        hideTitleOnKeyboard = enabled;
    }

    public void startPolling(){
        if (database != null) {
            database.goOnline();
            fastPolling = true;
        }
    }

    public void showLoginState(){
        loadingView.setVisibility(View.GONE);
        loginButton.setVisibility(View.VISIBLE);
        messageList.setVisibility(View.GONE);
    }

    public void showLoadingState(){
        loadingView.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.GONE);
    }

    public void showChatState() {
        loadingView.setVisibility(View.GONE);
        loginButton.setVisibility(View.GONE);
        messageList.setVisibility(View.VISIBLE);
    }

    public void showLoginPrompt() {
        loadingView.setVisibility(View.GONE);
        loginButton.setVisibility(View.VISIBLE);
    }

    public void toggleChat() {
        // The stored flag changes together with the visibility, so the choice carries over to the
        // next attachViews.
        if (prefs.isChatShown()) {
            chatLayout.setVisibility(View.GONE);
            prefs.setChatShown(false);
            stopPollingLoop();
        } else {
            chatLayout.setVisibility(View.VISIBLE);
            prefs.setChatShown(true);
            startPollingLoop();
        }
    }

    public void stopPollingLoop() {
        stopPolling();
        // Removing pending callbacks ends the loop now, instead of waiting for the runnable to
        // stop on its next run.
        handler.removeCallbacks(pollRunnable);
    }

    public void startPollingLoop(){
        if (prefs.isChatShown()) {
            startPolling();
            // Pending runs are removed first, so repeated calls leave exactly one scheduled run.
            handler.removeCallbacks(pollRunnable);
            handler.postDelayed(pollRunnable, slowPollDelay);
        }
    }

    public void hideTitle() {
        // The title hides only after setTitleHideEnabled(true); showTitle has no such check.
        if (hideTitleOnKeyboard) {
            titleLayout.setVisibility(View.GONE);
        }
    }

    public void showTitle() {
        titleLayout.setVisibility(View.VISIBLE);
    }

    public void clearInputFocus() {
        inputField.clearFocus();
    }

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // A large height difference means the soft keyboard is open
            int heightDiff = contentView.getRootView().getHeight() - contentView.getHeight();
            // Example: a root view 1920 px high over a content view 1200 px high gives a
            // difference of 720, which is above 225, so the keyboard counts as open.
            if (heightDiff > 225) {
                // hideTitle runs once when the keyboard goes from closed to open, and showTitle
                // once when it goes from open to closed, not on every layout pass.
                if (!keyboardOpen) {
                    hideTitle();
                }
                keyboardOpen = true;
            }
            else if (keyboardOpen) {
                showTitle();
                keyboardOpen = false;
            }
        }
    };

    boolean keyboardOpen = false;

    View contentView;

    public void registerLayoutListener(){
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void unregisterLayoutListener(){
        // removeOnGlobalLayoutListener exists from API 16; older versions offer only
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

    RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Each insert ends the loading state and enables input, as onDataChanged also does.
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
            if (!inputField.isEnabled()) {
                inputField.setEnabled(true);
            }
            super.onItemRangeInserted(positionStart, itemCount);
            int messageCount = messageAdapter.getItemCount();
            // Example: with 50 messages, positionStart 48 and lastVisiblePosition 47, both 48 <=
            // 48 and 46 <= 47 hold, so the list scrolls. A lastVisiblePosition of NO_POSITION
            // also scrolls.
            int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
            // Scroll to the new message after sending, or when the list is already near its end
            if (pendingScroll || lastVisiblePosition == RecyclerView.NO_POSITION ||
                    (messageCount - 2 <= positionStart && (positionStart - 2 <= lastVisiblePosition))) {
                messageList.scrollToPosition(positionStart);
                // pendingScroll is cleared only when a scroll actually happens.
                pendingScroll = false;
            }
        }
    };

    public interface ChatListener {
        void onCloseRequested();
    }
    public interface LoginListener {
        void onLoginRequested();
    }

    private DatabaseReference databaseRef;

    /** An adapter on query that hides the loading view and enables input once a load has ended. */
    private MessageAdapter newMessageAdapter(Query query) {
        return new MessageAdapter(context, query) {
            @Override
            protected void onDataChanged() {
                // loadingView and inputField are assigned in attachViews.
                loadingView.setVisibility(View.GONE);
                inputField.setEnabled(true);
            }
        };
    }

    public void reloadMessages() {
        databaseRef = FirebaseDatabase.getInstance().getReference();
        Query fetchMessages = databaseRef.child("messages").limitToLast(messageLimit);
        // dataObserver is registered on the new adapter below so that loading and scrolling keep
        // working.
        messageAdapter = newMessageAdapter(fetchMessages);
        messageList.setAdapter(messageAdapter);
        messageAdapter.registerAdapterDataObserver(dataObserver);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(sendButton)) {
            sendMessage();
        } else if (v.equals(closeButton) || v.equals(titleLayout)) {
            if (v.equals(closeButton) && chatListener != null) {
                chatListener.onCloseRequested();
            } else {
                toggleChat();
            }
        } else if (v.equals(loginButton) && MainActivity.userId.equals("")) {
            if (loginListener != null) {
                loginListener.onLoginRequested();
            }
        }
    }

    private void sendMessage() {
        String input = inputField.getText().toString();
        // Whitespace-only input is ignored and stays in the field; any other text is sent
        // untrimmed.
        if (!input.trim().equals("")) {
            if (!MainActivity.userName.equals("")) {
                pendingScroll = true;
                // ServerValue.TIMESTAMP is a placeholder that the database server replaces with
                // its own time on write.
                Message message = new Message(MainActivity.userName, inputField.getText().toString(), MainActivity.userId, ServerValue.TIMESTAMP);
                // push() creates a new child under "messages" with a unique, time-ordered key.
                databaseRef.child("messages").push().setValue(message);
                inputField.setText("");
            } else {
                // Without a user name, the text is discarded and login is requested instead.
                if (loginListener != null) {
                    loginListener.onLoginRequested();
                }
                inputField.setText("");
            }
        }
    }
}
