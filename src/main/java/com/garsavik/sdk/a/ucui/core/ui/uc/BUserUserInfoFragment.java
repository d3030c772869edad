/*
 * Shows the signed-in user's profile and lets them edit nickname, baby sex and birth date, then
 * sends the edits through the SDK API component. initView fills both the widgets and the baseline
 * fields nickName and birthday from the SDK user info. Clicks either change babySex or open a date
 * picker, and the save button runs editInfo shortly after its click animation. A successful save
 * moves the baseline to the sent values, while a failure or a discarded prompt resets the widgets
 * from the baseline and the SDK sex. A host can call checkUnchangedOrPromptSave before leaving to
 * learn whether edits are pending.
 */
package com.garsavik.sdk.a.ucui.core.ui.uc;

import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.uc.api.listener.BEditUserInfoListener;
import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.dialog.BUserInformDialog;
import com.garsavik.sdk.a.ucui.core.ui.dialog.BUserLoadingDialog;
import com.garsavik.sdk.a.ucui.core.ui.utils.AnimalUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BUserUserInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Sex codes, compared with the baby sex in the SDK user info; checkSex leaves both radio
     * buttons untouched for any other code, such as the initial 0.
     */
    private static int SEX_BOY = 1;
    private static int SEX_GIRL = 2;


    protected TextView horUserInfoNumber;
    public EditText horUserInfoNickname;
    public TextView horUserInfoBirthday;
    protected RadioButton horButtonBoy;
    protected RadioButton horButtonGirl;
    protected RelativeLayout horRlGenderBoy;
    protected RelativeLayout horRlGenderGirl;
    protected Button horBtnSaveUser;
    /**
     * Currently selected sex code; clicks change it locally, and it is sent only on save.
     */
    public int babySex = 0;
    /**
     * nickName and birthday are the baseline last loaded or saved: checkUnchangedOrPromptSave
     * compares widget text against them, and the failure and discard paths restore the widgets
     * from them.
     */
    public String nickName;
    public String birthday;


    protected TextView horUserInfoName;

    protected TextView tvHorUserStar;
    protected LinearLayout linearNickname;
    protected ConstraintLayout relativeHeadFrame;
    protected LinearLayout relativeGender;
    protected LinearLayout linearBirthday;
    private BUserLoadingDialog loadingDialog;
    private TimePickerView timePickerView;
    /**
     * Date the picker opens on; initView sets it from the SDK birth date, and each picker
     * selection replaces it even before any save.
     */
    private Date mDate = null;


    public static BUserUserInfoFragment newInstance() {
        return new BUserUserInfoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.buser_fragment_user_info, container, false);
        initView(v);
        return v;
    }

    /**
     * Binds the views and listeners, then fills the form, so it must run before checkSex or
     * editInfo touch the widgets. The birthday is rendered as yyyy-MM-dd, e.g. 3 May 2019 becomes
     * 2019-05-03, and that same string becomes the baseline for change detection.
     */
    protected void initView(View v) {
        horUserInfoNumber = v.findViewById(R.id.tv_hor_user_phone);
        horUserInfoNickname = v.findViewById(R.id.hor_user_info_nickname);
        horUserInfoBirthday = v.findViewById(R.id.hor_user_info_birthday);
        horButtonBoy = v.findViewById(R.id.hor_button_boy);
        horButtonGirl = v.findViewById(R.id.hor_button_girl);
        horRlGenderBoy = v.findViewById(R.id.hor_rl_gender_boy);
        horRlGenderGirl = v.findViewById(R.id.hor_rl_gender_girl);
        horBtnSaveUser = v.findViewById(R.id.hor_btn_save_user);
        horUserInfoName = v.findViewById(R.id.tv_hor_user_name);
        tvHorUserStar = v.findViewById(R.id.tv_hor_user_star);
        linearNickname = v.findViewById(R.id.linear_nickname);
        relativeHeadFrame = v.findViewById(R.id.relative_head_frame);
        relativeGender = v.findViewById(R.id.linear_gender);
        linearBirthday = v.findViewById(R.id.linear_birthday);

        horRlGenderBoy.setOnClickListener(this);
        horRlGenderGirl.setOnClickListener(this);

        horButtonBoy.setOnClickListener(this);
        horButtonGirl.setOnClickListener(this);

        horBtnSaveUser.setOnClickListener(this);
        horUserInfoBirthday.setOnClickListener(this);
        mDate = BUcSdk.getManager().getUserInfo().getBirthDate();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        birthday = format.format(mDate);
        horUserInfoBirthday.setText(birthday);

        horUserInfoNumber.setText(BUcSdk.getManager().getUserInfo().getPhone());
        nickName = BUcSdk.getManager().getUserInfo().getNickName();
        horUserInfoNickname.setText(nickName);
        // The nickname appears twice, editable in the field and read-only in the name header.
        horUserInfoName.setText(nickName);

        babySex = BUcSdk.getManager().getUserInfo().getBabySex();
        checkSex(babySex);


    }

    /**
     * Sets both buttons explicitly so exactly one stays checked for code 1 or 2; any other code
     * changes nothing.
     */
    public void checkSex(int sex) {
        if (sex == SEX_BOY) {
            horButtonBoy.setChecked(true);
            horButtonGirl.setChecked(false);
        } else if (sex == SEX_GIRL) {
            horButtonGirl.setChecked(true);
            horButtonBoy.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {

        // The row and the radio button of each sex lead to the same choice, so a tap anywhere on
        // the row selects it.
        if (v.getId() == R.id.hor_rl_gender_boy || v.getId() == R.id.hor_button_boy) {
            //点击男孩
            babySex = SEX_BOY;
            checkSex(babySex);
        } else if (v.getId() == R.id.hor_rl_gender_girl || v.getId() == R.id.hor_button_girl) {
            babySex = SEX_GIRL;
            checkSex(babySex);
        } else if (v.getId() == R.id.hor_btn_save_user) {
            AnimalUtil.rotateViewAnimal(getContext(), v, R.anim.buser_zoom_in_out_click);
            // editInfo runs 100 ms after the click, once the click animation has begun.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    editInfo();
                }
            }, 100);
        } else if (v.getId() == R.id.hor_user_info_birthday) {
            showTimePicker();
        }

    }

    /**
     * Validates and sends the form. All whitespace is stripped from the nickname, not just its
     * ends, so "a b" is sent as "ab", and a blank entry is refused with a toast before any
     * request. The birth date is sent as the displayed yyyy-MM-dd text and babySex as the current
     * code. The loading dialog is created once and reused across saves.
     */
    public void editInfo() {
        final String currentNickName = horUserInfoNickname.getText().toString().replaceAll("\\s+", "");
        if (TextUtils.isEmpty(currentNickName)) {
            BToast.makeTextShort(getActivity(), "修改失败，用户名不能为空");
            return;
        }
        final String currentBirthDate = horUserInfoBirthday.getText().toString();
        if (loadingDialog == null) {
            loadingDialog = new BUserLoadingDialog(getContext());
        }
        loadingDialog.show();
        Map<String, Object> param = new HashMap<>();
        param.put("nickName", currentNickName);
        param.put("babySex", babySex);
        param.put("babyBirth", currentBirthDate);
        BUcSdk.getManager().getApiComponent().editUserInfo(param, new BEditUserInfoListener() {
            @Override
            public void onEditSuccess() {
                // On success the widgets are set to the stripped name so they match what was sent,
                // and the SDK is asked to refresh its user record.
                loadingDialog.dismiss();
                BToast.makeTextShort(getActivity(), "修改成功");
                horUserInfoName.setText(currentNickName);
                horUserInfoNickname.setText(currentNickName);
                // The baseline is moved to the sent values so checkUnchangedOrPromptSave sees no
                // change after a save. Sex is not kept locally; it is always compared with the SDK
                // user info.
                nickName = currentNickName;
                birthday = currentBirthDate;
                BUcSdk.getManager().updateUser();
            }

            @Override
            public void onEditFailed(BUcError error) {
                // On failure every edit is rolled back: sex from the SDK user info, nickname and
                // birthday from the baseline fields.
                loadingDialog.dismiss();
                BToast.makeTextShort(getActivity(), error.getErrorMsg());
                babySex = BUcSdk.getManager().getUserInfo().getBabySex();
                checkSex(babySex);
                horUserInfoNickname.setText(nickName);
                horUserInfoBirthday.setText(birthday);
            }
        });
    }

    /**
     * Builds the date picker on first use and reuses it afterwards, so the range and initial date
     * set here are applied only at that first build. It shows only year, month and day columns,
     * ranging from 1 February 2000 to the moment of building.
     */
    private void showTimePicker() {
        Calendar startCalendar = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(mDate);
        Calendar endCalendar = Calendar.getInstance();
        startCalendar.set(2000, Calendar.FEBRUARY, 1);
        if (timePickerView == null) {
            timePickerView = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // A selection updates mDate and the displayed text at once; nothing is sent
                    // until save.
                    mDate = date;
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String formatDate = format.format(date);
                    horUserInfoBirthday.setText(formatDate);
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .setTitleText("请选择日期")
                    .setOutSideCancelable(true)
                    .setRangDate(startCalendar, endCalendar)
                    .setDate(selectedDate)
                    .setBackgroundId(R.drawable.buser_shape_white_bottom_20)
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .isCenterLabel(true)
                    .isDialog(true)
                    .build();

        }
        timePickerView.show();
    }

    /**
     * Returns true when there is nothing to save, either because the views are not yet bound or
     * because the nickname text, birthday text and babySex all match the baseline and the SDK sex.
     * Otherwise it opens the save prompt and returns false. The nickname is compared as typed, so
     * added spaces count as a change even though editInfo would strip them.
     */
    public boolean checkUnchangedOrPromptSave() {
        if (horUserInfoNickname == null || horUserInfoBirthday == null) {
            return true;
        } else {
            String infoNickName = horUserInfoNickname.getText().toString();
            String infoUserBirthName = horUserInfoBirthday.getText().toString();
            if (infoNickName.equals(nickName) && infoUserBirthName.equals(birthday) && babySex == BUcSdk.getManager().getUserInfo().getBabySex()) {
                return true;
            }
            showSaveInformationDialog();
            return false;
        }
    }

    /**
     * The close action discards the edits by restoring the baseline and the SDK sex; the save
     * action runs the same editInfo as the button, including the empty-name check.
     */
    private void showSaveInformationDialog() {
        BUserInformDialog.Builder.setContext(getContext())
                .setTvContent(getContext().getResources().getString(R.string.buser_content_save_information)).showIvClose(new BUserInformDialog.InactiveListener() {
            @Override
            public void onBtnClick() {
                babySex = BUcSdk.getManager().getUserInfo().getBabySex();
                checkSex(babySex);
                horUserInfoNickname.setText(nickName);
                horUserInfoBirthday.setText(birthday);
            }
        }).setBtnActive("保存", new BUserInformDialog.ActiveListener() {
            @Override
            public void onBtnClick() {
                editInfo();
            }
        }).create().show();

    }
}
