/*
 * Shows a centered paywall dialog that an outside touch cannot close; its label, pay button, tips
 * and title come from AppConfig. Builder runs from the constructor and picks images and text by
 * user system and by category id. refreshViewByUser then adjusts the pay button and tips for the
 * isAligenieUserSystem case, and it runs again on every show so the dialog reflects the current
 * user state each time it appears. onCreate sizes the window from the screen. The pay button hands
 * control to the CashierBlockListener when one is set and only dismisses the dialog otherwise.
 */
package com.garsavik.sdk.a.course.core.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavik.aic.common.AppConfig;
import com.garsavik.aic.common.constant.UserInfoConstant;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.course.core.base.BCourseBaseDialog;
import com.garsavik.sdk.a.course.core.utils.BCourseScreenUtils;
import com.garsavik.sdk.a.uc.BUcSdk;

public class BCourseCashierBlockDialog extends BCourseBaseDialog {

    private ImageView ivCenter;
    private ImageView ivLabel;
    private ImageView ivPay;
    private ImageView ivCancel;
    private TextView tvTitle;
    private TextView tvTips;
    private CashierBlockListener cashierBlockListener;

    public BCourseCashierBlockDialog(@NonNull Activity activity) {
        super(activity);
        Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        // A color of 0 is fully transparent, so only the layout's own shapes are visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int screenWidth = BCourseScreenUtils.getScreenWidth(mActivity);
        int screenHeight = BCourseScreenUtils.getScreenHeight(mActivity);
        int marginSize;
        // Landscape screens use a wider side margin. For a 1920x1080 screen the margin is 412, the
        // width is 1920 - 824 = 1096 and the default height is 1096 * 674 / 1096 = 674. For a
        // portrait 1080x1920 screen the margin is 108, which gives a width of 864 and a height of
        // 531.
        if (screenWidth > screenHeight) {
            marginSize = (int) (screenWidth * 0.215);
        }else {
            marginSize = (int) (screenWidth * 0.100);
        }
        // These two user systems use a taller box whose height is 90% of the width, so a width of
        // 1096 gives a height of 986.
        if (AppConfig.INSTANCE.isAligenieUserSystem() || AppConfig.INSTANCE.isXdUserSystem()) {
            params.width = screenWidth - marginSize * 2;
            params.height = (int) (params.width * 0.90);
        }else {
            params.width = screenWidth - marginSize * 2;
            params.height = (int) (params.width * 674f / 1096f);
        }

        getWindow().setAttributes(params);
    }

    private void Builder() {
        View view = View.inflate(getContext(), R.layout.dialog_cashier_block, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        ivLabel = (ImageView) view.findViewById(R.id.iv_label);
        ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);
        ivCenter = (ImageView) view.findViewById(R.id.iv_center);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTips = (TextView) view.findViewById(R.id.tv_tips);
        ivPay = (ImageView) view.findViewById(R.id.iv_pay);
        // The else branch sets the XD images and tips directly and gets no later change, because
        // refreshViewByUser acts only when isAligenieUserSystem is true.
        if (AppConfig.INSTANCE.isAligenieUserSystem()) {
            ivLabel.setImageResource(R.mipmap.bc_icon_aligenie_vip);
            refreshViewByUser();
        }else {
            ivLabel.setImageResource(R.mipmap.bc_icon_xd_vip);
            ivPay.setImageResource(R.mipmap.bc_btn_xd_pay);
            tvTips.setText("开通会员解锁所有课程内容");
        }
        // Each listed category id sets its own title and center image; an id that is not listed
        // keeps whatever the layout defines.
        if (AppConfig.INSTANCE.getCateId().equals("5")) {
            tvTitle.setText("星星兔拼音");
            ivCenter.setImageResource(R.mipmap.bc_icon_pay_center_py);
        }else if (AppConfig.INSTANCE.getCateId().equals("3")) {
            tvTitle.setText("星星兔识字");
            ivCenter.setImageResource(R.mipmap.bc_icon_pay_center_hz);
        }else if (AppConfig.INSTANCE.getCateId().equals("1")) {
            tvTitle.setText("星星兔英语启蒙");
            ivCenter.setImageResource(R.mipmap.bc_icon_pay_center_phonics);
        }else if (AppConfig.INSTANCE.getCateId().equals("4")) {
            tvTitle.setText("星星兔逻辑思维");
            ivCenter.setImageResource(R.mipmap.bc_icon_pay_center_math);
        }else if (AppConfig.INSTANCE.getCateId().equals("6")) {
            tvTitle.setText("形状与颜色");
            ivCenter.setImageResource(R.mipmap.bc_icon_pay_center_shape);
        }else if (AppConfig.INSTANCE.getCateId().equals("10")) {
            tvTitle.setText("星星兔拼图");
            ivCenter.setImageResource(R.mipmap.bc_icon_pay_center_puzzle);
        }else if (AppConfig.INSTANCE.getCateId().equals("8")) {
            tvTitle.setText("星星兔小镇");
            ivCenter.setImageResource(R.mipmap.bc_icon_pay_center_town);
        }
        // With a listener set, the dialog stays open and the listener decides what happens next;
        // without one, the button just closes the dialog.
        ivPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cashierBlockListener != null) {
                    cashierBlockListener.onClickBtn();
                }else {
                    dismiss();
                }
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * The early return covers a call made before Builder has found the pay button. When the VIP
     * constant equals "vip", a renew button with empty tips is shown. Otherwise the user's env
     * type chooses between a pay button with unlock tips and a logout button whose tips say only
     * that system's membership can be bought on this device.
     */
    private void refreshViewByUser() {
        if (ivPay == null)  return;
        if (AppConfig.INSTANCE.isAligenieUserSystem()) {
            if (UserInfoConstant.ALIGENIE_VIP.equals("vip")) {
                ivPay.setImageResource(R.mipmap.bc_btn_aligenie_renew);
                tvTips.setText("");
            } else {
                if (BUcSdk.getManager().getUserInfo().getEnvType().equals("aligenie_os")) {
                    ivPay.setImageResource(R.mipmap.bc_btn_aligenie_pay);
                    tvTips.setText("开通会员解锁所有课程内容");
                } else {
                    ivPay.setImageResource(R.mipmap.bc_btn_aligenie_logout);
                    tvTips.setText("付费内容需购买会员才可使用。该设备仅支持购买天猫精灵会员。如需购买天猫精灵会员，请先退出星星兔账号。");
                }

            }
        }
    }

    /**
     * super.show runs first so the window exists, and then the pay button and tips are refreshed
     * to the current user state.
     */
    @Override
    public void show() {
        super.show();
        refreshViewByUser();
    }

    public void setCashierBlockListener(CashierBlockListener cashierBlockListener) {
        this.cashierBlockListener = cashierBlockListener;
    }

    public interface CashierBlockListener {
        void onClickBtn();
    }

}
