/*
 * Gathers device facts for the app: a device-type bit set read from a styled resource attribute,
 * an id and app version name from DeviceUtil, Build fields, display metrics and package info.
 * onCreate fills the cached fields once, after which the instance accessors and the static
 * NLDevices helpers, which reach the instance registered as "MANAGER_DEVICE" through getDefault,
 * read them. Device type is a bit mask, so callers test membership with AND rather than equality.
 */
package com.privania.seafood.app.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.privania.seafood.R;
import com.privania.seafood.utils.DeviceUtil;

/**
 * Define some device common helper methods in this class.
 */
public class DeviceManager extends BaseManager {
    private static final String TAG = "DeviceManager";

    public static final String DEVICE_TYPE_PHONE_STR = "phone";
    public static final String DEVICE_TYPE_TABLET_STR = "tablet";
    /**
     * Types are separate bits so a resource can combine them, e.g. 0x04|0x08 = 0x0C; the tablet
     * mask is 0x04|0x08|0x10 = 0x1C.
     */
    public static final int DEVICE_TYPE_PHONE = 0x01;
    public static final int DEVICE_TYPE_TABLET = 0x04;
    public static final int DEVICE_TYPE_TABLET_7_INCH = 0x08;
    public static final int DEVICE_TYPE_TABLET_9_INCH = 0x10;
    public static final int DEVICE_TYPE_MASK_PHONE = DEVICE_TYPE_PHONE;
    public static final int DEVICE_TYPE_MASK_TABLET = DEVICE_TYPE_TABLET
            | DEVICE_TYPE_TABLET_7_INCH | DEVICE_TYPE_TABLET_9_INCH;
    /**
     * Set by isSupportedByVersion; once true, no later call resets it.
     */
    boolean isSupportedBade = false;

    /**
     * Returns null if nothing is registered under "MANAGER_DEVICE", in which case every NLDevices
     * helper throws.
     */
    public static DeviceManager getDefault() {
        return (DeviceManager) NLManagers
                .getManager("MANAGER_DEVICE");
    }

    private int mDeviceType;
    private String mDeviceId;
    private String mApplicationVersionName;
    private String mCarrier;


    @Override
    public void onCreate(Application application) {
        super.onCreate(application);

        mDeviceType = getDeviceType(application);
        mDeviceId = DeviceUtil.getDeviceId(application);
        mApplicationVersionName = DeviceUtil.getAppVersionName(application);
    }

