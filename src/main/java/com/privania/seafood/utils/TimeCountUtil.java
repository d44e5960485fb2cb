/*
 * A CountDownTimer that drives a TextView as a countdown button. Each tick disables clicks and
 * shows the remaining whole seconds plus a suffix, colored red over the first two characters. On
 * finish it shows a fixed label and makes the view clickable again. Counting begins when
 * CountDownTimer's start is called.
 */
package com.privania.seafood.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TimeCountUtil extends CountDownTimer{
    private TextView btn;//按钮
    private Activity mActivity;
    public TimeCountUtil(Activity activity,long millisInFuture, long countDownInterval, TextView btn) {
        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        this.mActivity=activity;
        this.btn = btn;

    }

    @SuppressLint("NewApi")
    public void onTick(long millisUntilFinished) {
        btn.setClickable(false);//设置不能点击
        // Integer division truncates, e.g. 59800 ms shows 59.
        btn.setText(millisUntilFinished/1000+"秒");//设置倒计时时间,获取秒数适应了读秒的小习惯
        /**
         * 超链接 URLSpan
         * 文字背景颜色 BackgroundColorSpan
         * 文字颜色 ForegroundColorSpan
         * 字体大小 AbsoluteSizeSpan
         * 粗体、斜体 StyleSpan
         * 删除线 StrikethroughSpan
         * 下划线 UnderlineSpan
         * 图片 ImageSpan
         */

        //给字符串加颜色
        Spannable span = new SpannableString(btn.getText().toString());
        // Indexes 0 to 2 cover two digits for counts of 10 and above. For a one-digit count they
        // cover the digit and the suffix character.
        span.setSpan(new ForegroundColorSpan(Color.RED),0,2,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        btn.setText(span);




    }

    @SuppressLint("NewApi")
    public void onFinish() {
        btn.setText("重新获取");
        btn.setClickable(true);//重新获得点击
    }
}
