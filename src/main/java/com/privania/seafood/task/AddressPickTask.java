/*
 * Loads province data for an address picker without blocking the UI and reports the outcome
 * through Callback. setCallback must be called before execute, because onPostExecute calls the
 * callback directly. The hide flags are only stored by the code here.
 */
package com.privania.seafood.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

/**
 * 在后台读取assets/city.json里的省市区数据，读完在主线程回调
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {

    /**
     * Used only to open the assets.
     */
    private Activity activity;
    private boolean hideProvince;
    private boolean hideCounty;
    private Callback callback;

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        try {
            // Decodes the asset as UTF-8. The finally block closes the reader whether parsing
            // succeeds or not.
            InputStreamReader reader = new InputStreamReader(activity.getAssets().open("city.json"), "UTF-8");
            try {
                // The TypeToken subclass carries the generic list type, so Gson builds Province
                // elements instead of maps.
                return new Gson().fromJson(reader, new TypeToken<ArrayList<Province>>() {
                }.getType());
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // A missing or unreadable asset gives null, which onPostExecute reports as a failure.
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {
        // Both null and an empty list count as failure, so success always carries at least one
        // province.
        if (result == null || result.isEmpty()) {
            callback.onAddressInitFailed();
        } else {
            callback.onAddressInitSuccess(result);
        }
    }

    /**
     * Extends the picker listener, so one object both receives the loaded data and handles the
     * picked address.
     */
    public interface Callback extends AddressPicker.OnAddressPickListener {
        void onAddressInitFailed();

        void onAddressInitSuccess(ArrayList<Province> data);
    }
}
