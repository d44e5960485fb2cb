/*
 * Registers under "MANAGER_SHOPPING" and adds nothing to BaseManager except the typed getInstance
 * lookup, which returns null until that key is bound.
 */
package com.privania.seafood.app.manager;

import android.app.Application;

public class ShopManager extends BaseManager {

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
    }

    /**
     * 获取实例
     */
    public static ShopManager getInstance() {
        return (ShopManager) NLManagers.getManager("MANAGER_SHOPPING");
    }



}
