/*
 * Shows modal popup windows centred over a parent view: an introduction card, a help card, an
 * update prompt, a math captcha check and an exit prompt. Each popup is inflated against the
 * parent without attaching to it, created focusable with a background so Back and outside touches
 * close it, and raised with elevation on API 21 and up. The update, captcha, exit and help popups
 * dim the parent by adding a 40% black drawable to its overlay, and clear that overlay in their
 * dismiss listener, so dimming and dismissing must stay paired. Button choices go back to the
 * caller through CaptchaListener and PopupActionListener.
 */
package com.syvevan.bongda26.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.syvevan.bongda26.R;
import com.syvevan.bongda26.utils.captcha.CaptchaBase;
import com.syvevan.bongda26.utils.captcha.MathCaptcha;

public class PopupHelper {


    /**
     * Has no buttons wired and no dimming; it closes only through Back or an outside touch.
     */
    public static void showIntroPopup(Activity context, final View parentView) {
        LayoutInflater layoutInflater
                = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Passing the parent with attachToRoot false lets the layout's root parameters resolve
        // against it without adding the popup view to it.
        View popupView = layoutInflater.inflate(R.layout.layout_popup_introduce, (ViewGroup) parentView, false);

        // The final true makes the window focusable, so it receives key events such as Back.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(10);
        }


