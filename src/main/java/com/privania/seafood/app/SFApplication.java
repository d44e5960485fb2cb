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
        initConfig();
        bindManageer(new ShareDataManager(), K.SHARE_DATA);
        bindManageer(new AddressManager(), K.MANAGER_ADDRESS);
        bindManageer(new DeviceManager(), K.MANAGER_DEVICE);
        BaseManager.NLManagers.dispatchCreate(this);
    }

    private void initConfig() {
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
    }

    private void bindManageer(BaseManager manager, String Id) {
        BaseManager.NLManagers.bindManager(Id, manager);
    }
}
