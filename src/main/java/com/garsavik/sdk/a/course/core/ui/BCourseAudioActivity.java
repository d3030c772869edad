/*
 * Shows the player screen for one audio album and drives a separately started play service through
 * its binder. initView reads the index, subcategory id, item list and album from the launching
 * intent and checks them, then initPlay asks the server for the album's full item list. Only after
 * that request succeeds is the service started with the list, album and index, then bound. Once
 * bound, the binder gets audioPlayListener, whose callbacks update the seek bar, times, play/pause
 * box, title, cover and the optional playlist dialog, and can send the user to login or the
 * cashier. Clicks and the seek bar are forwarded to the binder, and lifecycle methods notify,
 * pause and unbind it.
 */
package com.garsavik.sdk.a.course.core.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garsavik.aic.common.AppConfig;
import com.garsavik.aic.common.BAicCommonSdk;
import com.garsavik.aic.common.constant.BCommonTjConstant;
import com.garsavik.aic.common.constant.UserInfoConstant;
import com.garsavik.aic.common.util.BCourseUserUtils;
import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.core.analytics.ta.TaAnalytics;
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.course.core.base.BCourseBaseActivity;
import com.garsavik.sdk.a.course.core.bean.BCourseAudioBean;
import com.garsavik.sdk.a.course.core.bean.BCourseAudioListBean;
import com.garsavik.sdk.a.course.core.constant.BCourseApiConstant;
import com.garsavik.sdk.a.course.core.constant.BCourseConstant;
import com.garsavik.sdk.a.course.core.service.BCourseAudioPlayService;
import com.garsavik.sdk.a.course.core.ui.adapter.BAudioRightItemAdapter;
import com.garsavik.sdk.a.course.core.ui.dialog.BCourseAudioPlayListDialog;
import com.garsavik.sdk.a.course.core.utils.BCourseGlideUtils;
import com.garsavik.sdk.a.course.core.utils.BRequestParamsUtils;
import com.garsavik.sdk.a.course.core.utils.track.BTrackStudyDurationManager;
import com.garsavik.sdk.a.course.core.view.RoundImageView;
import com.garsavik.sdk.a.http.BHttpClient;
import com.garsavik.sdk.a.http.client.callback.JsonCallback;
import com.garsavik.sdk.a.http.client.model.Response;
import com.garsavik.sdk.a.http.client.request.PostRequest;
import com.garsavik.sdk.a.http.client.request.base.BaseResponse;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.api.error.BUcError;
import com.garsavik.sdk.a.ucui.BUcUiSdk;
import com.garsavik.sdk.a.ucui.api.config.BUcUiCashierConfig;
import com.garsavik.sdk.a.ucui.api.config.BUcUiLoginConfig;
import com.garsavik.sdk.a.ucui.api.listener.BUserLoginListener;
import com.garsavik.sdk.a.ucui.core.ui.web.handler.BUserAppGlobalBrowserUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音频播放页面
 */
public class BCourseAudioActivity extends BCourseBaseActivity implements View.OnClickListener {

    //父分类id
    private int subcateId = -1;
    //专辑信息
    private BCourseAudioListBean.AlbumBean audioAlbum;
    //当前专辑下的音频列表
    private List<BCourseAudioBean.ItemsBean> audioPlayList = new ArrayList<>();
    //当前位置下标
    private int mIndex = 0;

    private ImageView bIvBack;//返回按钮
    private ImageView bIvBuy;//购买按钮
    private RoundImageView bIvAudioCover;//专辑封面
    private TextView bTvAudioTitle;//音频标题
    private TextView bTvDurationCurrent;//当前播放位置
    private TextView bTvDurationTotal;//总时长

    private SeekBar bSeekBar;
    private CheckBox bCbPlayMode;
    private ImageView bIvPlayLast;
    private CheckBox bCbPlayPause;
    private ImageView bIvPlayNext;
    private ImageView bIvPlayList;

    /**
     * Set once bindPlayService has issued startService and bindService; onDestroy unbinds only
     * when it is true, so a screen that closed before the list loaded never calls unbindService.
     */
    private boolean isPrepare = false;

    private BCourseAudioPlayListDialog bAudioListDialog;
    /**
     * Null until onServiceConnected, and null again after a disconnect or onDestroy; every control
     * handler checks it first, so taps before binding do nothing.
     */
    private BCourseAudioPlayService.AudioPlayBind audioPlayBind;
    /**
     * Last status reported by the service; it stays null until the first playStateChanged, in
     * which case showAudioPlayList reads it from the binder instead.
     */
    private BCourseAudioPlayService.Status mState;

