/*
 * A small stand-in for the picker library's AddressPicker, not the real library. show() opens a
 * plain dialog with three linked columns (province, city, county): choosing a province refills the
 * cities, choosing a city refills the counties. 确定 reports the current choice.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import java.util.ArrayList;
import java.util.List;

public class AddressPicker {

    private Activity activity;
    private ArrayList<Province> provinces;
    private double[] columnWeights = {1, 1, 1};
    private OnAddressPickListener onAddressPickListener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setColumnWeight(double provinceWeight, double cityWeight, double countyWeight) {
        columnWeights = new double[]{provinceWeight, cityWeight, countyWeight};
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        onAddressPickListener = listener;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker provinceColumn = addColumn(layout, columnWeights[0]);
        final NumberPicker cityColumn = addColumn(layout, columnWeights[1]);
        final NumberPicker countyColumn = addColumn(layout, columnWeights[2]);

        String[] provinceNames = new String[provinces.size()];
        for (int i = 0; i < provinceNames.length; i++) {
            provinceNames[i] = provinces.get(i).getAreaName();
        }
        fill(provinceColumn, provinceNames);
        fillCities(cityColumn, countyColumn, provinces.get(0));

        provinceColumn.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(cityColumn, countyColumn, provinces.get(newVal));
            }
        });
        cityColumn.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Province province = provinces.get(provinceColumn.getValue());
                fillCounties(countyColumn, province.getCities().get(newVal));
            }
        });

        // This stub offers only 确定, and back or a tap outside closes the dialog without calling
        // the listener; the library's picker has a cancel button beside its confirm button.
        new AlertDialog.Builder(activity)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Province province = provinces.get(provinceColumn.getValue());
                        City city = province.getCities().get(cityColumn.getValue());
                        County county = city.getCounties().get(countyColumn.getValue());
                        if (onAddressPickListener != null) {
                            onAddressPickListener.onAddressPicked(province, city, county);
                        }
                    }
                })
                .show();
    }

    private NumberPicker addColumn(LinearLayout layout, double weight) {
        NumberPicker column = new NumberPicker(activity);
        layout.addView(column, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, (float) weight));
        return column;
    }

    private void fillCities(NumberPicker cityColumn, NumberPicker countyColumn, Province province) {
        List<City> cities = province.getCities();
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getAreaName();
        }
        fill(cityColumn, names);
        fillCounties(countyColumn, cities.get(0));
    }

    private void fillCounties(NumberPicker countyColumn, City city) {
        List<County> counties = city.getCounties();
        String[] names = new String[counties.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = counties.get(i).getAreaName();
        }
        fill(countyColumn, names);
    }

    private void fill(NumberPicker column, String[] names) {
        // The old names must go before the range changes, or NumberPicker rejects a shorter list.
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setMaxValue(names.length - 1);
        column.setDisplayedValues(names);
        column.setValue(0);
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
