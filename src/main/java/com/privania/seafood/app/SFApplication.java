/*
 * At process start, initializes the SMS SDK, registers three managers under ids from K, then has
 * BaseManager.NLManagers dispatch creation with this application.
 */
package com.privania.seafood.app;

import android.app.Application;

import cn.smssdk.SMSSDK;

import com.privania.seafood.app.manager.AddressManager;
import com.privania.seafood.app.manager.BaseManager;
import com.privania.seafood.app.manager.DeviceManager;
import com.privania.seafood.app.manager.ShareDataManager;

public class SFApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // SDK setup runs after super.onCreate and before any manager is bound or created.
        initConfig();
        bindManager(new ShareDataManager(), K.SHARE_DATA);
        bindManager(new AddressManager(), K.MANAGER_ADDRESS);
        bindManager(new DeviceManager(), K.MANAGER_DEVICE);
        // Called after all three bindManager calls, so every manager is bound by the time dispatch
        // runs.
        BaseManager.NLManagers.dispatchCreate(this);
    }

    private void initConfig() {
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
    }

    private void bindManager(BaseManager manager, String id) {
        BaseManager.NLManagers.bindManager(id, manager);
    }
}