    /**
     * Created lazily by the first toLogin call and reused for later login requests.
     */
    private BUserLoginListener loginListener;

    /**
     * Only the end of a drag is acted on; progress and position share one scale, because
     * updateProgress writes the service's position straight into the bar and onStopTrackingTouch
     * sends the bar's value straight back to seekTo.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            if (audioPlayBind != null) {
                audioPlayBind.seekTo(progress);
            }
        }
    };


    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            audioPlayBind = (BCourseAudioPlayService.AudioPlayBind) iBinder;
            // Registering the listener here means state, progress and position callbacks arrive
            // only after binding.
            audioPlayBind.init(audioPlayListener);
            // Checked means not playing, the same mapping playStateChanged applies, so the box is
            // right even before the first state callback.
            bCbPlayPause.setChecked(BCourseAudioPlayService.Status.PLAYING != audioPlayBind.getPlayStatus());
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            audioPlayBind = null;
        }
    };

    private BCourseAudioPlayService.AudioPlayListener audioPlayListener = new BCourseAudioPlayService.AudioPlayListener() {

        @Override
        public void playStateChanged(BCourseAudioPlayService.Status state) {
            mState = state;
            // The dialog exists only after the playlist has been opened once.
            if (bAudioListDialog != null) {
                bAudioListDialog.updatePlayState(mState);
            }
            // Only PLAYING, PAUSED and END change the box; any other status leaves it as it was.
            switch (mState) {
                case PLAYING:
                    bCbPlayPause.setChecked(false);
                    break;
                case PAUSED:
                case END:
                    bCbPlayPause.setChecked(true);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void updateProgress(int position, String currentTime, String totalTime) {
            bSeekBar.setProgress(position);
            bTvDurationCurrent.setText(currentTime);
            bTvDurationTotal.setText(totalTime);
        }

        @Override
        public void playPositionChanged(int position) {
            // Runs when the service moves to another item, so the title, cover and dialog
            // highlight follow it; dismissLoading here also clears a loading indicator still on
            // screen at that point.
            if (bAudioListDialog != null) {
                bAudioListDialog.updatePlayPosition(position);
            }
            updatePlayView(position);
            dismissLoading();
        }

        /**
         * 去购买
         */
        @Override
        public void goPay() {
            // Unlike the buy button's cashier, this one also passes the album id, falling back to
            // 0 when no album is held.
            BUcUiCashierConfig config = new BUcUiCashierConfig.Builder()
                    .withGoodsGroupCode(BCourseConstant.GOODS_GROUP_CODE)
                    .withCashierPageKey(BCourseConstant.CASHIER_KEY)
                    .withSource(BCommonTjConstant.CASHIER_SOURCE_AUDIO_ALBUM)
                    .withPid(AppConfig.INSTANCE.getPid())
                    .withAlbumId(audioAlbum != null ? audioAlbum.getAlbumId().intValue() : 0)
                    .build();
            BAicCommonSdk.openCashier(BCourseAudioActivity.this, config);
        }

        @Override
        public void goLogin() {
            toLogin(BCommonTjConstant.LOGIN_SOURCE_AUDIO_ITEM);
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_bcourse_audio;
    }

