/*
 * Base type for app-wide singletons that hold the Application, plus NLManagers, a static
 * name-keyed registry of them. Managers are registered with bindManager, then dispatchCreate calls
 * onCreate on each in registration order, which is what supplies the application that
 * getApplication and getResources rely on.
 */
package com.privania.seafood.app.manager;

import android.app.Application;
import android.content.res.Resources;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseManager {
    private Application application;

    public BaseManager(){}

    public void onCreate(Application app) {

        application = app;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * Throws a NullPointerException if called before onCreate or setApplication has supplied the
     * application.
     */
    public final Resources getResources() {

        return application.getResources();
    }

    public static final class NLManagers {
        /**
         * LinkedHashMap keeps registration order for dispatchCreate; binding an existing key again
         * replaces the manager without moving its position.
         */
        private static final Map<String, BaseManager> MANAGERS = new LinkedHashMap<String, BaseManager>();

        private NLManagers() {
        }

        public static BaseManager getManager(String name) {
            return MANAGERS.get(name);
        }

        public static Map<String, BaseManager> getManagers() {
            return MANAGERS;
        }

        public static void bindManager(String key, BaseManager manager) {
            MANAGERS.put(key,manager);
        }

        public static void dispatchCreate(Application application) {
            for (Map.Entry<String, BaseManager> entry : MANAGERS.entrySet()) {
                BaseManager manager = entry.getValue();
                manager.onCreate(application);
            }
        }
    }
}
