/*
 * Lets the user create a shipping address, or edit one passed in the launch intent, and sends it
 * to the server. initView fills the form from the intent bean, asks for location permission and
 * builds three nested region lists from the city.json asset. A picker built on first use indexes
 * those lists to set province, city and area together with the shown region text. With location
 * permission granted, a location reply can set province and city while no region is shown. Saving
 * validates the form, posts an add or an update depending on whether bean was given, and on full
 * success broadcasts a BUserAddressUpdateMessage over EventBus and closes.
 */
package com.garsavik.sdk.a.ucui.core.ui.uc;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.core.util.CommonUtil;
import com.garsavik.sdk.a.http.BHttpClient;
import com.garsavik.sdk.a.http.client.callback.JsonCallback;
import com.garsavik.sdk.a.http.client.model.Response;
import com.garsavik.sdk.a.http.client.request.PostRequest;
import com.garsavik.sdk.a.http.client.request.base.BaseResponse;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.manager.blh.constant.BlhConstant;
import com.garsavik.sdk.a.uc.manager.blh.utils.ParamsUtils;
import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.base.BUserBaseActivity;
import com.garsavik.sdk.a.ucui.core.ui.bean.BUserAddressBean;
import com.garsavik.sdk.a.ucui.core.ui.bean.BUserAddressUpdateMessage;
import com.garsavik.sdk.a.ucui.core.ui.bean.BUserChinaCityBean;
import com.garsavik.sdk.a.ucui.core.ui.dialog.BUserLoadingDialog;
import com.garsavik.sdk.a.ucui.core.ui.utils.AnimalUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassPath: [com.garsavik.sdk.a.ucui.core.ui.uc.BUserAddressEditActivity]
 * @Description: [新建/编辑收货地址界面]
 */
public class BUserAddressEditActivity extends BUserBaseActivity implements View.OnClickListener{

    private ImageView backImg;
    private EditText nameEdit;
    private EditText phoneEdit;
    /**
     * Read-only region display despite the name: only the intent bean and the picker write its
     * text, and saveAddress checks this text rather than the three region fields.
     */
    private TextView addressEdit;
    private EditText detailsEdit;
    private LinearLayout addressLinear;
    private TextView saveButton;

    /**
     * Address being edited; null means create mode, and saveAddress chooses between newAddress and
     * editAddress by this field alone.
     */
    private BUserAddressBean bean;