    @Override
    protected void initView() {
        // Without an intent there is nothing to play, so the screen closes before any view is
        // looked up.
        if (getIntent() == null) {
            finish();
            return;
        }
        mIndex = getIntent().getIntExtra("index", 0);
        subcateId = getIntent().getIntExtra("subcateId", -1);
        audioPlayList = (List<BCourseAudioBean.ItemsBean>) getIntent().getSerializableExtra("albumBean");
        audioAlbum = (BCourseAudioListBean.AlbumBean) getIntent().getSerializableExtra("channelBean");
        // subcateId defaults to -1 when the extra is absent, so a missing id closes the screen
        // without a toast, while bad list or album data shows one.
        if (subcateId < 0) {
            finish();
            return;
        }
        // An index equal to the list size passes this check; for example, index 5 with a 5-item
        // list is reset to 0 further down.
        if (audioAlbum == null || audioPlayList == null || mIndex < 0 || mIndex > audioPlayList.size()) {
            BToast.makeTextShort(BCourseAudioActivity.this, "数据错误");
            finish();
            return;
        }

        // The indicator stays until the item request succeeds or fails, or the service reports a
        // position.
        showLoading();

        Map<String, Object> params = new HashMap<>();
        params.put("subcate_id", subcateId);
        TaAnalytics.tj("baudioSubcate_show", params);

        bIvBack = (ImageView) findViewById(R.id.iv_back);
        bIvBuy = (ImageView) findViewById(R.id.iv_buy);
        bIvAudioCover = (RoundImageView) findViewById(R.id.iv_audio_cover);
        bTvAudioTitle = (TextView) findViewById(R.id.tv_audio_title);
        bTvDurationCurrent = (TextView) findViewById(R.id.tv_duration_current);
        bTvDurationTotal = (TextView) findViewById(R.id.tv_duration_total);

        bSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        bCbPlayMode = (CheckBox) findViewById(R.id.cb_play_mode);
        bIvPlayLast = (ImageView) findViewById(R.id.iv_play_last);
        bCbPlayPause = (CheckBox) findViewById(R.id.cb_play_pause);
        bIvPlayNext = (ImageView) findViewById(R.id.iv_play_next);
        bIvPlayList = (ImageView) findViewById(R.id.iv_play_list);
        bSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        bCbPlayMode.setChecked(false);

        bIvBack.setOnClickListener(this);
        bIvBuy.setOnClickListener(this);
        bCbPlayMode.setOnClickListener(this);
        bIvPlayLast.setOnClickListener(this);
        // Must come after setOnClickListener, because registering a click listener makes the view
        // clickable again; loadMoreAudio's success path enables it once the server list is in.
        bIvPlayLast.setClickable(false);
        bCbPlayPause.setChecked(false);
        bCbPlayPause.setOnClickListener(this);
        bIvPlayNext.setOnClickListener(this);
        bIvPlayList.setOnClickListener(this);
        // A negative index has already closed the screen, so only an index at or past the end is
        // reset to the first item.
        if (mIndex > 0) {
            if (mIndex >= audioPlayList.size()) {
                mIndex = 0;
            }
        }

        initPlay();
    }

    @Override
    protected void onResume() {
        // The base class clears isFirstStart in its onResume.
        boolean firstResume = isFirstStart;
        super.onResume();
        // pageRestart is sent only on later resumes and when a service is bound.
        if (!firstResume && audioPlayBind != null) {
            audioPlayBind.pageRestart();
        }
    }

    private void initPlay() {
        // An empty list from the intent stops here: no request is sent and no service is started
        // or bound.
        if (audioPlayList.size() < 1) {
            return;
        }
        loadMoreAudio();
    }

