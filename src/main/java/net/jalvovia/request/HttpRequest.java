package net.jalvovia.request;

import java.net.URI;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request for BaseHttpTask.execute: method, target URI, headers and an optional body.
 */
public class HttpRequest {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private String method;
    private URI uri;
    /**
     * Starts empty, never null, until setHeaders replaces the map.
     */
    private Map<String, String> headers = new HashMap<String, String>();
    private byte[] body;

    public HttpRequest() {
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public URI getUri() {
        return uri;
    }

    public void setUri(URI uri) {
        this.uri = uri;
    }

    /** The live header map: changes to it go with the request. */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public byte[] getBody() {
        return body;
    }

    /** A text body, sent as UTF-8 JSON unless a Content-Type header says otherwise. */
    public void setBody(String body) {
        // The header below is added even when body is null.
        this.body = body == null ? null : body.getBytes(UTF_8);
        // An existing Content-Type, if present, is kept.
        if (!headers.containsKey("Content-Type")) {
            headers.put("Content-Type", "application/json; charset=utf-8");
        }
    }

    /**
     * Raw bytes: no Content-Type is added, so the caller sets one in the headers.
     */
    public void setBody(byte[] body) {
        this.body = body;
    }
}
