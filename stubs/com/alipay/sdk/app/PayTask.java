// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, the app's Alipay payment; no served build works
// offline). It plays an installed Alipay and its payment server: it records each order string it is handed
// and answers it unpaid (resultStatus 6001, the user left the payment); only a test's own call to
// setPaidForTest makes it answer paid (9000), and then it first posts the server's notice (out_trade_no) to
// the order string's notify_url, as Alipay's server does. Like the SDK's, payV2 blocks: call it off the main thread.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTask {
    private static boolean paid;
    public static final List<String> sent = new ArrayList<>();

    public static void setPaidForTest(boolean answerPaid) {
        paid = answerPaid;
    }

    /**
     * The activity is ignored here, while the real SDK uses it to show Alipay's payment screen.
     */
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        sent.add(orderInfo);
        Map<String, String> order = new HashMap<>(), result = new HashMap<>();
        // the order string: key="value" pairs joined by &
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) order.put(pair.substring(0, eq), pair.substring(eq + 1).replaceAll("^\"|\"$", ""));
        }
        if (paid) notifyPaid(order.get("notify_url"), order.get("out_trade_no"));
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "unpaid");
        result.put("result", "");
        return result;
    }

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
}