    // 省市区地址数据
    private List<String> provinceList = new ArrayList<>();
    /**
     * cityList.get(p) holds the distinct cities of provinceList.get(p), and areaList.get(p).get(c)
     * holds the districts of that city, so all three lists share the picker's option indices.
     */
    private List<List<String>> cityList = new ArrayList<>();
    private List<List<List<String>>> areaList = new ArrayList<>();
    /**
     * Region values actually sent to the server, kept apart from the display text; set from the
     * intent bean, the picker, or the location reply.
     */
    private String province, city, area;
    /**
     * Built on first show and reused, so it keeps the option data as the lists stood at that
     * moment.
     */
    private OptionsPickerView pvOptions;
    /**
     * Every entry must already be granted before the location request is made; otherwise all are
     * requested under code 10001.
     */
    private final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};

    private BUserLoadingDialog loadingDialog;

    @Override
    protected int getContentView() {
        return R.layout.buser_activity_address_edit;
    }

    @Override
    public void initView() {
        backImg = findViewById(R.id.iv_back);
        nameEdit = findViewById(R.id.address_name_edit);
        phoneEdit = findViewById(R.id.address_phone_edit);
        addressEdit = findViewById(R.id.address_address_edit);
        detailsEdit = findViewById(R.id.address_details_edit);
        addressLinear = findViewById(R.id.address_address_linear);
        saveButton = findViewById(R.id.address_save_button);
        backImg.setOnClickListener(this);
        addressLinear.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Extras mean edit mode: the bean under "bean" fills the form, and its region parts are
        // shown joined with no separator, so "A", "B" and "C" show as "ABC".
        Bundle bundle = getIntent() == null ? null : getIntent().getExtras();
        if (bundle != null) {
            bean = (BUserAddressBean) bundle.getSerializable("bean");
            nameEdit.setText(bean.getConsignee());
            phoneEdit.setText(bean.getPhone());
            addressEdit.setText(bean.getProvince() + bean.getCity() + bean.getDistrict());
            detailsEdit.setText(bean.getAddress());
            province = bean.getProvince();
            city = bean.getCity();
            area = bean.getDistrict();
        }

        requestLocationPermission();
        initCityData();
    }

    private void initCityData() {
        // An unreadable asset comes back as an empty string; that or a null parse result returns
        // here with all three lists empty, so the picker has no options.
        String cityJsonData = getJson("city.json", this);
        if (TextUtils.isEmpty(cityJsonData)) {
            return;
        }
        List<BUserChinaCityBean> beanList = JSONObject.parseArray(cityJsonData, BUserChinaCityBean.class);
        if (beanList == null) {
            return;
        }
        // First pass, which assumes rows grouped by province: arr gathers the current province's
        // distinct cities, and a new province makes provinceList two longer than cityList, which
        // flushes arr. Rows (A,a1),(A,a1),(A,a2),(B,b1) grow arr to [a1,a2]; B flushes it and
        // restarts arr as [b1], and the last row flushes that, giving [[a1,a2],[b1]].
        List<String> arr = new ArrayList<>();
        for (int i = 0; i < beanList.size(); i++) {
            if (!provinceList.contains(beanList.get(i).getProvinceName())) {
                provinceList.add(beanList.get(i).getProvinceName());
            }
            if (provinceList.size() == (cityList.size() + 1) && !arr.contains(beanList.get(i).getCityName())) {
                arr.add(beanList.get(i).getCityName());
            }
            if (provinceList.size() == (cityList.size() + 2)) {
                cityList.add(new ArrayList<>(arr));
                arr.clear();
                arr.add(beanList.get(i).getCityName());
            }
            if (i + 1 == beanList.size()) {
                cityList.add(new ArrayList<>(arr));
            }
        }

        // Second pass walks adjacent row pairs, adding the earlier row's district to the open
        // district bucket; a city change within a province closes that bucket, and a province
        // change also closes the province's city buckets into areaList. Rows
        // (A,a1,x),(A,a1,y),(A,a2,z),(B,b1,w) yield [[[x,y],[z]],[[w]]]. Province names are
        // compared ignoring case here, city names exactly.
        List<List<String>> areaLists = new ArrayList<>();
        List<String> areaList2 = new ArrayList<>();
        for (int i = 1; i < beanList.size(); i++) {
            BUserChinaCityBean cityBean1 = beanList.get(i - 1);
            BUserChinaCityBean cityBean2 = beanList.get(i);

            areaList2.add(cityBean1.getAreaName());
            if (cityBean1.getProvinceName().equalsIgnoreCase(cityBean2.getProvinceName())) {
                if (!cityBean1.getCityName().equals(cityBean2.getCityName())) {
                    areaLists.add(new ArrayList<>(areaList2));
                    areaList2.clear();
                }
            } else {
                areaLists.add(new ArrayList<>(areaList2));
                areaList2.clear();
                areaList.add(new ArrayList<>(areaLists));
                areaLists.clear();
            }

            // On the last pair the final row's district is not yet placed. The buckets above are
            // already closed on a change of city or province, so it goes into the open bucket,
            // which is then closed with its province.
            if (i + 1 == beanList.size()) {
                areaList2.add(cityBean2.getAreaName());
                areaLists.add(new ArrayList<>(areaList2));
                areaList2.clear();
                areaList.add(new ArrayList<>(areaLists));
            }
        }
    }

    // 授权获取定位功能
    private void requestLocationPermission() {
        // Location is fetched at once only when every listed permission is already granted;
        // otherwise the system dialog is shown and onRequestPermissionsResult takes over.
        boolean locationFlag = true;
        for (String permissionName : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permissionName) != PackageManager.PERMISSION_GRANTED) {
                locationFlag = false;
                break;
            }
        }
        if (locationFlag) {
            getLocInfo();
        } else {
            ActivityCompat.requestPermissions(this, permissions, 10001);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes and an empty result array, which the platform returns when the
        // request is cancelled, are ignored; a single denied permission also skips the location
        // request.
        if (requestCode != 10001 || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        getLocInfo();
    }

    // 获取用户地址
    private void getLocInfo() {
        // An empty parameter map is posted; a failed, rejected or empty reply changes nothing.
        Map<String, Object> params = new HashMap<>();
        String jsonParams = JsonUtil.toJson(params);
        String url = BlhConstant.SOCIAL_HOST + "/web/LocInfo";
        PostRequest postRequest = BHttpClient.post(url);
        postRequest.upJson(jsonParams);
        postRequest.execute(new JsonCallback<BaseResponse<BUserAddressBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BUserAddressBean>> response) {
                if (response.isSuccessful()) {
                    // Only province and city are replaced; area and the shown address text stay as
                    // they were. The reply is applied only while no region is shown, so values
                    // taken from bean or the picker are kept.
                    BaseResponse<BUserAddressBean> baseResponse = response.body();
                    if (baseResponse != null && baseResponse.getErrorCode() == 0 && baseResponse.getResult() != null
                            && TextUtils.isEmpty(addressEdit.getText())) {
                        // This local shadows the field bean, so the reply never switches the
                        // screen between create and edit mode.
                        BUserAddressBean bean = baseResponse.getResult();
                        province = bean.getProvince();
                        city = bean.getCity();
                    }
                }
            }
        });
    }

    private void showAddressPicker() {
        if (pvOptions == null) {
            // A selection indexes the three parallel lists with the same option indices, so
            // province, city and area change together and the display text is rewritten.
            pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    province = provinceList.get(options1);
                    city = cityList.get(options1).get(options2);
                    area = areaList.get(options1).get(options2).get(options3);
                    addressEdit.setText(province + city + area);
                }
            }).setContentTextSize(18)
                    .setLabels("", "", "")
                    .isCenterLabel(false)
                    .setCyclic(false, false, false)
                    .setSelectOptions(0, 0, 0)
                    .setOutSideCancelable(false)
                    .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                    .isDialog(false)
                    .build();
            // Data is attached once, at creation; the picker opens at the first entries rather
            // than the current region, sits inside the content view, and outside taps do not
            // dismiss it.
            pvOptions.setPicker(provinceList, cityList, areaList);
        }

        // The keyboard is closed first so soft input from a focused field does not stay open over
        // the picker.
        hideKeyboard(addressEdit);
        pvOptions.show();
    }

    public void hideKeyboard(View view) {
        // Uses the given view's window token, so any view in the same window closes the soft input
        // shown for that window.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void saveAddress() {
        // Checks run in order name, phone, region, details; the first failure shows its toast and
        // stops, and the region check uses the shown text, which only the intent bean or the
        // picker fill.
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            BToast.makeTextLong(this, "收货人不能为空！");
            return;
        }
        if (!CommonUtil.isPhoneNumber(phoneEdit.getText().toString().trim())) {
            BToast.makeTextLong(this, "联系方式不正确！");
            return;
        }
        if (TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
            BToast.makeTextLong(this, "所在地区不能为空！");
            return;
        }
        if (TextUtils.isEmpty(detailsEdit.getText().toString().trim())) {
            BToast.makeTextLong(this, "详细地址不能为空！");
            return;
        }

        if (bean == null) {
            newAddress();
        } else {
            editAddress();
        }
    }

    private void newAddress() {
        // Without a logged-in user nothing is sent and no loading dialog appears.
        if (BUcSdk.getManager().getUserInfo() == null) {
            BToast.makeTextLong(this, "请先登录");
            return;
        }

        String consignee = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String address = detailsEdit.getText().toString().trim();

        showLoadingDialog();
        // Base request params from ParamsUtils are extended with the form and region fields;
        // district carries the area field.
        Map<String, Object> params = ParamsUtils.getBaseRequestParams(this);
        params.put("consignee", consignee);
        params.put("phone", phone);
        params.put("province", province);
        params.put("city", city);
        params.put("district", area);
        params.put("address", address);
        String jsonParams = JsonUtil.toJson(params);
        String url = BlhConstant.SOCIAL_HOST + "/web/user/addUserAddress";
        PostRequest postRequest = BHttpClient.post(url);
        postRequest.upJson(jsonParams);
        postRequest.execute(new JsonCallback<BaseResponse<List<BUserAddressBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<List<BUserAddressBean>>> response) {
                dismissLoadingDialog();
                // An unsuccessful response shows the failure toast; a successful one with a
                // nonzero error code or a null result just closes the dialog and keeps the screen
                // open. Only full success notifies listeners with "new" and finishes.
                if (response.isSuccessful()) {
                    BaseResponse<List<BUserAddressBean>> baseResponse = response.body();
                    if (baseResponse != null && baseResponse.getErrorCode() == 0 && baseResponse.getResult() != null) {
                        BToast.makeTextLong(BUserAddressEditActivity.this, "新建成功");
                        EventBus.getDefault().post(new BUserAddressUpdateMessage("new"));
                        finish();
                    }
                } else {
                    BToast.makeTextLong(BUserAddressEditActivity.this, "新建失败");
                }
            }
        });
    }

    private void editAddress() {
        // Same login guard and request as newAddress, but sent to the update endpoint with the
        // edited address id.
        if (BUcSdk.getManager().getUserInfo() == null) {
            BToast.makeTextLong(this, "请先登录");
            return;
        }

        String consignee = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String address = detailsEdit.getText().toString().trim();

        showLoadingDialog();
        Map<String, Object> params = ParamsUtils.getBaseRequestParams(this);
        params.put("consignee", consignee);
        params.put("phone", phone);
        params.put("province", province);
        params.put("city", city);
        params.put("district", area);
        params.put("address", address);
        // The update is keyed by the id of the bean passed in, while every other value comes from
        // the form and region fields.
        params.put("addressId", bean.getId());
        String jsonParams = JsonUtil.toJson(params);
        String url = BlhConstant.SOCIAL_HOST + "/web/user/updateUserAddress";
        PostRequest postRequest = BHttpClient.post(url);
        postRequest.upJson(jsonParams);
        postRequest.execute(new JsonCallback<BaseResponse<BUserAddressBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BUserAddressBean>> response) {
                dismissLoadingDialog();
                // Same outcomes as the create callback, except that listeners receive "update".
                if (response.isSuccessful()) {
                    BaseResponse<BUserAddressBean> baseResponse = response.body();
                    if (baseResponse != null && baseResponse.getErrorCode() == 0 && baseResponse.getResult() != null) {
                        BToast.makeTextLong(BUserAddressEditActivity.this, "编辑成功");
                        EventBus.getDefault().post(new BUserAddressUpdateMessage("update"));
                        finish();
                    }
                } else {
                    BToast.makeTextLong(BUserAddressEditActivity.this, "编辑失败");
                }
            }
        });
    }

    /**
     * 取在assets文件下的json文件
     */
    public static String getJson(String fileName, Context context) {
        // Lines are appended without their line breaks, so the result is the file's content on one
        // line; the reader uses the platform default charset and is closed by try-with-resources.
        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器
        AssetManager assetManager = context.getAssets();
        //使用IO流读取json文件内容
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An empty string marks a missing or unreadable asset, which initCityData treats as no
            // data.
            return "";
        }
        return stringBuilder.toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.address_address_linear) {
            showAddressPicker();
        } else if (id == R.id.address_save_button) {
            // The click animation starts first, and saveAddress runs 100 ms later on the looper of
            // the click thread, the UI thread.
            AnimalUtil.rotateViewAnimal(BUserAddressEditActivity.this, v, R.anim.buser_zoom_in_out_click);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveAddress();
                }
            }, 100);
        }
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new BUserLoadingDialog(this);
        }
        // The dialog is created once and reused; dismissing before showing means repeated calls
        // leave it shown just once.
        dismissLoadingDialog();
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
