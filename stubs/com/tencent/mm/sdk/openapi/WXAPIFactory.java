// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served): makes the handle. The stand-in plays an installed
// WeChat: it takes share requests, and it answers every payment request unpaid (errCode -2) on the
// main thread to the handler given to handleIntent; only a test's own call to setPaidForTest makes
// it answer paid. It also plays WeChat's payment server: a merchant's backend registers a prepay with
// unifiedOrder, and a paid prepay posts the server's notice (out_trade_no) to the notify address
// before the app gets its answer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXAPIFactory {
    private static boolean paid;
    public static final List<BaseReq> sent = new ArrayList<>();
    private static final Map<String, String[]> prepays = new ConcurrentHashMap<>();

    /** WeChat pay's unified order: the prepay's merchant order number and where to send its paid notice. */
    public static void unifiedOrder(String prepayId, String outTradeNo, String notifyUrl) {
        prepays.put(prepayId, new String[]{outTradeNo, notifyUrl});
    }

    /** Posts the payment server's notice that the order is paid. */
    private static void notifyPaid(String notifyUrl, String outTradeNo) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(notifyUrl).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("out_trade_no=" + URLEncoder.encode(outTradeNo, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            c.getInputStream().close();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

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
                    final String[] order = prepays.get(((PayReq) req).prepayId);
                    resp.errCode = paid ? 0 : -2;
                    resp.errStr = paid ? "" : "unpaid";
                    if (paid && order != null) notifyPaid(order[1], order[0]);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (handler != null) handler.onResp(resp);
                    });
                }
                return true;
            }

            // The intent is ignored and only the handler is kept; the WeChat SDK reads the answer
            // from the intent and calls the handler right away.
            public boolean handleIntent(Intent intent, IWXAPIEventHandler h) {
                handler = h;
                return true;
            }
        };
    }
}
