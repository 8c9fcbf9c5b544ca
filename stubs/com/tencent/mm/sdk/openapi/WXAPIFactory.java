// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served): makes the handle. The stand-in plays an installed
// WeChat: it takes share requests, and it answers every payment request unpaid (errCode -2) on the
// main thread to the handler given to handleIntent; only a test's own call to setPaidForTest makes
// it answer paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    private static boolean paid;
    public static final List<BaseReq> sent = new ArrayList<>();

    public static void setPaidForTest(boolean answerPaid) {
        paid = answerPaid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            private String registered;
            private IWXAPIEventHandler handler;

            public boolean registerApp(String id) {
                registered = id;
                return true;
            }

            public void unregisterApp() {
                registered = null;
            }

            public boolean isWXAppInstalled() {
                return true;
            }

            public boolean isWXAppSupportAPI() {
                return true;
            }

            public boolean sendReq(BaseReq req) {
                if (registered == null) return false;
                sent.add(req);
                if (req instanceof PayReq) {
                    final PayResp resp = new PayResp();
                    resp.errCode = paid ? 0 : -2;
                    resp.errStr = paid ? "" : "unpaid";
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (handler != null) handler.onResp(resp);
                    });
                }
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler h) {
                handler = h;
                return true;
            }
        };
    }
}
