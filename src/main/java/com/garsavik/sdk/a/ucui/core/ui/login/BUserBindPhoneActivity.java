/*
 * Lets a user enter a phone number and an SMS code, then binds that phone through the API
 * component's wxLoginBindPhone, passing along the user-info string from the launching intent.
 * initView first wires the views via dealAction, then reads the source, landPageUrl and
 * userInfoStr extras. Two text watchers set isPhone and isCode, and checkSign enables the bind
 * button only while both are true. A successful bind records analytics, calls
 * UMengService.quitVerifyPage and returns RESULT_OK. The close button and the back key finish
 * without setting a result.
 */
package com.garsavik.sdk.a.ucui.core.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavik.sdk.a.core.analytics.ta.TaAnalytics;
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.uc.api.listener.BLoginListener;
import com.garsavik.sdk.a.uc.api.listener.BSendSmsListener;
import com.garsavik.sdk.a.uc.manager.blh.third.UMengService;
import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.base.BUserBaseActivity;
import com.garsavik.sdk.a.ucui.core.ui.bean.BUserLoginResult;
import com.garsavik.sdk.a.ucui.core.ui.constant.BUserConstant;
import com.garsavik.sdk.a.ucui.core.ui.dialog.BUserLoadingDialog;
import com.garsavik.sdk.a.ucui.core.ui.utils.AnimalUtil;
import com.garsavik.sdk.a.ucui.core.ui.view.TimerTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:展示绑定手机号的界面，并对手机号进行验证码验证
 */
public class BUserBindPhoneActivity extends BUserBaseActivity{
    private ImageView ivClose;
    private EditText etPhoneNumber, etPhoneCode;
    private TimerTextView timerGetCode;
    private TextView bindBtn;
    /**
     * Defaults to 0 when the launching intent has no "source" extra; it is only reported in the
     * success analytics.
     */
    private int source = 0;
    private String landPageUrl, userInfo;
    private BUserLoginResult loginResult;
    /**
     * Set by the two text watchers; both must be true for the bind button to be enabled.
     */
    private boolean isPhone = false, isCode = false;
    private BUserLoadingDialog loadingDialog;

    @Override
    public int getContentView() {
        return R.layout.buser_activity_bind_phone;
    }

    @Override
    public void initView() {
        dealAction();
        // Without an intent the method stops here, so loginResult and loadingDialog stay null and
        // userInfo stays null; the views are already wired because dealAction ran first.
        if (getIntent() == null) return;
        loginResult = new BUserLoginResult();
        loginResult.setRequestId(BUserLoginSession.getRequestId());
        source = getIntent().getIntExtra("source", 0);
        landPageUrl = getIntent().getStringExtra("landPageUrl");
        userInfo =   getIntent().getStringExtra("userInfoStr");
        loadingDialog = new BUserLoadingDialog(this);
    }

    private void dealAction() {
        ivClose = findViewById(R.id.iv_close);
        etPhoneNumber = findViewById(R.id.et_phone_number);
        etPhoneCode = findViewById(R.id.et_phone_code);
        timerGetCode = findViewById(R.id.timer_get_code);
        bindBtn = findViewById(R.id.bind_btn);
        // Starts disabled; checkSign is the only place that turns it on.
        bindBtn.setEnabled(false);
        bindBtn.setOnClickListener(onClickListener);
        timerGetCode.setOnClickListener(onClickListener);
        ivClose.setOnClickListener(onClickListener);

        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Eleven or more characters counts as a full phone number, and focus and keyboard
                // move to the code field.
                if (s.length() >= 11) {
                    isPhone = true;
                    etPhoneCode.setFocusable(true);
                    etPhoneCode.setFocusableInTouchMode(true);
                    etPhoneCode.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(etPhoneCode, 0);
                } else {
                    isPhone = false;
                }
                checkSign();
            }
        });
        etPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Four or more characters count as a code, so "1234" sets isCode while "123"
                // clears it; the characters are not checked for digits.
                if (s.length() >= 4) {
                    isCode = true;
                }else {
                    isCode = false;
                }
                checkSign();
            }
        });
        // Copies this timer's countdown length into the shared static
        // BUserConstant.VERIFY_CODE_EFFECT_TIME, overwriting any value it held before.
        BUserConstant.VERIFY_CODE_EFFECT_TIME = timerGetCode.getMaxTime();
    }

    private void checkSign(){
        // Example: an 11-character phone with a 3-character code leaves the button disabled;
        // adding a fourth code character enables it, and deleting one phone character disables it
        // again.
        bindBtn.setEnabled(isPhone && isCode);
    }

    private void bindPhone(){
        String phone = etPhoneNumber.getText().toString();
        String code = etPhoneCode.getText().toString();
        // Sends the raw text of both fields plus userInfo; success goes on to onLoginSuccess,
        // while failure only shows the error message and leaves the screen open for another try.
        BUcSdk.getManager().getApiComponent().wxLoginBindPhone(phone, code, userInfo, new BLoginListener() {
            @Override
            public void onLoginSuccess(String phone, BUcUser data) {
                BUserBindPhoneActivity.this.onLoginSuccess(data);
            }

            @Override
            public void onLoginFailed(String phone, BUcError error, Map<String, Object> otherData) {
                BToast.makeTextLong(BUserBindPhoneActivity.this, error.getErrorMsg());
            }
        });
    }

    private void getVerifyCode(){
        String phone = etPhoneNumber.getText().toString();
        // Uses the phone field as typed; this request is not gated by isPhone, so a number shorter
        // than 11 characters is still sent.
        BUcSdk.getManager().getApiComponent().sendSms(phone, new BSendSmsListener() {
            @Override
            public void sendSuccess() {
                BToast.makeTextLong(BUserBindPhoneActivity.this, "验证码已发送");
            }

            @Override
            public void sendFailed(BUcError error) {
                timerGetCode.setTime(0);
                BToast.makeTextLong(BUserBindPhoneActivity.this, error.getErrorMsg());
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close) {
                onLoginCancel();
            } else if (v.getId() == R.id.timer_get_code) {
                getVerifyCode();
            } else if (v.getId() == R.id.bind_btn) {
                AnimalUtil.rotateViewAnimal(BUserBindPhoneActivity.this, v, R.anim.buser_zoom_in_out_click);
                // The bind request runs 100 ms after the click so the press animation starts
                // first; each tap posts its own delayed call.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bindPhone();
                    }
                }, 100);
            }
        }
    };

    private void onLoginSuccess(BUcUser ucUser){
        //埋点
        Map<String, Object> map = new HashMap<String, Object>();
        // The event is recorded as "buc_wechat_login" with succ fixed at 1 and the source read
        // from the intent.
        map.put("succ", 1);
        map.put("source", source);
        TaAnalytics.tj("buc_wechat_login", map);
        // Long.parseLong throws NumberFormatException if the cp user id is not a decimal number,
        // which would stop the rest of this method.
        TaAnalytics.login(Long.parseLong(ucUser.getCpUserId()));

        UMengService.getInstance(this).quitVerifyPage();
        Intent intent = new Intent();
        // The result intent carries no extras, so the caller only learns that binding succeeded.
        this.setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * No result is set here, so the caller receives the default RESULT_CANCELED.
     */
    private void onLoginCancel() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key cancels; the event still goes on to the
        // superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onLoginCancel();
        }
        return super.onKeyDown(keyCode, event);
    }
}
