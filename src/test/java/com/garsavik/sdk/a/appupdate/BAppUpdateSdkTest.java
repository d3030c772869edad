/*
 * Checks that the update SDK compares the offered version with the installed version name. An
 * equal version shows no dialog. A higher one shows the update dialog with the offered title, and
 * its button enqueues one download with the DownloadManager, which Robolectric's shadow counts.
 */
package com.garsavik.sdk.a.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.widget.TextView;

import com.garsavik.sdk.a.appupdate.core.entity.BAppUpdateConfig;
import com.garsavik.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class BAppUpdateSdkTest {

    /**
     * Builds a non-silent update offer for this app's own package. The version goes into both the
     * title and the version code, so the dialog title can be checked against it.
     */
    private static BAppUpdateConfig offer(Activity activity, String version, String url) {
        return new BAppUpdateConfig.Builder()
                .updateTitle("新版本 " + version)
                .newVersionCode(version)
                .pkgName(activity.getPackageName())
                .newVersionUrl(url)
                .isSilentMode(false)
                .build();
    }

    @Test
    public void newerVersionShowsDialogAndEnqueuesDownload() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = TestSupport.server().url() + "/app/update.apk";
        // Reading the installed versionName makes the first offer equal to the running build,
        // whatever that build's version is.
        String installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;

        BAppUpdateSdk.getInstance().startUpdate(activity, offer(activity, installed, url), false);
        // No dialog has been shown in this test yet, so null here shows that the equal version was
        // not treated as an update.
        assertNull(ShadowDialog.getLatestDialog());

        BAppUpdateSdk.getInstance().startUpdate(activity, offer(activity, "99.0.0", url), false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("新版本 99.0.0", ((TextView) dialog.findViewById(R.id.bupdate_title)).getText().toString());

        dialog.findViewById(R.id.bupdate_btn).performClick();
        // The download is only counted here, not performed; its URL points at the local test
        // server.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
    }
}
