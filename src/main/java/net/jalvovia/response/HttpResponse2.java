/*
 * Holds a parsed HTTP response: the status code, the body bytes and a header map that starts empty
 * and is read only by toString.
 */
package net.jalvovia.response;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class HttpResponse2 {

    private Map<String, String> headers;

    private ByteBuffer data;

    private int code;

    public HttpResponse2() {
        headers = new HashMap<String, String>();
    }

    public ByteBuffer getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(ByteBuffer data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    /**
     * Only 200, 201 and 204 count as success; 202 or any redirect returns false.
     */
    public boolean isSuccess() {
        return (code == 200) || (code == 201) || (code == 204);
    }

    @Override
    public String toString() {
        return "HttpResponse [headers=" + headers + ", data=" + data + ", code=" + code + "]";
    }

}
