/*
 * Lets the user fill in a contact, phone, region and street detail, then either creates a new
 * address or updates an existing one on the server. Which of the two it does depends only on
 * whether an Address came in the fragment arguments. onCreate reads that argument and starts an
 * AddressPickTask, whose callback stores the province list. Tapping the region row opens an
 * AddressPicker over that list, and the same callback writes the chosen region into tvRegion. The
 * menu item validates the form in getAddressInfo and sends it through SeaService; on success it
 * reloads AddressManager and closes the host activity.
 */
package com.privania.seafood.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.privania.seafood.R;
import com.privania.seafood.app.manager.AddressManager;
import com.privania.seafood.app.manager.ShareDataManager;
import com.privania.seafood.bean.Address;
import com.privania.seafood.bean.Addresses;
import com.privania.seafood.bean.Products;
import com.privania.seafood.retrofit.SeaRetrofit;
import com.privania.seafood.retrofit.SeaService;
import com.privania.seafood.task.AddressPickTask;
import com.privania.seafood.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditAddressFragment extends BaseFragment implements View.OnClickListener {

  private TextView tvRegion;
  private EditText etName;
  private EditText etPhone;
  private EditText etDetail;
  private Switch swDefault;
  /**
   * Stays null until the pick task reports success; showPicker does nothing while it is null.
   */
  public ArrayList<Province> provinces;
  private Address address; //编辑地址时才有的参数

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before onCreateView, so the address argument is already known when initViews picks the
    // screen title.
    initData();

  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Without this, onCreateOptionsMenu is never called and the save item would not appear.
    setHasOptionsMenu(true);
    View inflate = inflater.inflate(R.layout.fragment_edit_address, container, false);
    return inflate;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews(view);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_add_address, menu);//添加菜单，到menu文件下添加该布局
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_add:
        // With an address argument the form updates that record; without one it creates a new
        // record.
        if (isEditAddress())
          changeAddress();
        else
          addAddress();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * 修改地址
   */
  private void changeAddress() {
    // A null result means a field was empty and its message is already shown, so no request is
    // sent.
    HashMap<String, String> addressInfo = getAddressInfo();

    if (addressInfo != null && address != null) {
      // The update reuses every field of the add request plus the existing record's id.
      addressInfo.put("id", address.getId());
      addSubscription(SeaRetrofit.getRetrofit().create(SeaService.class)
          .changeAddress(addressInfo)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<Addresses>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
              messageShow(isEditAddress()?"修改失败":"添加失败");
            }

            @Override
            public void onNext(Addresses products) {
              // A reply whose isSuccess is false shows nothing and leaves the screen open for
              // another try.
              if (products.isSuccess()) {

                messageShow(isEditAddress()?"修改成功":"添加成功");
                // Reloads the shared address list, posts the Address received in the arguments to
                // EventBus subscribers, then closes the host activity.
                AddressManager.getInstance().getData();
                EventBus.getDefault().post(address);
                getActivity().finish();
              }
            }
          }));

    }
  }

  private void initViews(View view) {
    etName = (EditText) view.findViewById(R.id.et_receiver);
    etPhone = (EditText) view.findViewById(R.id.et_phone);
    etDetail = (EditText) view.findViewById(R.id.et_detail);
    view.findViewById(R.id.ll_add_address).setOnClickListener(this);
    tvRegion = (TextView) view.findViewById(R.id.tv_region);
    swDefault = (Switch) view.findViewById(R.id.sw_default);
    // The switch state is read only when saving, in getAddressInfo.
    swDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

      }
    });
    // The title depends on the argument already loaded in onCreate.
    if (isEditAddress()) {
      getActivity().setTitle("修改地址");
    } else {
      getActivity().setTitle("添加地址");
    }
  }

  /**
   * Checks phone, name, detail and region in that order and stops at the first empty one with its
   * own message. For example, with a phone filled in and the name blank, only the name prompt
   * appears and null is returned. Otherwise it returns the request map, with userId taken from the
   * stored user info and isdefault set to "1" or "0" from the switch.
   */
  @Nullable
  private HashMap<String, String> getAddressInfo() {
    String phoneNumber = etPhone.getText().toString();
    // TextUtils.isEmpty only rejects null or zero-length text, so a value made only of spaces
    // passes.
    if (TextUtils.isEmpty(phoneNumber)) {
      messageShow("请输入手机号");
      return null;
    }
    String name = etName.getText().toString();
    if (TextUtils.isEmpty(name)) {
      messageShow("请输入姓名");
      return null;
    }
    String detail = etDetail.getText().toString();
    if (TextUtils.isEmpty(detail)) {
      messageShow("请输入详细地址");
      return null;
    }
    // tvRegion is filled only by the picker callback, so this check means a region must have been
    // picked.
    String region = tvRegion.getText().toString();
    if (TextUtils.isEmpty(region)) {
      messageShow("请选择地区");
      return null;
    }
    HashMap<String, String> postData = new HashMap<>();
    postData.put("userId", ShareDataManager.getInstance().getUserInfo().getId());
    postData.put("phone", phoneNumber);
    postData.put("address", region);
    postData.put("userName", name);
    postData.put("addressDetail", detail);
    if (swDefault.isChecked())
      postData.put("isdefault", "1");
    else
      postData.put("isdefault", "0");
    return postData;
  }

  private void initData() {
    // The fragment must be created with an arguments Bundle. If the key is absent, address stays
    // null and the screen works in add mode.
    address = getArguments().getParcelable("PARAM_PARCELABLE");
    //初始化地址选择Task
    AddressPickTask addressPickTask = new AddressPickTask(getActivity());
    addressPickTask.setHideProvince(false);
    addressPickTask.setHideCounty(false);
    // Results come back through the callback field, which showPicker also uses as the picker's
    // listener.
    addressPickTask.setCallback(callback);
    addressPickTask.execute("北京");
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_add_address:
        showPicker();
        break;
    }
  }

  public void showPicker() {
    // Taps are ignored until onAddressInitSuccess has run, and they stay ignored if initialisation
    // failed.
    if (provinces == null)
      return;
    AddressPicker picker = new AddressPicker(getActivity(), provinces);
    picker.setColumnWeight(0.25, 0.375, 0.375); //省、市、区、县三级显示及比例为２：３：３
    picker.setOnAddressPickListener(callback);
    picker.show();
  }

  /**
   * Follows the same flow as changeAddress, but it sends no id, reads a Products reply and posts
   * nothing on EventBus.
   */
  private void addAddress() {
    HashMap<String, String> addressInfo = getAddressInfo();
    if (addressInfo != null) {
      addSubscription(SeaRetrofit.getRetrofit().create(SeaService.class)
          .addAddress(addressInfo)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<Products>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
              messageShow("添加失败");
            }

            @Override
            public void onNext(Products products) {
              if (products.isSuccess()) {
                messageShow("添加成功");
                AddressManager.getInstance().getData();
                getActivity().finish();
              }
            }
          }));

    }
  }

  /**
   * Handles both the task's load results and the picker's selection. As a field initializer it is
   * already set when onCreate passes it to the task.
   */
  private AddressPickTask.Callback callback = new AddressPickTask.Callback() {

    @Override
    public void onAddressInitFailed() {
      messageShow("数据初始化失败");
    }

    @Override
    public void onAddressInitSuccess(ArrayList<Province> result) {
      provinces = result;
    }

    @Override
    public void onAddressPicked(Province province, City city, County county) {
      // Joins the three area names with single spaces. That text is what getAddressInfo later
      // sends as the address field.
      tvRegion.setText(province.getAreaName() + " " + city.getAreaName() + " " + county.getAreaName());
    }
  };

  /**
   * True only when an Address argument was supplied; it selects edit mode both for the title and
   * for saving.
   */
  public boolean isEditAddress() {
    if (address != null) {
      return true;
    }
    return false;
  }
}
