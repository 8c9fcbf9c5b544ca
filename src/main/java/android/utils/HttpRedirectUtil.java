/*
 * Sends one GET to the given URL with redirect following turned off. It returns true only when the
 * server answers 302 with a Location header, and false for any other status or any exception. The
 * nested handler refuses every redirect for clients that use it.
 */
package android.utils;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class HttpRedirectUtil {
    private static final String TAG = "HttpRedirectUtil";

    public static boolean checkRedirectUrl(String httpurl) {
        boolean ret = false;

        HttpGet httpGet = new HttpGet(httpurl); // 创建httpget.
        DefaultHttpClient httpClient = new DefaultHttpClient();// 创建httpclient对象
        try {
            HttpParams httpParameters = new BasicHttpParams();
            // 设置为不重定向
            httpParameters.setParameter("http.protocol.handle-redirects", false);
            httpGet.setParams(httpParameters);

            // Network or protocol failures thrown here are caught below and give false.
            HttpResponse response = httpClient.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            Log.d(TAG, "checkRedirectUrl:" + statusCode);

            // Only 302 counts, so 301, 303 or 307 responses return false even when they carry a
            // Location header.
            if (statusCode == HttpStatus.SC_MOVED_TEMPORARILY
                    && response.getFirstHeader("Location") != null) {
                ret = true;
            }
        } catch (Exception e) {
            Log.d(TAG, "checkRedirectUrl:" + e);
        }

        return ret;
    }

    public static class WifiRedirectHandler extends DefaultRedirectHandler {
        public WifiRedirectHandler() {
            super();
        }

        @Override
        public boolean isRedirectRequested(final HttpResponse response, final HttpContext context) {
            // Always returning false means a client using this handler never follows a redirect
            // and gets the 3xx response itself.
            return false;
        }
    }
}
