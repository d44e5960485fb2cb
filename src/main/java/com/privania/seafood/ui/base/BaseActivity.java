/*
 * Base activity whose only addition is setToolbarTitle.
 */
package com.privania.seafood.ui.base;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    /**
     * 设置标题栏标题（AppCompat 把 Activity 的标题交给 ActionBar）
     */
    public void setToolbarTitle(String title) {
        setTitle(title);
    }
}
