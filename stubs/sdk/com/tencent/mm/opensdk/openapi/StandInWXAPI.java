// Stand-in for the WeChat open SDK and app (see WXAPIFactory): WeChat is installed when the package manager
// has its package (com.tencent.mm); answers each request through the app's wxapi callback activity, as WeChat
// would.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

class StandInWXAPI implements IWXAPI {
    private static final String AUTH_CODE = "wxcode-" + UUID.randomUUID();
    private static final String TYPE = "wx_type";
    private static final String ERR_CODE = "wx_err_code";
    private static final String CODE = "wx_code";
    private static final String STATE = "wx_state";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Context context;

    StandInWXAPI(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * This value is fixed even when WeChat is absent, whereas the SDK reads the supported level
     * from the installed WeChat app.
     */
    @Override
    public int getWXAppSupportAPI() {
        return 0x28000000;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        String activity = req.getType() == 5 ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
        Intent intent = new Intent().setClassName(context.getPackageName(), context.getPackageName() + activity)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(TYPE, req.getType())
                .putExtra(ERR_CODE, req.getType() == 5 ? BaseResp.ErrCode.ERR_COMM : BaseResp.ErrCode.ERR_OK)
                .putExtra(CODE, AUTH_CODE);
        if (req instanceof SendAuth.Req) {
            intent.putExtra(STATE, ((SendAuth.Req) req).state);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        BaseResp resp;
        switch (intent.getIntExtra(TYPE, 0)) {
            case 1:
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(CODE);
                auth.state = intent.getStringExtra(STATE);
                resp = auth;
                break;
            case 5:
                resp = new PayResp();
                break;
            case 19:
                resp = new WXLaunchMiniProgram.Resp();
                break;
            default:
                return false;
        }
        resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        handler.onResp(resp);
        return true;
    }
}
