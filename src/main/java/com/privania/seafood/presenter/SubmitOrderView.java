/*
 * View contract for order submission that receives either the server reply as a UserEntity or a
 * message to show.
 */
package com.privania.seafood.presenter;

import com.privania.seafood.bean.UserEntity;
import com.privania.seafood.presenter.base.IView;

public interface SubmitOrderView extends IView{
    void onResponse(UserEntity userEntity);
    void messageShow(String message);
}