    public boolean isPhone() {
        // True whenever the phone bit is set, even alongside tablet bits; a value of 0x0C gives
        // false.
        return 0 != (mDeviceType & DEVICE_TYPE_MASK_PHONE);
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    /**
     * Builds one comma-separated key=value line, such as "BRAND=...,MODEL=...,SDK_INT=...", with
     * no comma after the final DEVICE entry.
     */
    public String getDeviceInfo() {
        StringBuilder builder = new StringBuilder();

        final String BRAND = Build.BRAND;
        final String MODEL = Build.MODEL;
        final int SDK_INT = Build.VERSION.SDK_INT;
        final String PRODUCT = Build.PRODUCT;
        final String MANUFACTURER = Build.MANUFACTURER;
        final String DISPLAY = Build.DISPLAY;
        final String DEVICE = Build.DEVICE;
        builder.append("BRAND=").append(BRAND).append(",");
        builder.append("MODEL=").append(MODEL).append(",");
        builder.append("SDK_INT=").append(SDK_INT).append(",");
        builder.append("PRODUCT=").append(PRODUCT).append(",");
        builder.append("MANUFACTURER=").append(MANUFACTURER).append(",");
        builder.append("DISPLAY=").append(DISPLAY).append(",");
        builder.append("DEVICE=").append(DEVICE);

        return builder.toString();
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getApplicationVersionName() {
        return mApplicationVersionName;
    }

    /**
     * Phones are locked to portrait; any type without the phone bit gets sensor landscape, letting
     * the sensor pick either landscape direction.
     */
    public void adjustOrientation(Activity activity) {
        if (isPhone()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * Resolves R.attr.deviceType with R.style.DeviceType as the default style, so resource
     * qualifiers decide the type; a missing value falls back to DEVICE_TYPE_PHONE, and the
     * TypedArray is recycled before returning.
     */
    private static int getDeviceType(Context context) {
        TypedArray a = context.obtainStyledAttributes(null,
                new int[]{R.attr.deviceType}, 0, R.style.DeviceType);
        int deviceType = a.getInt(0,
                DEVICE_TYPE_PHONE);
        a.recycle();
        return deviceType;
    }

    /**
     * Returns "" when no telephony service exists; otherwise whatever the service reports, which
     * may itself be empty.
     */
    public String getNetworkOperatorName() {
        String carrier = "";
        TelephonyManager tm = (TelephonyManager) getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            carrier = tm.getNetworkOperatorName();
        }
        return carrier;

    }

    /**
     * Static shortcuts through getDefault, so they work only after registration, and the cached
     * ones only after onCreate.
     */
    public static final class NLDevices {

        private NLDevices() {
        }

        public static void printDeviceInfo() {
            Resources res = getDefault().getResources();
            Log.d(TAG, "widthPixels="
                    + res.getDisplayMetrics().widthPixels + "\n"
                    + "heightPixels="
                    + res.getDisplayMetrics().heightPixels + "\n"
                    + "density="
                    + res.getDisplayMetrics().density + "\n"
                    + "densityDpi="
                    + res.getDisplayMetrics().densityDpi);
        }

        public static int getDeviceType() {
            return getDefault().getDeviceType();
        }

        /**
         * Checks the phone bit first, so a value with both phone and tablet bits reports "phone";
         * 0x0C has no phone bit but 0x0C & 0x1C is non-zero, giving "tablet"; a value with no
         * known bit, such as 0, falls back to "phone".
         */
        public static String getDeviceTypeStr() {
            int deviceType = getDefault().getDeviceType();
            if (0 != (deviceType & DEVICE_TYPE_PHONE)) {
                return DEVICE_TYPE_PHONE_STR;
            } else if (0 != (deviceType & DEVICE_TYPE_MASK_TABLET)) {
                return DEVICE_TYPE_TABLET_STR;
            } else {
                return DEVICE_TYPE_PHONE_STR;
            }
        }

        /**
         * Unlike the instance isPhone, this is also true when no known bit is set, because
         * getDeviceTypeStr falls back to "phone".
         */
        public static boolean isPhone() {
            return DEVICE_TYPE_PHONE_STR
                    .equalsIgnoreCase(getDeviceTypeStr());
        }

        public static boolean isTablet() {
            return DEVICE_TYPE_TABLET_STR
                    .equalsIgnoreCase(getDeviceTypeStr());
        }

        public static boolean is7InchTablet() {
            return 0 != (getDefault().getDeviceType() & DEVICE_TYPE_TABLET_7_INCH);
        }

        public static boolean is9InchTablet() {
            return 0 != (getDefault().getDeviceType() & DEVICE_TYPE_TABLET_9_INCH);
        }

        /**
         * Tests only the generic tablet bit 0x04, so it is also true for values that carry the
         * 7-inch or 9-inch bit alongside it.
         */
        public static boolean is10InchTablet() {
            return 0 != (getDefault().getDeviceType() & DEVICE_TYPE_TABLET);
        }

        public static String getDeviceId() {
            return getDefault().getDeviceId();
        }

        public final static String getBuildModel() {
            return Build.MODEL;
        }

        public final static String getBuildBrand() {
            return Build.BRAND;
        }

        public final static String getBuildManufacturer() {
            return Build.MANUFACTURER;
        }

        public final static String getBuildProduct() {
            return Build.PRODUCT;
        }

        public final static String getOS() {
            return "android_" + android.os.Build.VERSION.RELEASE;
        }

        //设备名称
        public static String getDeviceName() {
            // Avoids repeating the maker when the model already starts with it (case-sensitive):
            // manufacturer "acme" with model "acme X1" gives "Acme X1", and with model "X1" also
            // gives "Acme X1".
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            if (model.startsWith(manufacturer)) {
                return capitalize(model);
            } else {
                return capitalize(manufacturer) + " " + model;
            }
        }

        /**
         * Uppercases only the first character and leaves the rest as is; null or empty input
         * becomes "".
         */
        private static String capitalize(String s) {
            if (s == null || s.length() == 0) {
                return "";
            }
            char first = s.charAt(0);
            if (Character.isUpperCase(first)) {
                return s;
            } else {
                return Character.toUpperCase(first) + s.substring(1);
            }
        }

        public static String getApplicationVersionName() {
            return getDefault().getApplicationVersionName();
        }

        public static String getDeviceInfo() {
            return getDefault().getDeviceInfo();
        }

    }



    //屏幕密度
    public float getDensity() {
        // Scale from dp to pixels, for example 2.0 on a 320 dpi screen.
        DisplayMetrics metric = getResources().getDisplayMetrics();
        float density = metric.density;
        return density;
    }

    //手机屏幕有多高
    public float getScreenHight() {
        DisplayMetrics metric = getResources().getDisplayMetrics();
        float screenHeight = metric.heightPixels;
        return screenHeight;
    }
    //手机屏幕有多宽
    public float getScreenWidth() {
        DisplayMetrics metric = getResources().getDisplayMetrics();
        float screenWidth = metric.widthPixels;
        return screenWidth;
    }

    /**
     * Converts density independent pixels to device specific pixels.
     *
     * @param dp A value in dp.
     * @return int
     */
    public int dip2px(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to nearest: 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5.0, so 5; negative results are not rounded the same way because the
        // cast truncates toward zero.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Converts device specific pixels to density independent pixels.
     *
     * @param px A value in px.
     * @return int
     */
    public int px2dip(float px) {
        float scale = getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 5 px at density 2 gives 2.5 + 0.5 = 3.0, so 3.
        return (int) (px / scale + 0.5f);
    }



    /**
     * Looks up a specific installed launcher package and sets the flag when its versionCode
     * reaches the fixed threshold; a missing package or any other exception is only logged and
     * leaves the flag unchanged, so the previous result is returned.
     */
    public boolean isSupportedByVersion()
    {
        try {
            PackageInfo pi = getApplication().getPackageManager().getPackageInfo("com.huawei.android.launcher", 0);
            if(pi.versionCode >= 63029)
                isSupportedBade =  true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSupportedBade;
    }

    /**
     * Reads this app's versionName at call time rather than from the value cached in onCreate,
     * returning "" if the package cannot be found.
     */
    public String getVersionName()
    {
        PackageManager pm=getApplication().getPackageManager();
        String versionName;
        try{
            PackageInfo packageInfo=pm.getPackageInfo(getApplication().getPackageName(), PackageManager.GET_ACTIVITIES);
            versionName=packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e1){
            e1.printStackTrace();
            versionName="";
        }
        return versionName;
    }

    /**
     * Same lookup, returning versionCode as a decimal string, e.g. 12 becomes "12", or "" on
     * failure.
     */
    public String getVersionNumber()
    {
        PackageManager pm=getApplication().getPackageManager();
        String versionNumber;
        try{
            PackageInfo packageInfo=pm.getPackageInfo(getApplication().getPackageName(), PackageManager.GET_ACTIVITIES);
            versionNumber=String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e1){
            e1.printStackTrace();
            versionNumber="";
        }
        return versionNumber;
    }
}
