/*
 * Shows the app's version name and wires two taps: one opens the app's page in the store, the
 * other shows the intro popup.
 */
package com.syvevan.bongda26.view.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvevan.bongda26.R;
import com.syvevan.bongda26.utils.PopupHelper;

public class InfoFragment extends Fragment {

    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        TextView versionNameTxt = (TextView) view.findViewById(R.id.txt_version_name);
        View reviewButton = view.findViewById(R.id.txt_review);
        // The package name serves both as the store listing id and for the version lookup below.
        final String packageName = getActivity().getPackageName();
        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market: scheme opens a store app. When no activity handles it, the catch
                    // falls back to the same listing over https in whatever handles web links.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
        // The version stays empty when the lookup fails; the text view then keeps whatever text
        // the layout gave it.
        String versionName = "";
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(packageName, 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!versionName.equals("")) {
            versionNameTxt.setText(versionName);
        }

        view.findViewById(R.id.iv_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is shown for the activity and given the fragment's inflated root view.
                PopupHelper.showIntroPopup(getActivity(), view);
            }
        });


        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
