/*
 * Profile editing screen. It fills its fields from the stored user info and lets the user pick a
 * birthday, a gender and an avatar. The avatar comes from the camera or the gallery, after a
 * storage permission check. The menu submit action saves the edits locally and then uploads them
 * as a multipart form. The avatar path runs from the header click, through a choice dialog, to
 * takePhone or choosePhone (permission), then takePhoto or choosePhoto, and finally
 * onActivityResult, which shows the bitmap. A camera shot, or a gallery pick copied into a file,
 * sets imageUri, which submitInfo uses both for the stored head image and the uploaded file. Logout, password and about screens
 * are reached through SecondActivity.
 */
package com.privania.seafood.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.DatePicker;

import com.privania.seafood.R;
import com.privania.seafood.app.manager.ShareDataManager;
import com.privania.seafood.bean.UserEntity;
import com.privania.seafood.retrofit.SeaRetrofit;
import com.privania.seafood.retrofit.SeaService;
import com.privania.seafood.ui.activity.SecondActivity;
import com.privania.seafood.ui.base.BaseFragment;
import com.privania.seafood.utils.SimpleDialogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserSettingFragment extends BaseFragment implements View.OnClickListener {

    private RadioGroup rgGender;
    private ImageView imageView;
    private EditText etName;
    private TextView tvBirth;

    /**
     * output is the file the camera writes into, or the gallery pick is copied into, and imageUri
     * is its file Uri. takePhoto and a gallery result set them; submitInfo reads imageUri.
     */
    private File output;
    private Uri imageUri;
    /**
     * REQUEST_CODE_TAKE_PHOTO and REQUEST_CODE_PICK_IMAGE tell the camera and gallery results
     * apart in onActivityResult. The two permission codes tell onRequestPermissionsResult whether
     * the camera or the gallery path asked for access.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 2;
    private static final int REQUEST_CODE_PICK_IMAGE = 3;
    private static final int PERMISSIONS_REQUEST_TAKE_PHOTO = 6;
    private static final int PERMISSIONS_REQUEST_CHOOSE_PHOTO = 7;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_setting, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binds views and listeners once the view exists, so the click handlers and submitInfo
        // find their fields already set.
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle("设置");

        // Makes the host call onCreateOptionsMenu, which adds menu_add_person_info with the submit
        // item handled in onOptionsItemSelected.
        setHasOptionsMenu(true);

    }

    private void initViews(View view) {
        view.findViewById(R.id.ll_birth).setOnClickListener(this);
        tvBirth = (TextView) view.findViewById(R.id.tv_birth);
        etName = (EditText) view.findViewById(R.id.et_name);
        view.findViewById(R.id.ll_person_password).setOnClickListener(this);
        rgGender = (RadioGroup) view.findViewById(R.id.rg_gender);
        imageView = (ImageView) view.findViewById(R.id.iv_header);
        view.findViewById(R.id.ll_person_header).setOnClickListener(this);
        view.findViewById(R.id.tv_logout).setOnClickListener(this);
        // Stored user info must exist here, because it is used without a null check to fill every
        // field.
        UserEntity.UserInfo info = ShareDataManager.getInstance().getUserInfo();
        tvBirth.setText(info.getBarthday());
        etName.setText(info.getUserName());
        RadioButton rbFemal = (RadioButton) view.findViewById(R.id.rb_gender_female);
        RadioButton rbMale = (RadioButton) view.findViewById(R.id.rb_gender_male);
        // Sex "1" checks male. Any other value, including null (TextUtils.equals accepts null),
        // checks female.
        if (TextUtils.equals("1", info.getSex())) {
            rbMale.setChecked(true);
            rbFemal.setChecked(false);
        } else {
            rbMale.setChecked(false);
            rbFemal.setChecked(true);
        }
        // The head image is kept as a Uri string (submitInfo writes imageUri there) and decoded
        // through the ContentResolver. If the file is missing, the error is only printed and the
        // default image stays.
        if (!TextUtils.isEmpty(info.getHeadImage())) {
            try {
                Uri uri = Uri.parse(info.getHeadImage());
                InputStream in = getActivity().getContentResolver().openInputStream(uri);
                Bitmap bmap = BitmapFactory.decodeStream(in);
                in.close();
                imageView.setImageBitmap(bmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        view.findViewById(R.id.tv_about).setOnClickListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add_person_info, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_submit:
                submitInfo();
                break;
        }
        // Returns the superclass result even after handling submit, so the event stays unconsumed
        // from this method's side.
        return super.onOptionsItemSelected(item);
    }

    private void submitInfo() {
        String mName = etName.getText().toString();
        // The nickname is required; an empty name shows a prompt and nothing is saved or sent.
        if (TextUtils.isEmpty(mName)) {
            messageShow("请输入昵称");
        } else {
            HashMap<String, String> map = new HashMap<>();
            String time = tvBirth.getText().toString();
            // The birthday is sent only when it is non-empty, but setBarthday below stores it
            // locally even when it is empty.
            if (!TextUtils.isEmpty(time)) {
                map.put("barthday", time);
            }
            UserEntity.UserInfo info = ShareDataManager.getInstance().getUserInfo();
            // The keys are the form field names sent by uploadFiles. HashMap iteration order is
            // not defined, so the order of the form parts varies.
            map.put("id", info.getId());
            map.put("phone", info.getPhone());
            map.put("userName", mName);
            map.put("tokenId", info.getTokenId());
            info.setBarthday(time);
            // Maps the gender back to "1" or "0", the same coding initViews reads.
            if (rgGender.getCheckedRadioButtonId() == R.id.rb_gender_male) {
                map.put("sex", "1");
                info.setSex("1");
            } else {
                map.put("sex", "0");
                info.setSex("0");
            }
            info.setUserName(mName);
            if (imageUri!=null){
                info.setHeadImage(imageUri.toString());
            }
            // Saves locally before the upload answers, so the stored profile changes even if the
            // server rejects the update.
            ShareDataManager.getInstance().saveObjectToNative("USER_INFO",info);
            // imageUri is a file Uri from takePhoto, so getPath gives the file on external
            // storage. A null imageUri means no image part is sent.
            uploadFiles(imageUri == null?null:new File(imageUri.getPath()), map);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_logout:
                // Logout clears the stored user info and closes the host activity.
                ShareDataManager.getInstance().deleteUserInfo();
                getActivity().finish();
                break;
            case R.id.ll_person_header:
                // The positive button takes a new photo and the negative button picks one from the
                // gallery.
                SimpleDialogUtils.showLeadDialog(getActivity(), "拍照", "相册", new SimpleDialogUtils.OnChooseListener() {
                    @Override
                    public void onPositiveClick() {
                        takePhone();
                    }

                    @Override
                    public void onNagativeClick() {
                        choosePhone();
                    }
                });
                break;
            case R.id.ll_person_password:
                SecondActivity.actionStart(getActivity(), SecondActivity.PAGE_CHANGE_PASSWORD);
                break;
            case R.id.ll_birth:
                onYearMonthDayTimePicker();
                break;
            case R.id.tv_about:
                SecondActivity.actionStart(getActivity(), SecondActivity.PAGE_ABOUT);
                break;
        }
    }

    private void onYearMonthDayTimePicker() {
        DatePicker picker = new DatePicker(getActivity());
        picker.setTopPadding(2);
        picker.setRangeStart(1900, 0, 0);
        Calendar calendar = Calendar.getInstance();
        // The selectable range runs from 1900-01-01 to the end of the current year, with
        // 1991-10-29 selected at first. The listener joins the picker's strings as year-month-day,
        // for example "1991-10-29", which submitInfo later sends as barthday.
        picker.setRangeStart(1900, 1, 1);// 年-月-日
        picker.setRangeEnd(calendar.get(Calendar.YEAR), 12, 31);
        picker.setSelectedItem(1991, 10, 29);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                tvBirth.setText(year + "-" + month + "-" + day);
            }
        });
        picker.show();
    }

    public void takePhone() {
        // Both avatar paths check WRITE_EXTERNAL_STORAGE first. If it is missing, each asks with
        // its own request code and continues in onRequestPermissionsResult; if it is granted, the
        // action starts at once.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_TAKE_PHOTO);
        } else {
            takePhoto();
        }
    }

    public void choosePhone() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_CHOOSE_PHOTO);
        } else {
            choosePhoto();
        }
    }

    void takePhoto() {
        // Creates the folder on external storage when it is absent; the result of mkdir is not
        // checked.
        File path = new File(Environment.getExternalStorageDirectory(),"拍照");
        if (!path.exists()) {
            path.mkdir();
        }
        // The file is named from the current time, such as 1500000000000.jpg, and created in
        // advance. Any failure here is only printed.
        output = new File(path, System.currentTimeMillis()+".jpg");
        try {
            if (output.exists()) {
                output.delete();
            }
            output.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageUri = Uri.fromFile(output);
        // 启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image into output instead of returning a
        // thumbnail in the result intent; the result comes back under REQUEST_CODE_TAKE_PHOTO.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    void choosePhoto() {
        // onActivityResult shows the picked image and copies it into a file that imageUri names,
        // so it is kept and uploaded like a camera shot.
        Intent intent = new Intent(Intent.ACTION_PICK);//为从相册选择图片
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }


    /**
     * 以 multipart 表单上传用户信息，头像文件可为空
     */
    public void uploadFiles(File file, HashMap<String, String> params) {
        // A new service proxy is built from the shared Retrofit instance on every call.
        SeaService seaService = SeaRetrofit.getRetrofit().create(SeaService.class);
        RequestBody body = null;
        if (file != null) {
            body = RequestBody.create(MediaType.parse("image/*"), file);
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        if (body != null)
            builder.addFormDataPart("image", file.getName(), body); //后台接受文件需要的 key
        // Each profile entry becomes a plain text form part after the optional image part.
        for (Map.Entry<String, String> en : params.entrySet()) {
            builder.addFormDataPart(en.getKey(), en.getValue());
        }
        MultipartBody multipartBody = builder.build();
        // The request runs on the io scheduler, and results are delivered on the main thread so
        // onNext can show messages and finish the activity.
        addSubscription(seaService.setUserInfo(multipartBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        messageShow("上传失败");
                    }

                    @Override
                    public void onNext(UserEntity data) {
                        // Success closes the host activity; failure shows the server's repmsg.
                        if (data.isSuccess()) {
                            messageShow("上传成功");
                            getActivity().finish();
                        }else{
                            messageShow(data.getRepmsg());
                        }
                    }
                }));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE: {
                // The gallery result carries the chosen content Uri in data, which is decoded,
                // shown and kept as a file; any failure shows a toast.
                if (resultCode == Activity.RESULT_OK) {
                    //读取相册图片方式
                    try {
                        Uri uri = data.getData();
                        InputStream in = getActivity().getContentResolver().openInputStream(uri);
                        Bitmap bmap = BitmapFactory.decodeStream(in);
                        in.close();
                        imageView.setImageBitmap(bmap);
                        output = new File(getActivity().getFilesDir(), System.currentTimeMillis() + ".jpg");
                        FileOutputStream out = new FileOutputStream(output);
                        bmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.close();
                        imageUri = Uri.fromFile(output);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("tag", e.getMessage());
                        Toast.makeText(getActivity(), "程序崩溃", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.i("liang", "失败");
                }
                break;
            }
            case REQUEST_CODE_TAKE_PHOTO: {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // Decodes from imageUri, which takePhoto set before launching the camera;
                        // the result intent is not read because the image went to EXTRA_OUTPUT.
                        InputStream in = getActivity().getContentResolver().openInputStream(imageUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        imageView.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "程序崩溃", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.i("tag", "失败");
                }
                break;
            }
            case R.id.tv_about:
                SecondActivity.actionStart(getActivity(), SecondActivity.PAGE_ABOUT);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_TAKE_PHOTO) {
            // Only one permission was requested, so grantResults[0] holds its answer. The two
            // request codes differ, so at most one branch runs.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        if (requestCode == PERMISSIONS_REQUEST_CHOOSE_PHOTO) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                choosePhoto();
            } else {
                Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
