package android.utils;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Never follows a redirect, so a 3xx response reaches the caller unchanged.
 */
public class HttpRedirectUtil$WifiRedirectHandler extends DefaultRedirectHandler {
        public HttpRedirectUtil$WifiRedirectHandler() {
            super();
        }

        @Override
        public boolean isRedirectRequested(final HttpResponse response, final HttpContext context) {
            return false;
        }
    }
