/*
 * Computes a file's MD5 with commons-codec by streaming it, so large files are not loaded whole.
 */
package com.garsavik.sdk.a.course.core.utils;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BFileUtils {

    /**
     * 文件 MD5（小写十六进制），读不到为 ""
     */
    public static String getFileMD5s(File file) {
        // try-with-resources closes the stream on both the success and failure paths.
        try (InputStream in = new FileInputStream(file)) {
            return DigestUtils.md5Hex(in);
        } catch (IOException e) {
            return "";
        }
    }
}
