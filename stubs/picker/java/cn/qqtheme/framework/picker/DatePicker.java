/*
 * A small stand-in for the picker library's DatePicker, not the real library. show() opens a plain
 * dialog holding an android.widget.DatePicker limited to the range; 确定 reports the chosen date as
 * year, two-digit month and two-digit day. Months here count from 1.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Calendar;

public class DatePicker {

    private Activity activity;
    private int topPadding;
    private int[] rangeStart;
    private int[] rangeEnd;
    private int[] selectedItem;
    private OnYearMonthDayPickListener onDatePickListener;

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setRangeStart(int year, int month, int day) {
        rangeStart = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        rangeEnd = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedItem = new int[]{year, month, day};
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    public void show() {
        final android.widget.DatePicker datePicker = new android.widget.DatePicker(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        datePicker.setPadding(0, (int) (topPadding * density), 0, 0);
        if (rangeStart != null) {
            datePicker.setMinDate(toMillis(rangeStart));
        }
        if (rangeEnd != null) {
            datePicker.setMaxDate(toMillis(rangeEnd));
        }
        if (selectedItem != null) {
            datePicker.updateDate(selectedItem[0], selectedItem[1] - 1, selectedItem[2]);
        }

        // Only 确定 is offered here, and closing the dialog any other way reports nothing; the
        // library's picker has a cancel button as well.
        new AlertDialog.Builder(activity)
                .setView(datePicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onDatePickListener != null) {
                            onDatePickListener.onDatePicked(String.valueOf(datePicker.getYear()),
                                    twoDigits(datePicker.getMonth() + 1),
                                    twoDigits(datePicker.getDayOfMonth()));
                        }
                    }
                })
                .show();
    }

    private long toMillis(int[] date) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(date[0], date[1] - 1, date[2]);
        return calendar.getTimeInMillis();
    }

    private String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }
}
