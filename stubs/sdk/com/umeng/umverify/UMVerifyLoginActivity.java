// Stand-in for UMeng one-key verify's carrier login page (see UMVerifyHelper): a plain page with the app's
// registered layout over it, a login button, "other way" and the privacy box with the app's documents. Login
// hands out the token only with the box ticked; the taps are reported as the SDK reports them.
package com.umeng.umverify;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

public class UMVerifyLoginActivity extends Activity {
    private UMVerifyHelper helper;
    private CheckBox privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = UMVerifyHelper.asked;
        if (helper == null) {
            finish();
            return;
        }
        helper.page = this;
        UMAuthUIConfig ui = helper.uiConfig;
        // The real carrier page shows the masked phone number and a slogan; this page has only the
        // login button, the optional other-way button, the privacy box and the document names.
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setGravity(Gravity.CENTER);
        Button login = new Button(this);
        login.setText(ui.getLogBtnText());
        login.setOnClickListener(v -> {
            helper.click("700002", this, "{\"isChecked\":" + privacy.isChecked() + "}");
            if (privacy.isChecked()) {
                helper.reply("{\"code\":\"600000\",\"msg\":\"ok\",\"token\":\"umverify-" + UMVerifyHelper.VERIFY_ID + "\"}");
            }
        });
        form.addView(login);
        if (!ui.isSwitchAccHidden()) {
            Button other = new Button(this);
            other.setText("其他方式登录");
            other.setOnClickListener(v -> helper.fail("{\"code\":\"700001\",\"msg\":\"switch\"}"));
            form.addView(other);
        }
        privacy = new CheckBox(this);
        privacy.setText("同意服务条款");
        privacy.setChecked(ui.getPrivacyState());
        privacy.setOnClickListener(v -> helper.click("700003", this, "{\"isChecked\":" + privacy.isChecked() + "}"));
        form.addView(privacy);
        for (String[] document : ui.getPrivacies()) {
            TextView link = new TextView(this);
            link.setText(document[0]);
            // A tap only reports 700004 with the document's name and url, and no page opens, while
            // the real SDK shows the document in its own web view.
            link.setOnClickListener(v -> helper.click("700004", this,
                    "{\"name\":\"" + document[0] + "\",\"url\":\"" + document[1] + "\"}"));
            form.addView(link);
        }
        FrameLayout page = new FrameLayout(this);
        page.addView(form, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        UMAuthRegisterXmlConfig xml = helper.xmlConfig;
        if (xml != null) {
            View custom = LayoutInflater.from(this).inflate(xml.getLayoutId(), page, false);
            page.addView(custom);
            xml.getDelegate().onViewCreated(custom);
        }
        setContentView(page);
        helper.reply("{\"code\":\"600001\",\"msg\":\"page shown\"}");
    }

    @Override
    public void onBackPressed() {
        helper.fail("{\"code\":\"700000\",\"msg\":\"back\"}");
    }

    @Override
    protected void onDestroy() {
        if (helper != null && helper.page == this) {
            helper.page = null;
        }
        super.onDestroy();
    }
}
