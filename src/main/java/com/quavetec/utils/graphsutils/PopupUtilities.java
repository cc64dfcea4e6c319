package com.quavetec.utils.graphsutils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavetec.R;
import com.quavetec.controller.ProcessActivity;

/**
 * The view (Graphical, Tabular) and platform (Android, iOS, Desktop, All) popups of the reports
 * screen. A choice sets the label and ProcessActivity's statics, closes the popup and fetches the
 * report again.
 */
public class PopupUtilities {
    private final ProcessActivity processActivity;

    /** The popups are built from the layouts handed in, so the context is not kept. */
    public PopupUtilities(Context context, ProcessActivity processActivity) {
        this.processActivity = processActivity;
    }

    public void initiateViewPopupWindow(View layout, final TextView txtSelectView, LinearLayout anchor) {
        final PopupWindow popupWindow = showPopupWindow(layout, anchor);
        bindChoice(layout, R.id.txt_graphical, popupWindow, txtSelectView, "Graphical", null);
        bindChoice(layout, R.id.txt_tabular, popupWindow, txtSelectView, "Tabular", null);
    }

    public void initiatePlatformPopupWindow(View layout, TextView txtSelectPlatform, LinearLayout anchor) {
        final PopupWindow popupWindow = showPopupWindow(layout, anchor);
        bindChoice(layout, R.id.txt_android, popupWindow, txtSelectPlatform, "Android", "android");
        bindChoice(layout, R.id.txt_ios, popupWindow, txtSelectPlatform, "iOS", "ios");
        bindChoice(layout, R.id.txt_desktop, popupWindow, txtSelectPlatform, "Desktop", "desktop");
        bindChoice(layout, R.id.txt_all, popupWindow, txtSelectPlatform, "All", "All");
    }

    private PopupWindow showPopupWindow(View layout, LinearLayout anchor) {
        PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
        return popupWindow;
    }

    /** platform is null for a view choice, else the platform that the report is asked for. */
    private void bindChoice(View layout, int id, final PopupWindow popupWindow, final TextView label,
                            final String choice, final String platform) {
        layout.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                label.setText(choice);
                if (platform == null) {
                    ProcessActivity.strViewType = choice;
                    ProcessActivity.isTabular = choice.equals("Tabular");
                } else {
                    ProcessActivity.strPlatformType = choice;
                    ProcessActivity.whichPlatform = platform;
                }
                popupWindow.dismiss();
                if (ProcessActivity.whichPlatform.equals("All")) {
                    processActivity.getSystemReportsApiCall(ProcessActivity.whichPlatform);
                } else {
                    processActivity.getProcessApiCall(ProcessActivity.whichPlatform);
                }
            }
        });
    }
}
