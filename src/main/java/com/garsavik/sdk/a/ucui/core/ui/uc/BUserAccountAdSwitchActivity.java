/*
 * Settings screen with a single switch for the "mine_recommend_switch" preference, stored through
 * BSPUtil. initView reads the stored value, shows it on the switch, and flips both the preference
 * and the switch when the settings row is tapped. The back icon closes the screen.
 */
package com.garsavik.sdk.a.ucui.core.ui.uc;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.garsavik.sdk.a.core.cache.BSPUtil;
import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.base.BUserBaseActivity;

public class BUserAccountAdSwitchActivity extends BUserBaseActivity {

    private Switch recommendSwitch;
    private LinearLayout recommendSetting;
    private ImageView mIvBack;

    @Override
    protected int getContentView() {
        return R.layout.buser_activity_account_ad_switch;
    }

    @Override
    public void initView() {
        //推荐开关
        recommendSwitch = findViewById(R.id.recommend_switch);
        recommendSetting = findViewById(R.id.recommend_setting);
        mIvBack = findViewById(R.id.iv_back);
        // The preference is read with a default of true, so the switch starts checked until the
        // user turns it off.
        boolean swStatus =  (boolean)BSPUtil.getParam(this,"mine_recommend_switch",true);
        recommendSwitch.setChecked(swStatus);
        // Taps are handled on the row container rather than on the Switch. The negated value is
        // saved first and then shown, so the stored and displayed states stay the same.
        recommendSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean status = recommendSwitch.isChecked();
                BSPUtil.setParam(BUserAccountAdSwitchActivity.this,"mine_recommend_switch", !status);
                recommendSwitch.setChecked(!status);
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
