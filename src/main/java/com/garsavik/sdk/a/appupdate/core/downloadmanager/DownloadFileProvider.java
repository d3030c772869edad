/*
 * FileProvider subclass that adds no behavior and inherits everything unchanged.
 */
package com.garsavik.sdk.a.appupdate.core.downloadmanager;

import android.support.v4.content.FileProvider;

public class DownloadFileProvider extends FileProvider {}
