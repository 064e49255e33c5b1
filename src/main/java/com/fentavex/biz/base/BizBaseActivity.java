package com.fentavex.biz.base;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Base activity of the screens that set their content themselves. Like BizBaseBindingActivity it
 * colours the status bar through ImmersionBar.
 */
public class BizBaseActivity extends AppCompatActivity {

    public void setStatusBarColor(@ColorRes int colorRes) {
        ImmersionBar.with(this)
                .statusBarColor(colorRes)
                .init();
    }
}
