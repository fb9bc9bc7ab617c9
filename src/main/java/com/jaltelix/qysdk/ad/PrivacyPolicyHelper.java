package com.jaltelix.qysdk.ad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.androidquery.AQuery;
import com.caoque.cqsdk.R;

/**
 * 隐私政策授权
 */
public class PrivacyPolicyHelper {

    /**
     * Shows the consent dialog while "privacyPolicy" is unset or false, or when showAgain is true.
     * The dialog view is added to frameLayout and removed on either choice.
     */
    public void show(Context context, FrameLayout frameLayout, final Boolean showAgain) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // Returns only when consent is already stored and showAgain is false. If consent is stored
        // and showAgain is null, unboxing throws.
        if (!(sharedPreferences.getBoolean("privacyPolicy", false) == false || showAgain)) {
            return;
        }
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.sdkds_pager_gdpr_dialog_layout, null, false);
        frameLayout.addView(view);

        // 隐藏 “用户服务协议”
        view.findViewById(R.id.service).setVisibility(View.GONE);

        AQuery aQuery = new AQuery(view);
        aQuery.id(R.id.dialog_yes).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout.removeView(view);
                // Login runs before the flag is written, and apply() saves asynchronously.
                AdHelper.getSDKHolder().login(context);
                // 保存授权结果
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("privacyPolicy", true);
                editor.apply();
            }
        });
        aQuery.id(R.id.dialog_no).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout.removeView(view);
                // System.exit runs right after exit() returns, so the process ends whatever the
                // SDK's exit callback later does.
                AdHelper.getSDKHolder().exit(context);
                // 退出程序
                System.exit(0);
            }
        });
        aQuery.id(R.id.text5).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到隐私政策界面
                navigateToPrivacyPolicy(context, frameLayout);
            }
        });
    }

    // 跳转到隐私政策界面
    private void navigateToPrivacyPolicy(Context context, FrameLayout frameLayout) {
        // WebActivity reads the page address from the "url" extra.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", "https://res.privacy.example//app/common/privacy.html?company=ExampleCompany");
        context.startActivity(intent);
    }
}
