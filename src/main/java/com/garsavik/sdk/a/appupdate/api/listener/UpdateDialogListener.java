/*
 * Callbacks for the update dialog's choices: download, browser download, cancel, or forced exit.
 */
package com.garsavik.sdk.a.appupdate.api.listener;

public interface UpdateDialogListener {
    //下载
    public void updateDownApp();
    //前往网页下载
    public void downFromBrowser();
    //取消
    public void cancelUpdate();

    public void forceExit();
}
