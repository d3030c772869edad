/*
 * Checks for and reads a local verification license bundled in the app assets at
 * dueros/DBP-localVerify.license. appHasLicense only tests that the file is listed, while
 * getLicenseBase64String returns its text line by line.
 */
package com.baidu.duer.botsdk.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.baidu.duer.botsdk.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class LocalVerifyUtil {

    public static Boolean appHasLicense(@NonNull Context context) {
        try {
            // An IOException while listing falls through to the false return, just like a missing
            // file; the name match is exact and case-sensitive.
            String[] licenseFileList = context.getAssets().list("dueros");
            if (licenseFileList != null) {
                for (String licensetmpFile : licenseFileList) {
                    if ("DBP-localVerify.license".equals(licensetmpFile)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.i("has no license file exit");
        return false;
    }

    @Nullable
    public static ArrayList<String> getLicenseBase64String(Context context) {
        try {
            InputStream is = context.getAssets().open("dueros/DBP-localVerify.license");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);

            ArrayList<String> tmpLicenseList = new ArrayList<>();
            String tmpLicenseStr = null;
            // readLine strips line terminators, so each entry is one line's text; an empty file
            // yields an empty list, and a failed open or read returns null.
            while ((tmpLicenseStr = br.readLine()) != null) {
                tmpLicenseList.add(tmpLicenseStr);
            }

            Log.i("license is:" + tmpLicenseList);

            return tmpLicenseList;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
