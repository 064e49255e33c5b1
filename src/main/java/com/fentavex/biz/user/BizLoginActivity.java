/*
 * Shows the login screen and wires four of its controls to the shared BizUser: SMS code request,
 * silent mobile activation with account and password, QQ login and WeChat login. Activity results
 * and new intents are passed on to that user, so flows it starts with this activity can receive
 * what comes back.
 */
package com.fentavex.biz.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.fentavex.biz.base.BizBaseActivity;
import com.fentavex.biz.user.view.BizUserLoginView;

public class BizLoginActivity extends BizBaseActivity {

    public BizUser user;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers callbacks arriving before onCreate has set the user.
        if (user != null) user.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        BizUserLoginView loginView = findViewById(R.id.a_login_view);
        user = BizUser.getInstance();
        // 获取短信登陆验证码
        loginView.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                user.sendSmsCode(loginView.accountEdit.getText().toString());
            }
        });

        // 账号密码登陆
        loginView.registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                user.activateMobileSilently(loginView.accountEdit.getText().toString(), loginView.passwordEdit.getText().toString());
            }
        });

        //QQ登陆
        loginView.clearAccountIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                user.loginWithQq(BizLoginActivity.this);
            }
        });

        // 微信登陆
        loginView.passwordToggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                user.loginWithWechat(BizLoginActivity.this);
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (user != null) user.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
