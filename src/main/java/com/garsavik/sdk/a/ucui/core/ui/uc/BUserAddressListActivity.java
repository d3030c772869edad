/*
 * Shows the signed-in user's saved addresses and lets them add, edit, delete or choose a default
 * one. initView wires the buttons and a StatusView over the list area, shows its loading state and
 * calls initData. initData posts the base request parameters to the address endpoint and refills
 * the shared list, and setData then binds or refreshes the RecyclerView adapter. Successful delete
 * and set-default replies both call initData again, as does any BUserAddressUpdateMessage posted
 * on EventBus, so every change ends with a fresh fetch of the whole list from the server.
 */
package com.garsavik.sdk.a.ucui.core.ui.uc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.http.BHttpClient;
import com.garsavik.sdk.a.http.client.callback.JsonCallback;
import com.garsavik.sdk.a.http.client.model.Response;
import com.garsavik.sdk.a.http.client.request.PostRequest;
import com.garsavik.sdk.a.http.client.request.base.BaseResponse;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;
import com.garsavik.sdk.a.jssdk.browser.widget.status.StatusView;
import com.garsavik.sdk.a.jssdk.browser.widget.status.StatusViewConvertListener;
import com.garsavik.sdk.a.jssdk.browser.widget.status.ViewHolder;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.manager.blh.constant.BlhConstant;
import com.garsavik.sdk.a.uc.manager.blh.utils.ParamsUtils;
import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.base.BUserBaseActivity;
import com.garsavik.sdk.a.ucui.core.ui.bean.BUserAddressBean;
import com.garsavik.sdk.a.ucui.core.ui.bean.BUserAddressUpdateMessage;
import com.garsavik.sdk.a.ucui.core.ui.dialog.BUserInformDialog;
import com.garsavik.sdk.a.ucui.core.ui.dialog.BUserLoadingDialog;
import com.garsavik.sdk.a.ucui.core.ui.utils.AnimalUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BUserAddressListActivity extends BUserBaseActivity {

    /**
     * Created once in the constructor and refilled in place by initData (clear, then addAll), so
     * the instance handed to the adapter in setData is the one that changes before each
     * notifyDataSetChanged.
     */
    private List<BUserAddressBean> list;

    /**
     * Created lazily by showLoadingDialog and reused afterwards; it stays null until the first
     * set-default request.
     */
    private BUserLoadingDialog loadingDialog;

    private RecyclerView addressRecyclerView;
    private BUserAddressAdapter addressAdapter;
    private TextView newButton;
    private StatusView statusView;

    public BUserAddressListActivity() {
        list = new ArrayList<>();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers messageUserEvent for update messages; it is paired with the unregister in
        // onDestroy, so messages arrive only between creation and destruction.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.buser_activity_address_list;
    }


    @Override
    public void initView() {
        ImageView back_button = findViewById(R.id.iv_back);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addressRecyclerView = findViewById(R.id.address_list);
        newButton = findViewById(R.id.address_new_button);
        addressRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click animation starts first and the edit screen opens 100 ms later through
                // a Handler on the main thread; no extras are passed, so BUserAddressEditActivity
                // gets no "bean" here, unlike the path in editAddress.
                AnimalUtil.rotateViewAnimal(BUserAddressListActivity.this, v, R.anim.buser_zoom_in_out_click);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(BUserAddressListActivity.this, BUserAddressEditActivity.class);
                        startActivity(intent);
                    }
                }, 100);
            }
        });
        // StatusView swaps the address_content area between loading, error, empty and content
        // layouts; the convert listeners below use the ViewHolder they receive to attach click
        // handlers to the retry and empty views of those layouts.
        statusView = StatusView.init(this, R.id.address_content);
        statusView.setLoadingView(R.layout.buser_recyclerview_progress_layout);
        statusView.setErrorView(R.layout.buser_recyclerview_error_layout);
        statusView.setEmptyView(R.layout.buser_address_empty_layout);
        statusView.setOnErrorViewConvertListener(new StatusViewConvertListener() {
            @Override
            public void onConvert(ViewHolder holder) {
                holder.getView(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimalUtil.rotateViewAnimal(BUserAddressListActivity.this, v, R.anim.buser_zoom_in_out_click);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // Retry switches back to the loading layout before refetching, so
                                // the error layout is not left on screen while the new request
                                // runs.
                                statusView.showLoadingView();
                                initData();
                            }
                        }, 100);
                    }
                });
            }
        });
        statusView.setOnEmptyViewConvertListener(new StatusViewConvertListener() {
            @Override
            public void onConvert(ViewHolder holder) {
                holder.getView(R.id.empty).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimalUtil.rotateViewAnimal(BUserAddressListActivity.this, v, R.anim.buser_zoom_in_out_click);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(BUserAddressListActivity.this, BUserAddressEditActivity.class);
                                startActivity(intent);
                            }
                        }, 100);
                    }
                });
            }
        });
        // The loading layout is shown before the first request; initData's success callback later
        // replaces it with the content, empty or error layout.
        statusView.showLoadingView();
        initData();
    }

    private void initData() {
        // With no logged-in user no request is sent: only a login prompt toast appears and the
        // status view keeps whatever layout it had.
        if (BUcSdk.getManager().getUserInfo() == null) {
            BToast.makeTextLong(this, "请先登录");
            return;
        }
        // The body carries only the base request parameters from ParamsUtils, serialized to JSON;
        // no address-specific field is added for the list call.
        Map<String, Object> map = ParamsUtils.getBaseRequestParams(this);
        String jsonString = JsonUtil.toJson(map);

        PostRequest<BaseResponse<List<BUserAddressBean>>> post = BHttpClient.post(BlhConstant.SOCIAL_HOST + "/web/user/getUserAddress");

        post.upJson(jsonString);
        post.execute(new JsonCallback<BaseResponse<List<BUserAddressBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<List<BUserAddressBean>>> listResponse) {
                // Closes a dialog possibly left showing by changeDefaultAddress;
                // dismissLoadingDialog checks for null, so this also works on the first load, when
                // no dialog exists yet.
                dismissLoadingDialog();
                // Only an unsuccessful HTTP response switches to the error layout; a successful
                // reply with a non-zero error code or a null result leaves the status view as it
                // was.
                if (listResponse.isSuccessful()) {
                    BaseResponse<List<BUserAddressBean>> bean = listResponse.body();
                    if (bean != null && bean.getErrorCode() == 0 && bean.getResult() != null) {
                        list.clear();
                        list.addAll(bean.getResult());
                        // Example: a result of three addresses shows the content layout and binds
                        // all three; an empty array clears the list and shows the empty layout
                        // with its add-address button.
                        if (list.size() > 0) {
                            statusView.showContentView();
                            setData();
                        } else {
                            statusView.showEmptyView();
                        }
                    }
                } else {
                    statusView.showErrorView();
                }
            }
        });
    }

    private void setData() {
        // After the first bind the adapter already exists, so later reloads only notify it; the
        // callbacks below route the three row actions to editAddress, deleteAddress and
        // changeDefaultAddress.
        if (addressAdapter != null) {
            addressAdapter.notifyDataSetChanged();
            return;
        }

        addressAdapter = new BUserAddressAdapter(list, new BUserAddressAdapter.OnclickListener() {
            @Override
            public void clickEdit(BUserAddressBean bean) {
                editAddress(bean);
            }

            @Override
            public void clickDelete(BUserAddressBean bean) {
                deleteAddress(bean);
            }

            @Override
            public void clickDefault(BUserAddressBean bean) {
                changeDefaultAddress(bean);
            }
        });
        addressRecyclerView.setAdapter(addressAdapter);
    }

    private void changeDefaultAddress(BUserAddressBean bean) {
        if (BUcSdk.getManager().getUserInfo() == null) {
            BToast.makeTextLong(this, "请先登录");
            return;
        }
        // The loading dialog covers this request and is dismissed in onSuccess before the response
        // is checked.
        showLoadingDialog();
        Map<String, Object> map = ParamsUtils.getBaseRequestParams(this);
        // The address id is the only field added to the base parameters; the reply counts as done
        // only with a zero error code and a non-null result.
        map.put("addressId", bean.getId());

        String jsonString = JsonUtil.toJson(map);
        PostRequest<BaseResponse<BUserAddressBean>> post = BHttpClient.post(BlhConstant.SOCIAL_HOST + "/web/user/updateUserAddressDefault").upJson(jsonString);
        post.execute(new JsonCallback<BaseResponse<BUserAddressBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BUserAddressBean>> bResponse) {
                dismissLoadingDialog();
                if (bResponse.isSuccessful()) {
                    BaseResponse<BUserAddressBean> bean = bResponse.body();
                    // After the toast, initData refetches the whole list, so the new default
                    // appears from server data rather than being changed in the local list.
                    if (bean != null && bean.getErrorCode() == 0 && bean.getResult() != null) {
                        BToast.makeTextLong(BUserAddressListActivity.this, "修改默认地址成功");
                        initData();
                    } else if (bean != null) {
                        BToast.makeTextLong(BUserAddressListActivity.this, bean.getErrorMessage());
                    }
                }
            }
        });
    }

    private void editAddress(BUserAddressBean bean) {
        Bundle bundle = new Bundle();
        // The address goes to the edit screen as a Serializable extra under the key "bean"; the
        // add buttons start the same activity without it.
        bundle.putSerializable("bean", bean);
        Intent intent = new Intent(this, BUserAddressEditActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void deleteAddress(final BUserAddressBean bean) {
        // Nothing is sent until the user confirms in this dialog; confirming posts the base
        // parameters plus addressId to the delete endpoint.
        BUserInformDialog dialog = BUserInformDialog.Builder.setContext(this)
                .setTvContent("确认删除地址吗？")
                .showIvClose()
                .setBtnActive("确定", new BUserInformDialog.ActiveListener() {
                    @Override
                    public void onBtnClick() {
                        Map<String, Object> map = ParamsUtils.getBaseRequestParams(BUserAddressListActivity.this);
                        map.put("addressId", bean.getId());
                        String jsonString = JsonUtil.toJson(map);
                        PostRequest<BaseResponse<String>> post = BHttpClient.post(BlhConstant.SOCIAL_HOST + "/web/user/deleteUserAddress").upJson(jsonString);
                        post.execute(new JsonCallback<BaseResponse<String>>() {
                            @Override
                            public void onSuccess(Response<BaseResponse<String>> sResponse) {
                                // This request shows no loading dialog; a reply with a zero error
                                // code and non-null result toasts the reply's message and reloads
                                // the list through initData.
                                if (sResponse.isSuccessful()) {
                                    BaseResponse<String> bean = sResponse.body();
                                    if (bean != null && bean.getErrorCode() == 0 && bean.getResult() != null) {
                                        BToast.makeTextLong(BUserAddressListActivity.this, bean.getErrorMessage());
                                        initData();
                                    } else if (bean != null) {
                                        BToast.makeTextLong(BUserAddressListActivity.this, bean.getErrorMessage());
                                    }
                                }
                            }
                        });
                    }
                }).create();
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event (repeat count 0) finishes the activity and is consumed;
        // repeats from a held key and all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();//返回上一级
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps EventBus from holding on to, and delivering
        // messages to, a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new BUserLoadingDialog(this);
        }
        // Any instance already showing is dismissed before show, so back-to-back set-default
        // requests reuse one dialog instead of creating another.
        dismissLoadingDialog();
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageUserEvent(BUserAddressUpdateMessage message) {
        initData();
    }
}
