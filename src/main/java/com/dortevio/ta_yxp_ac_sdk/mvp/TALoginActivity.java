/*
 * Runs a sign-in authorization screen that returns the selected user-center account to the
 * activity that started it. onCreate builds a TALoginPresenter, wires the views and, if the
 * network is available, passes the "appId" and "securityKey" intent extras to the presenter. The
 * presenter answers through the view methods, most of which post their UI work to the shared
 * main-thread mHandler. Switching account and activating a user launch implicit user-center
 * actions with request code 1111, and a RESULT_OK from them makes the presenter reload and show
 * the user. The activity finishes with RESULT_OK and a "userInfo" extra only when the returned
 * user has a non-empty third id.
 */
package com.dortevio.ta_yxp_ac_sdk.mvp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortevio.callback.OnAvoidMultiClickListener;
import com.dortevio.entity.NoahUserInfo;
import com.dortevio.ta_yxp_ac_sdk.R;
import com.dortevio.ta_yxp_ac_sdk.TALoginContract;
import com.dortevio.util.BitmapUtil;
import com.garsavik.sdk.a.http.status.core.BNetworkUtil;
import com.garsavik.sdk.a.log.BLog;
import com.dortevio.widget.LoadingDialog;

public class TALoginActivity
  extends Activity
  implements TALoginContract.ITALoginView<TALoginContract.ITALoginPresenter>
{
  private final String TAG = getClass().getSimpleName();
  
  private RelativeLayout ta_login_rl;
  private ImageView ta_icon_igv;
  private TextView ta_exch_ac_tv;
  private TextView ta_username_tv;
  private ImageView user_avatar_igv;
  /**
   * Starts true. showToastPhoneIsNull clears it, and the avatar thread in showYXPUser sets it
   * back. While it is false, tapping login repeats the phone toast instead of calling
   * authoredLogin.
   */
  private boolean isNeedFetchData = true;
  private Button ta_cancel_btn;
  private Button ta_login_btn;
  private Bitmap appIconBit;
  private Bitmap headBit;
  private TextView ta_err_tip_tv;
  private TALoginContract.ITALoginPresenter loginPresenter;
  /**
   * One listener serves three views and dispatches by view id. Clicks on any other view fall
   * through and do nothing.
   */
  private OnAvoidMultiClickListener avoidMultiClickListener = new OnAvoidMultiClickListener()
  {
    @Override
    public void onAvoidMultiClick(View v) {
      if (v.getId() == R.id.ta_exch_ac_tv) {
        TALoginActivity.this.exchAccount();
      } else if (v.getId() == R.id.ta_cancel_btn) {
        // Cancel returns RESULT_CANCELED with no data intent.
        TALoginActivity.this.setResult(RESULT_CANCELED);
        TALoginActivity.this.finish();
      } else if (v.getId() == R.id.ta_login_btn) {
        if (TALoginActivity.this.isNeedFetchData) {
          TALoginActivity.this.loginPresenter.authoredLogin();
        } else {
          TALoginActivity.this.showToastPhoneIsNull();
        }
      }
    }
  };
  protected LoadingDialog mLoadingDialog;
  /**
   * This handler is static and bound to the main looper, so a Runnable posted from any thread runs
   * on the UI thread. Every instance shares it.
   */
  protected static Handler mHandler = new Handler(
    Looper.getMainLooper());
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    this.loginPresenter = new TALoginPresenter(this);
    setContentView(R.layout.activity_talogin);
    
    initViews();
    
    // With no network, only the toast is shown and the presenter is never asked to detect the
    // environment.
    if (!BNetworkUtil.isNetworkAvailable(this)) {
      showErrTip("网络连接失败，检查一下网络吧");
      return;
    }
    detecLoginEnv();
  }
  
  private void initViews()
  {
    this.ta_login_rl = ((RelativeLayout)findViewById(R.id.ta_login_rl));
    this.ta_icon_igv = ((ImageView)findViewById(R.id.ta_icon_igv));
    this.user_avatar_igv = ((ImageView)findViewById(R.id.user_avatar_igv));
    this.ta_exch_ac_tv = ((TextView)findViewById(R.id.ta_exch_ac_tv));
    this.ta_exch_ac_tv.setOnClickListener(this.avoidMultiClickListener);
    this.ta_username_tv = ((TextView)findViewById(R.id.ta_username_tv));
    
    this.ta_cancel_btn = ((Button)findViewById(R.id.ta_cancel_btn));
    this.ta_cancel_btn.setOnClickListener(this.avoidMultiClickListener);
    this.ta_login_btn = ((Button)findViewById(R.id.ta_login_btn));
    this.ta_login_btn.setOnClickListener(this.avoidMultiClickListener);
    
    this.ta_err_tip_tv = ((TextView)findViewById(R.id.ta_err_tip_tv));
  }
  
  @Override
  protected void onStop()
  {
    // Dismisses the loading dialog whenever the activity leaves the foreground, for example when a
    // user-center screen opens. Because the field is also cleared, the next showLoadingAnim builds
    // a fresh dialog.
    hideLoadingAnim();
    super.onStop();
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    
    // These bitmaps are the rounded copies made in showTAIcon and showYXPUser. Either one stays
    // null if its callback never produced it.
    if (this.appIconBit != null) {
      this.appIconBit.recycle();
    }
    if (this.headBit != null) {
      this.headBit.recycle();
    }
  }
  
  private void detecLoginEnv()
  {
    Intent intent = getIntent();
    // The extras are forwarded as they are, so either may be null if the caller omitted it.
    if (intent != null) {
      String appId = intent.getStringExtra("appId");
      String securityKey = intent.getStringExtra("securityKey");
      this.loginPresenter.detecLoginEnv(appId, securityKey);
    }
  }
  
  @Override
  public void showLoadingAnim(String msg)
  {
    // Only one dialog exists at a time. While it is showing, later calls are ignored, including a
    // new msg.
    if ((this.mLoadingDialog == null) || (!this.mLoadingDialog.isShowing())) {
      this.mLoadingDialog = new LoadingDialog(this);
      this.mLoadingDialog.setIsShow(true);
      this.mLoadingDialog.setCanceledOnTouchOutside(true);
      this.mLoadingDialog.setLoadingText(msg);
      this.mLoadingDialog.show();
    }
  }
  
  @Override
  public void hideLoadingAnim() {
    if (this.mLoadingDialog != null) {
      if (this.mLoadingDialog.isShowing()) {
        this.mLoadingDialog.dismiss();
      }
      this.mLoadingDialog = null;
    }
  }
  
  @Override
  public void showTAIcon(final Drawable drawable)
  {
    mHandler.post(new Runnable()
    {
      @Override
      public void run() {
        // A null drawable skips the icon but still reveals the login panel below.
        if (drawable != null) {
          Bitmap bitmap = BitmapUtil.drawableToBitmap(drawable);
          // The drawable is converted to a bitmap and rounded at its own width and height, with 18
          // as the corner argument. Only the rounded copy is kept, so the intermediate bitmap is
          // recycled right away.
          TALoginActivity.this.appIconBit = BitmapUtil.getRoundRectBitmap(bitmap, 
            bitmap.getWidth(), bitmap.getHeight(), 18);
          
          bitmap.recycle();
          TALoginActivity.this.ta_icon_igv.setImageBitmap(TALoginActivity.this.appIconBit);
        }
        TALoginActivity.this.ta_login_rl.setVisibility(View.VISIBLE);
      }
    });
  }
  
  @Override
  public void showYXPUser(final NoahUserInfo userInfo)
  {
    if (userInfo != null)
    {
      // Loading the avatar may be slow, so it runs off the main thread
      new Thread()
      {
        @Override
        public void run() {
          TALoginActivity.this.isNeedFetchData = true;
          final Bitmap bitmap = userInfo.getUserHead();
          // The avatar and name are shown only when both a head bitmap and a non-empty user name
          // exist. Otherwise the views keep their layout defaults.
          if (bitmap != null) {
            if (!TextUtils.isEmpty(userInfo.getUserName())) {
              TALoginActivity.mHandler.post(new Runnable()
              {
                @Override
                public void run() {
                  // The rounded copy is stored in headBit so onDestroy can recycle it. The source
                  // bitmap is recycled once the copy exists.
                  TALoginActivity.this.headBit = BitmapUtil.getRoundBitmap(bitmap);
                  
                  bitmap.recycle();
                  TALoginActivity.this.user_avatar_igv.setImageBitmap(TALoginActivity.this.headBit);
                  TALoginActivity.this.ta_username_tv.setText(userInfo.getUserName());
                }
              });
            }
          }
        }
      }
      .start();
    }
  }
  
  @Override
  public void authorizationFinished(final NoahUserInfo userInfo, final String err)
  {
    // The presenter calls this from a network thread; the toast and finish run on the main thread.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      mHandler.post(new Runnable()
      {
        @Override
        public void run() {
          TALoginActivity.this.authorizationFinished(userInfo, err);
        }
      });
      return;
    }
    // A null user or an empty third id counts as failure. The activity then finishes without
    // calling setResult, so the caller receives the default RESULT_CANCELED.
    if ((userInfo == null) || (TextUtils.isEmpty(userInfo.getThirdId())))
    {
      showErrTip("授权登录失败");
      finish();
    }
    else
    {
      Intent intent = new Intent().putExtra("userInfo", userInfo);
      setResult(RESULT_OK, intent);
      finish();
    }
  }
  
  @Override
  public void showToastPhoneIsNull()
  {
    mHandler.post(new Runnable()
    {
      @Override
      public void run() {
        // The flag is cleared on the main thread, so from then on every login tap shows this toast
        // again.
        TALoginActivity.this.isNeedFetchData = false;
        Toast.makeText(TALoginActivity.this, "登录失败，请用手机号登录优学派用户中心再授权", 
          Toast.LENGTH_LONG).show();
      }
    });
  }
  
  @Override
  public void showError(final String err)
  {
    mHandler.post(new Runnable()
    {
      @Override
      public void run() {
        TALoginActivity.this.hideLoadingAnim();
        String tip = "";
        // Each known error code maps to its own toast, and "not_login" also opens the activation
        // screen. "param_err" and any unknown code log the raw code. Every branch, unknown codes
        // included, ends by finishing the activity.
        if ("no_usercenter".equals(err)) {
          tip = "没有安装YXP用户中心";
          TALoginActivity.this.showErrTip(tip);
        } else if ("not_login".equals(err)) {
          tip = "激活用户";
          TALoginActivity.this.showErrTip(tip);
          TALoginActivity.this.activateUser();
        } else if ("not_authorized".equals(err)) {
          tip = "暂无权限使用优学派账户登录";
          TALoginActivity.this.showErrTip(tip);
        } else if ("param_err".equals(err)) {
          tip = "系统错误";
          TALoginActivity.this.showErrTip(tip);
          BLog.e(TALoginActivity.this.TAG, err);
        } else {
          tip = "系统错误";
          TALoginActivity.this.showErrTip(tip);
          BLog.e(TALoginActivity.this.TAG, err);
        }
        
        TALoginActivity.this.finish();
      }
    });
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // 1111 is the request code used for the user center login/activation screens
    if (requestCode == 1111) {
      // Result codes other than RESULT_OK and RESULT_CANCELED are ignored.
      switch (resultCode) {
      case RESULT_OK: 
        this.loginPresenter.getNoahUserInfoAndShow();
        break;
      case RESULT_CANCELED: 
        BLog.e(this.TAG, "取消登录");
        break;
      }
    }
  }
  
  @Override
  public void showNeedLoginDialog()
  {
    mHandler.post(new Runnable()
    {
      @Override
      public void run() {
        TALoginActivity.this.noticeUserToLogin(TALoginActivity.this);
      }
    });
  }
  
  /**
   * creatTouristDialog already shows the dialog it builds, so the check here only shows a dialog
   * that is not yet visible. The dialog is returned to the caller.
   */
  public Dialog noticeUserToLogin(Context context)
  {
    Dialog dlg = creatTouristDialog(context);
    if ((dlg != null) && (!dlg.isShowing())) dlg.show();
    return dlg;
  }
  
  private Dialog creatTouristDialog(Context context)
  {
    final AlertDialog dlg = new AlertDialog.Builder(context).create();
    dlg.setCanceledOnTouchOutside(false);
    // The dialog must be shown before its window content is replaced. An AlertDialog installs its
    // own content when first shown, and that would overwrite a view set earlier.
    dlg.show();
    Window window = dlg.getWindow();
  
    window.setContentView(R.layout.dlg_tourist_item);
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = window.getAttributes();
    window.setAttributes(lp);
    
    TextView messageTxt = (TextView) window.findViewById(R.id.tv_message);
    // One variable is reused for all three buttons; each listener captures dlg, not the button.
    // Close reports failure and finishes, login opens account switching, and register opens
    // activation. Every button cancels the dialog after acting.
    Button generalBtn = (Button) window.findViewById(R.id.close_btn);
    generalBtn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v) {
        TALoginActivity.this.showErrTip("授权登录失败");
        TALoginActivity.this.finish();
        dlg.cancel();
      }
    });
    generalBtn = (Button) window.findViewById(R.id.btn_login);
    generalBtn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v) {
        TALoginActivity.this.exchAccount();
        dlg.cancel();
      }
    });
    generalBtn = (Button) window.findViewById(R.id.btn_register);
    generalBtn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v) {
        TALoginActivity.this.activateUser();
        dlg.cancel();
      }
    });
    // With the dialog not cancelable and outside touches off, Back and outside taps are ignored.
    // The three buttons are the only way to close it.
    dlg.setCancelable(false);
    return dlg;
  }
  
  private void exchAccount() {
    Intent intent = new Intent();
    // Both user-center actions are implicit intents sent with request code 1111, so their results
    // return through onActivityResult. startActivityForResult throws ActivityNotFoundException if
    // nothing handles the action.
    intent.setAction("com.dortevio.pinfo.ACTION_LOGIN");
    startActivityForResult(intent, 1111);
  }
  
  private void activateUser() {
    Intent intent = new Intent();
    intent.setAction("com.dortevio.pinfo.ACTION_MANAGERUSER");
    // Activation sends the extra "_id" with the value 1.
    intent.putExtra("_id", 1);
    startActivityForResult(intent, 1111);
  }
  
  private void showErrTip(String tip) {
    Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
  }
}
