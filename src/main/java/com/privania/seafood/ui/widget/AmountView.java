/*
 * Builds its three children in code and keeps the count in amount, starting at 1. A click changes
 * the count by one and reports to the listener: first onReduce or onAdd, then onAmountChange with
 * the new value. setAmount changes the value silently, without calling the listener and without
 * any bounds.
 */
package com.privania.seafood.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量选择：减号、数量、加号
 */
public class AmountView extends LinearLayout implements View.OnClickListener {

    /**
     * Starts at 1, the lowest value the minus button can reach.
     */
    private int amount = 1;
    private Button btnReduce;
    private TextView tvAmount;
    private Button btnAdd;
    private OnAmountChangeListener onAmountChangeListener;

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        btnReduce = new Button(context);
        btnReduce.setText("-");
        btnReduce.setOnClickListener(this);
        addView(btnReduce);
        tvAmount = new TextView(context);
        tvAmount.setGravity(Gravity.CENTER);
        // Shows the initial 1 before any setAmount call.
        tvAmount.setText(String.valueOf(amount));
        addView(tvAmount);
        btnAdd = new Button(context);
        btnAdd.setText("+");
        btnAdd.setOnClickListener(this);
        addView(btnAdd);
    }

    public void setAmount(int amount) {
        // Updates the value and the text only. Nothing checks the range, so a caller may set 0 or
        // less.
        this.amount = amount;
        tvAmount.setText(String.valueOf(amount));
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.onAmountChangeListener = onAmountChangeListener;
    }

    @Override
    public void onClick(View v) {
        if (v == btnReduce) {
            // At 1 or below, the minus click does nothing and fires no event. For example, from 2
            // one click gives 1, and a second click does nothing.
            if (amount <= 1) {
                return;
            }
            setAmount(amount - 1);
            if (onAmountChangeListener != null) {
                // Called after setAmount, so amount already holds the new value when the listener
                // runs.
                onAmountChangeListener.onReduce(this);
                onAmountChangeListener.onAmountChange(this, amount);
            }
        } else if (v == btnAdd) {
            // The plus side has no upper limit.
            setAmount(amount + 1);
            if (onAmountChangeListener != null) {
                onAmountChangeListener.onAdd(this);
                onAmountChangeListener.onAmountChange(this, amount);
            }
        }
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);

        void onReduce(View view);

        void onAdd(View view);
    }
}
