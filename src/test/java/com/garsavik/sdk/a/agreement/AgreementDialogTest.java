/*
 * Drives the agreement dialogs under Robolectric. The first test follows the disagree path: the
 * main dialog hides while an exit dialog shows, the exit dialog's right button brings the main
 * dialog back, and agreeing then fires the listener and leaves the service reporting agreement.
 * The second test taps a link span in the dialog text and checks that the started web activity
 * shows the privacy title and loads the configured privacy URL.
 */
package com.garsavik.sdk.a.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.garsavik.sdk.a.agreement.dialog.AgreementDialog;
import com.garsavik.sdk.a.agreement.dialog.AgreementExitDialog;
import com.garsavik.sdk.a.agreement.service.AgreementService;
import com.garsavik.sdk.a.agreement.web.AgreementWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AgreementDialogTest {

    @Test
    public void disagreeOpensExitDialogAndAgreeStoresAgreement() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AgreementService service = AgreementManager.getInstance().getAgreementService();
        // A one-element array lets the anonymous listener set a flag that the test reads
        // afterwards, since captured locals must be effectively final.
        boolean[] agreed = {false};
        service.showLotHomeAgreement(activity, 1, new AgreementDialog.OnAgreeListener() {
            @Override
            public void agreeSuccess() {
                agreed[0] = true;
            }

            @Override
            public void agreeFail() {
            }
        });
        // getLatestDialog returns the dialog most recently shown, so it is read right after each
        // step that opens one.
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.home_disagree_btn).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof AgreementExitDialog && exit.isShowing());
        assertFalse(dialog.isShowing());

        // Clicking the exit dialog's right button has to show the main dialog again before
        // agreement can be given on it.
        exit.findViewById(R.id.dialog_agreement_right_btn).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.home_agree_btn).performClick();
        assertTrue(agreed[0]);
        assertTrue(service.isAgree(activity));
    }

    @Test
    public void agreementLinkOpensWebPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog is built directly rather than through the service, with 0 and AppType.BLH
        // passed as the constructor takes them.
        AgreementDialog dialog = new AgreementDialog(activity, 0, AppType.BLH);
        dialog.show();
        TextView content = dialog.findViewById(R.id.home_content_tv);
        Spanned text = (Spanned) content.getText();
        // The second ClickableSpan is taken as the privacy link. Its onClick starts an activity,
        // which Robolectric records instead of launching.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[1].onClick(content);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The recorded intent is given to a newly built AgreementWebActivity, so its extras decide
        // the title and the URL that are checked.
        AgreementWebActivity web = Robolectric.buildActivity(AgreementWebActivity.class, intent).setup().get();
        TextView title = web.findViewById(R.id.agreement_title_tv);
        assertEquals(activity.getString(R.string.user_privacy_title), title.getText().toString());
        WebView webView = web.findViewById(R.id.agreement_web_view);
        assertEquals(AgreementConfig.USER_PRIVACY_WEB_URL, shadowOf(webView).getLastLoadedUrl());
    }
}
