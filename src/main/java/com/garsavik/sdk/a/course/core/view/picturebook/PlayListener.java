/*
 * Callbacks that a picture-book view reports to its host: playback lifecycle, page changes, page
 * and share clicks, recording, loading text and errors. Most methods take the view first, so one
 * listener can serve several views; onPlayRecord and onPageToast do not.
 */
package com.garsavik.sdk.a.course.core.view.picturebook;

import android.support.annotation.Nullable;

public interface PlayListener {
    void onStartPlay(PictureBookView pictureBookView);
    void onPausePlay(PictureBookView pictureBookView);
    void onDestroy(PictureBookView pictureBookView);
    void onPageChanged(PictureBookView pictureBookView, int oldPage, int newPage);
    /**
     * Same change as the overload above, also handing over the bean of the newly shown page.
     */
    void onPageChanged(PictureBookView pictureBookView, int oldPage, int newPage, PictureBookContent.Pagesv3Bean newPageBean);
    void onPageClick(PictureBookView pictureBookView, String pageType);
    void onClickShareFriend(PictureBookView pictureBookView, String pageType);
    void onClickShareLine(PictureBookView pictureBookView, String pageType);
    void onClickFinish(PictureBookView pictureBookView);
    void onPrepared(PictureBookView pictureBookView);
    void onComplete(PictureBookView pictureBookView);
    /**
     * The throwable may be null, leaving the description as the only detail.
     */
    void onError(PictureBookView pictureBookView, @Nullable Throwable throwable, String desc);
    void loading(PictureBookView pictureBookView, String text);
    void onRecord(PictureBookView pictureBookView, String oralContent, int oralType, int page);
    void onPlayRecord(String path, int page);
    void onPageToast(String msg);
}
