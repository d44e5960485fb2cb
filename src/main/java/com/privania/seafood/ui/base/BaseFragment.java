/*
 * Base fragment that collects RxJava subscriptions to cancel when the fragment is destroyed, and
 * shows short toasts through one reused Toast.
 */
package com.privania.seafood.ui.base;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseFragment extends Fragment {
    private Toast toast;
    // 页面销毁时退订，迟到的请求结果不再碰已离开的页面
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A CompositeSubscription that has been unsubscribed immediately unsubscribes anything
        // added later, so addSubscription after onDestroy cancels at once.
        subscriptions.unsubscribe();
    }

    public void messageShow(String message) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }
}
