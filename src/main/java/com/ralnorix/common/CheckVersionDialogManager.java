/*
 * Asks the server whether a newer app version exists and shows an update prompt. checkVersion
 * posts the current version code and OS name, skips the request when no network is found, and
 * hands the reply to the caller's Handler. showDialog displays the version details and, on
 * confirm, starts UpdateService with the download URL and app name.
 */
package com.ralnorix.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralnorix.R;
import com.ralnorix.network.NetUtil;
import com.ralnorix.protocol.http.CheckVersion;
import com.ralnorix.protocol.http.HttpDefine;
import com.ralnorix.service.UpdateService;
import com.ralnorix.utils.AppUtil;
import com.ralnorix.utils.StringUtils;

public class CheckVersionDialogManager {
    /**
     * Static, so each showDialog call replaces it; both button listeners dismiss whatever dialog
     * it holds when they are clicked.
     */
    private static Dialog updateDialog;

    public static void checkVersion(Context context, Handler handler) {
        // With no network, nothing is sent and the Handler receives nothing.
        if (NetUtil.checkNetWorkStatus(context)) {
            CheckVersion checkVersion = new CheckVersion();
            checkVersion.setCurrentVersionCode(AppUtil.getVersionCode(context));
            checkVersion.setPhoneSystem(Constant.MobileOs.Android);
            NetUtil.post(Constant.BASE_URL, checkVersion, handler, HttpDefine.CHECK_VERSION_RESP);
        }
    }

    public static void showDialog(final Context context, Handler handler, String versionNo, String content,
            final String url, final String appName) {

        updateDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);

        updateDialog.setContentView(R.layout.ralnorix_update_verson_dialog);

        Window window = updateDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // The 0.8 dim factor takes effect only together with FLAG_DIM_BEHIND, which is added next.
        params.dimAmount = 0.8f;
        window.setAttributes(params);

        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        TextView dialogContent = (TextView) updateDialog.findViewById(R.id.dialog_content);
        try {
            // Empty content falls back to a fixed default message.
            if (StringUtils.isEmpty(content)) {
                dialogContent.setText("更新程序bug,优化界面!");
            } else {

                // Each # in the notes becomes a line break: a#b turns into a<br/>b and shows on
                // two lines below the version header.
                dialogContent.setText("发现新版本:" + versionNo + "\n" + Html.fromHtml(content.replace("#", "<br/>")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Button ok_btn = (Button) updateDialog.findViewById(R.id.ok_btn);
        Button cancleBtn = (Button) updateDialog.findViewById(R.id.cancel_btn);

        ok_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                updateDialog.dismiss();

                Intent updateIntent = new Intent(context, UpdateService.class);
                updateIntent.putExtra("download_url", url);
                // Passes the context's class name without its package.
                updateIntent.putExtra("currentActivity", context.getClass().getSimpleName());
                // Always sent as true from this dialog.
                updateIntent.putExtra("forceUP", true);
                updateIntent.putExtra("appName", appName);
                context.startService(updateIntent);
            }
        });
        cancleBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                updateDialog.dismiss();
            }
        });

        updateDialog.show();

    }
}