    /**
     * Asks for the album's items in a single page of up to 500, sending subcateId as albumId
     * together with the base params from BRequestParamsUtils, posted as a JSON body.
     */
    private void loadMoreAudio() {
        Map<String, Object> audioParams = BRequestParamsUtils.getBaseParams(this);
        audioParams.put("albumId", subcateId);
        audioParams.put("p", 1);
        audioParams.put("ps", 500);

        String cParams = JsonUtil.toJson(audioParams);
        PostRequest request = BHttpClient.post(BCourseApiConstant.VD_HOST + "/audioapi/albumItemsV2");
        request.upJson(cParams);
        request.execute(new JsonCallback<BaseResponse<BCourseAudioListBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BCourseAudioListBean>> response) {
                dismissLoading();
                // A response that is not successful only dismisses loading; there is no toast and
                // the service is not bound.
                if (response.isSuccessful()) {
                    BaseResponse<BCourseAudioListBean> body = response.body();
                    if (body == null) {
                        BToast.makeTextShort(BCourseAudioActivity.this, "数据错误，请稍后再试");
                        return;
                    }
                    if (body.getErrorCode() != 0) {
                        BToast.makeTextShort(BCourseAudioActivity.this, body.getErrorMessage());
                        return;
                    }
                    // The server's list and album replace the intent's only when items and album
                    // are both present; otherwise the intent data is kept and playback still
                    // starts with it.
                    if (body.getResult() != null && body.getResult().getItems() != null && body.getResult().getAlbum() != null) {
                        audioPlayList = body.getResult().getItems();
                        audioAlbum = body.getResult().getAlbum();
                    }
                    bIvPlayLast.setClickable(true);
                    // The intent's index is applied to the new list; updatePlayView ignores it if
                    // the server list is shorter.
                    updatePlayView(mIndex);
                    // Binding waits for this point so the service is started with the server's
                    // items rather than the intent's.
                    bindPlayService();
                }
            }

            @Override
            public void onError(Response<BaseResponse<BCourseAudioListBean>> response) {
                dismissLoading();
                BToast.makeTextShort(BCourseAudioActivity.this, "数据错误，请稍后再试");
            }
        });
    }

    /**
     * 更新播放视图
     *
     * @param position 当前播放位置
     */
    private void updatePlayView(int position) {
        // Out-of-range positions are ignored and mIndex keeps its old value, so service positions
        // can be passed in without checks.
        if (position < 0 || position >= audioPlayList.size() || audioAlbum == null) {
            return;
        }
        mIndex = position;
        bTvAudioTitle.setText(audioPlayList.get(mIndex).getTitle());

        // The cover is the album's medium thumb, the same for every item, and is not loaded once
        // the activity is finishing.
        if (!isFinishing()) {
            BCourseGlideUtils.Builder
                    .loadImage(BCourseAudioActivity.this, audioAlbum.getThumbs().getMedium_thumb(), bIvAudioCover)
                    .build();
        }
    }

    private void bindPlayService() {
        // The list, album and index reach the service only through this startService intent;
        // bindService uses a plain intent with flags 0, so it attaches to the already started
        // service rather than creating one.
        Intent bindIntent = new Intent(BCourseAudioActivity.this, BCourseAudioPlayService.class);
        bindIntent.putExtra("albumBean", (Serializable) audioPlayList);
        bindIntent.putExtra("channelBean", audioAlbum);
        bindIntent.putExtra("nowCurrent", mIndex);
        startService(bindIntent);
        bindService(new Intent(BCourseAudioActivity.this, BCourseAudioPlayService.class), serviceConnection, 0);
        isPrepare = true;
    }

    private void toLogin(int source) {
        if (loginListener == null) {
            // After login, opens a landscape browser when the result map carries a landPage entry;
            // a failed login is ignored.
            loginListener = new BUserLoginListener() {
                @Override
                public void loginSuccess(BUcUser bUcUser, Map<String, Object> map) {
                    if (map != null && map.containsKey("landPage")) {
                        BUserAppGlobalBrowserUtils
                                .getInstance()
                                .from(BCourseAudioActivity.this)
                                .setUrl(map.get("landPage").toString())
                                .openLandscapeBrowserActivity();
                    }
                }

                @Override
                public void loginFailed(BUcError bUcError, Map<String, Object> map) {

                }
            };
        }
        BUcUiSdk.getManager().openLogin(new BUcUiLoginConfig.Builder()
                        .source(source)
                        .loginTip(BCourseConstant.COURSE_LOGIN_TIPS)
                        .build(),
                loginListener);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.iv_buy) {
            // The buy button's activated state marks an album as already bought, showing a toast
            // instead of the cashier.
            if (bIvBuy.isActivated()) {
                BToast.makeTextShort(BCourseAudioActivity.this, "您已经购买过了，快去使用吧");
            } else {
                BUcUiCashierConfig config = new BUcUiCashierConfig.Builder()
                        .withSource(BCommonTjConstant.CASHIER_SOURCE_AUDIO_ALBUM)
                        .withGoodsGroupCode(BCourseConstant.GOODS_GROUP_CODE).withPid(AppConfig.INSTANCE.getPid()).build();
                BAicCommonSdk.openCashier(BCourseAudioActivity.this, config);
            }
        } else if (view.getId() == R.id.cb_play_mode) {
            if (audioPlayBind == null) {
                return;
            }
            // isChecked already reflects the toggle when onClick runs, so a newly checked box
            // selects cycle mode and an unchecked one order mode.
            if (bCbPlayMode.isChecked()) {
                //循环播放
                audioPlayBind.setCycle();
            } else {
                //顺序播放
                audioPlayBind.setOrder();
            }
        } else if (view.getId() == R.id.iv_play_last) {
            if (audioPlayBind == null) {
                return;
            }
            audioPlayBind.playLast();
        } else if (view.getId() == R.id.cb_play_pause) {
            if (audioPlayBind == null) {
                return;
            }
            audioPlayBind.playOrPause();
        } else if (view.getId() == R.id.iv_play_next) {
            if (audioPlayBind == null) {
                return;
            }
            audioPlayBind.playNext();
        } else if (view.getId() == R.id.iv_play_list) {
            showAudioPlayList();
        }
    }

    private void showAudioPlayList() {
        if (audioPlayList == null || audioAlbum == null || audioPlayList.size() == 0) {
            return;
        }
        // The dialog is built once and reused; its click callback reads mIndex, audioAlbum and
        // audioPlayList when clicked, so it sees later changes to them.
        if (bAudioListDialog == null) {
            bAudioListDialog = new BCourseAudioPlayListDialog(this, audioAlbum, audioPlayList, new BAudioRightItemAdapter.OnClickListener() {
                @Override
                public void click(int pos) {
                    bAudioListDialog.dismiss();
                    // Tapping the current item checks access before restarting it: with album
                    // memberFree 6, item free 2 and no login, playback is paused and login opened;
                    // otherwise an item whose unlockStatus is not 1 without VIP right for the
                    // album's pid opens the cashier.
                    if (pos == mIndex) {
                        if (audioAlbum.getMemberFree().intValue() == 6 && audioPlayList.get(pos).getFree().intValue() == 2
                                && !BCourseUserUtils.getInstance().isLogin()) {
                            if (audioPlayBind != null) {
                                if (audioPlayBind.getPlayStatus() == BCourseAudioPlayService.Status.PLAYING) {
                                    audioPlayBind.playOrPause();
                                }
                            }
                            BToast.makeTextShort(getBaseContext(), "登录解锁限免专辑");
                            audioPlayListener.goLogin();
                            return;
                        }
                        if (audioPlayList.get(pos).getUnlockStatus().intValue() != 1) {
                            if (!BCourseUserUtils.getInstance().isVipRight(audioAlbum.getPid())) {
                                if (audioPlayListener != null) {
                                    BToast.makeTextShort(getApplicationContext(), "购买后才能使用");
                                    audioPlayListener.goPay();
                                }
                                return;
                            }
                        }
                    } else {
                        // Choosing a different item first ends the study-duration session for the
                        // current one; access for the new item is left to the service.
                        BTrackStudyDurationManager.getInstance().studyEnd(BCourseAudioActivity.this, false, true);
                    }
                    if (audioPlayBind != null) {
                        audioPlayBind.startPosition(pos);
                    }
                }
            });
        }
        bAudioListDialog.updatePlayPosition(mIndex);
        // Covers opening the list before any state callback has arrived.
        if (mState == null && audioPlayBind != null) {
            mState = audioPlayBind.getPlayStatus();
        }
        bAudioListDialog.updatePlayState(mState);
        bAudioListDialog.show();
    }

    /**
     * On return to the screen, the current item is checked with the playlist's rules before
     * playOrPause is sent, except that the memberFree 6 and free 2 case returns whatever the login
     * state.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (audioPlayBind == null) {
            return;
        }

        if (audioAlbum.getMemberFree().intValue() == 6 && audioPlayList.get(mIndex).getFree().intValue() == 2) {
            return;
        }

        if (audioPlayList.get(mIndex).getUnlockStatus().intValue() != 1) {
            if (!BCourseUserUtils.getInstance().isVipRight(audioAlbum.getPid())) {
                return;
            }
        }

        audioPlayBind.playOrPause();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // With no binder, neither the service nor the study-duration tracker is told about the
        // pause.
        if (audioPlayBind == null) {
            return;
        }
        audioPlayBind.onPaused();
        BTrackStudyDurationManager.getInstance().studyEnd(this, false, false);
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before the binder is dropped so the service stops calling into
        // this activity's views.
        if (audioPlayBind != null) {
            audioPlayBind.clearAudioPlayListener();
            audioPlayBind = null;
        }
        // Unbinding leaves the started service running; isPrepare is reset so a repeat call cannot
        // unbind twice.
        if (isPrepare) {
            isPrepare = false;
            unbindService(serviceConnection);
        }
        if (bAudioListDialog != null) {
            bAudioListDialog.dismiss();
            bAudioListDialog = null;
        }

        // When the app config's user-system flag is set, reports the VIP constant comparison and
        // whether the current item's free value is 1.
        if (AppConfig.INSTANCE.isAligenieUserSystem()) {
            BAicCommonSdk.aligenieReport(UserInfoConstant.ALIGENIE_VIP.equals("vip"), audioPlayList.get(mIndex).getFree().intValue() == 1);
        }
        // The base class is destroyed last, after the service, dialog and report are handled.
        super.onDestroy();
    }
}