        // A non-null background is what lets outside touches and Back dismiss the window on older
        // platform versions, so keep it set before showing.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Skipped while the activity is finishing, so no window is attached to an activity that is
        // going away.
        if (!context.isFinishing()) {
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Review only reports through listener.onReview and leaves the popup open; the exit button
     * only dismisses and does not call onExit.
     */
    public static void showUpdatePopup(Activity context, final View parentView, final PopupActionListener listener) {
        LayoutInflater layoutInflater
                = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.layout_popup_update, (ViewGroup) parentView, false);

        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View mTxtReview = popupView.findViewById(R.id.txt_review);
        View mTxtExit = popupView.findViewById(R.id.txt_exit);
        mTxtReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onReview();
            }
        });

        mTxtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(10);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            final Drawable dim = new ColorDrawable(Color.BLACK);
            // The dim takes the parent's size at call time, so the parent must already be laid out
            // or the dim covers nothing.
            dim.setBounds(0, 0, parentView.getWidth(), parentView.getHeight());
            // 255 × 0.4 truncates to an alpha of 102.
            dim.setAlpha((int) (255 * 0.4));
            parentView.getOverlay().add(dim);
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // Clears every drawable in the parent's overlay, not only the dim added here.
                    parentView.getOverlay().clear();
                }
            }
        });


        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        if (!context.isFinishing()) {
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Takes a plain Context, so unlike the Activity-based popups it cannot check isFinishing
     * before showing.
     */
    public static void showCaptchaPopup(final Context context, final View parentView, final CaptchaListener listener) {
        LayoutInflater layoutInflater
                = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.layout_popup_captcha, (ViewGroup) parentView, false);
        final ImageView ivCaptcha = (ImageView) popupView.findViewById(R.id.iv_captcha);

        // A one-element array lets the anonymous click listeners swap in a new captcha, since they
        // can only capture final locals.
        final CaptchaBase[] captchaMath = new CaptchaBase[1];

        popupView.findViewById(R.id.ic_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh replaces the question and image but keeps whatever is already typed in
                // the field.
                captchaMath[0] = new MathCaptcha(300, 100, MathCaptcha.Operator.PLUS_MINUS_MULTIPLY);
                ivCaptcha.setImageBitmap(captchaMath[0].getBitmap());
            }
        });

        final EditText etCaptcha = (EditText) popupView.findViewById(R.id.et_captcha);
        Drawable mDrawable = etCaptcha.getBackground();
        // mutate gives this field its own drawable state, so the white tint does not spread to
        // other views sharing the same background.
        mDrawable = mDrawable.mutate();
        mDrawable.setColorFilter(ContextCompat.getColor(context, R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        etCaptcha.requestFocus();
        // The keyboard request is delayed 200 ms so the field is shown in the popup window first.
        etCaptcha.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager keyboard = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(etCaptcha, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
        // The first question is built before the window exists, so the image is in place when the
        // popup is shown.
        captchaMath[0] = new MathCaptcha(300, 100, MathCaptcha.Operator.PLUS_MINUS_MULTIPLY);
        ivCaptcha.setImageBitmap(captchaMath[0].getBitmap());
        View txtOK = popupView.findViewById(R.id.txt_ok);
        View txtCancel = popupView.findViewById(R.id.txt_cancel);

        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onCancel fires only from this button; dismissing through Back or an outside
                // touch calls neither listener method.
                listener.onCancel();
                popupWindow.dismiss();
            }
        });
        txtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A correct answer shows a success toast, calls onSuccess and then dismisses. A
                // wrong answer shows an error toast, clears the field and replaces the question,
                // so each retry faces a new question.
                if (captchaMath[0].checkAnswer(etCaptcha.getText().toString())) {
                    ToastHelper.showToast(context, context.getString(R.string.thanh_cong), Toast.LENGTH_SHORT);
                    listener.onSuccess();
                    popupWindow.dismiss();
                } else {
                    ToastHelper.showToast(context, context.getString(R.string.nhap_sai), Toast.LENGTH_SHORT);
                    captchaMath[0] = new MathCaptcha(300, 100, MathCaptcha.Operator.PLUS_MINUS_MULTIPLY);
                    etCaptcha.setText("");
                    ivCaptcha.setImageBitmap(captchaMath[0].getBitmap());
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(10);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            final Drawable dim = new ColorDrawable(Color.BLACK);
            dim.setBounds(0, 0, parentView.getWidth(), parentView.getHeight());
            dim.setAlpha((int) (255 * 0.4));
            parentView.getOverlay().add(dim);
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    parentView.getOverlay().clear();
                }
            }
        });


        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);


        // Shown without a finishing check, unlike the intro, update and help popups.
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Review opens the app's store page, Exit dismisses and then calls onExit, Cancel only
     * dismisses, and the other-app row opens a web page.
     */
    public static void showExitPopup(final Context context, final View parentView, final PopupActionListener listener) {

        LayoutInflater layoutInflater
                = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.layout_popup_exit, (ViewGroup) parentView, false);

        View mTxtReview = popupView.findViewById(R.id.txt_review);
        View mTxtExit = popupView.findViewById(R.id.txt_exit);
        View mTxtCancel = popupView.findViewById(R.id.txt_cancel);
        View lnOtherApp = popupView.findViewById(R.id.ln_other_app);

        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mTxtReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The market scheme is tried first; if no app handles it, the
                    // ActivityNotFoundException falls back to the web store page, and an exception
                    // from that second call is not caught.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.syvevan.bongda26")));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.syvevan.bongda26")));

                }
            }
        });
        mTxtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first runs the dismiss listener and clears the dim before the caller
                // acts on exit.
                popupWindow.dismiss();
                listener.onExit();
            }
        });

        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        lnOtherApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If no app can view this link, the exception is swallowed and the tap does
                    // nothing.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://apps.example/")));
                } catch (ActivityNotFoundException anfe) {
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(10);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            final Drawable dim = new ColorDrawable(Color.BLACK);
            dim.setBounds(0, 0, parentView.getWidth(), parentView.getHeight());
            dim.setAlpha((int) (255 * 0.4));
            parentView.getOverlay().add(dim);
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    parentView.getOverlay().clear();
                }
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Removes all overlay drawables on the parent; does nothing below API 18, where overlays are
     * not available.
     */
    public static void clearOverlay(View parentView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            parentView.getOverlay().clear();
        }
    }

    /**
     * dimValue from 0 to 1 scales to an alpha of 0 to 255 (0.4 gives 102). Each call adds one more
     * layer, so repeated calls stack until clearOverlay or a dismiss listener clears them.
     */
    public static void dimBackground(View parentView, float dimValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Drawable dim = new ColorDrawable(Color.BLACK);
            dim.setBounds(0, 0, parentView.getWidth(), parentView.getHeight());
            dim.setAlpha((int) (255 * dimValue));
            parentView.getOverlay().add(dim);
        }
    }


    public static void showHelpPopup(Activity context, final View parentView) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.layout_popup_help, (ViewGroup) parentView, false);

        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(10);
        }

        // Same dim as the other popups, applied through the shared helper.
        dimBackground(parentView, 0.4f);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    parentView.getOverlay().clear();
                }
            }
        });


        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        if (!context.isFinishing()) {
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        }
    }


    /**
     * onSuccess is called after a correct answer and before the popup closes; onCancel is called
     * only from the cancel button.
     */
    public interface CaptchaListener {
        void onSuccess();

        void onCancel();
    }

    /**
     * onReview comes from the update popup's review button; onExit comes from the exit popup's
     * exit button after it has dismissed.
     */
    public interface PopupActionListener {
        void onReview();

        void onExit();
    }

}
