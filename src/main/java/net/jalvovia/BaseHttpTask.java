/*
 * Sends HTTP requests on a shared cached thread pool, signing each request URI before it goes out.
 * execute submits a task that calls send, which signs the URI with SignatureHelper, opens an
 * HttpURLConnection with the same timeout for connect and read, writes the body if there is one,
 * and reads the whole reply into an HttpResponse2. The static signUri is also used on its own
 * through buildRequestUri and buildUrl by callers that only need a signed address.
 */
package net.jalvovia;

import net.jalvovia.request.HttpRequest;
import net.jalvovia.response.HttpResponse2;
import net.selvarel.signature.SignatureHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * HTTP requests to the SDK's servers, run on a shared pool. Each request URI is signed over its
 * own text and the first 100 bytes of its body (query parameter "signature").
 */
public class BaseHttpTask {

    static final String SIGNATURE_PARAM = "signature";
    private static final int TIMEOUT_MS = 10000;

    /**
     * Public and mutable: every execute call shares this pool, which creates threads on demand and
     * reuses idle ones.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Sends the request on the pool; the callback (may be null) gets the response, whatever its
     * code, or the exception.
     */
    public static Future<HttpResponse2> execute(final HttpRequest request, final DownloadCallback callback) {
        return executor.submit(new Callable<HttpResponse2>() {
            @Override
            public HttpResponse2 call() throws Exception {
                try {
                    // The callback runs on the pool thread, before the Future completes.
                    HttpResponse2 response = send(request);
                    if (callback != null) {
                        callback.onDone(response);
                    }
                    return response;
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onException(e);
                    }
                    // The exception goes to the callback and is also rethrown, so Future.get fails
                    // with it wrapped in an ExecutionException.
                    throw e;
                }
            }
        });
    }

    private static HttpResponse2 send(HttpRequest request) throws IOException {
        byte[] body = request.getBody();
        // The body is read once and used both for the signature and for the write below, so the
        // signed bytes and the sent bytes are the same.
        URI uri = signUri(request.getUri(), body);
        HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
        try {
            // The timeout is 10000 ms for the connect and again for each blocking read, not for
            // the whole exchange.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(request.getMethod());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                // setDoOutput must be set before getOutputStream; with a null body nothing is
                // written and the method alone decides the request.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            HttpResponse2 response = new HttpResponse2();
            response.setCode(connection.getResponseCode());
            // getInputStream throws for codes of 400 or more, so error bodies come from
            // getErrorStream; when that is null, readAll returns an empty array.
            InputStream in = response.getCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            response.setData(ByteBuffer.wrap(readAll(in)));
            return response;
        } finally {
            // Runs even when writing or reading throws, so the connection is released on every
            // path out of send.
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try {
                byte[] buf = new byte[4096];
                int len;
                // read returns -1 at end of stream; each chunk of up to 4096 bytes is copied as it
                // arrives.
                while ((len = in.read(buf)) > -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
            }
        }
        return out.toByteArray();
    }

    /** The URI with its signature over the URI text and the body's first 100 bytes (body may be null). */
    public static URI signUri(URI uri, byte[] body) {
        String text = uri.toString();
        StringBuilder signature = new StringBuilder();
        for (byte b : SignatureHelper.sign(text, body)) {
            // Each signature byte becomes two lowercase hex digits; the mask stops a negative byte
            // such as -1 from printing as ffffffff, so it gives ff.
            signature.append(String.format("%02x", b & 0xff));
        }
        return URI.create(text + (uri.getRawQuery() == null ? "?" : "&") + SIGNATURE_PARAM + "=" + signature);
    }

    /**
     * Same result as signUri for an already parsed URI.
     */
    public static URI buildRequestUri(URI uri, byte[] body) {
        return signUri(uri, body);
    }

    public static String buildUrl(String url, byte[] body) {
        // URI.create throws IllegalArgumentException on text that is not a valid URI.
        return signUri(URI.create(url), body).toString();
    }
}
