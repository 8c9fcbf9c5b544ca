/*
 * Preset HttpRequest whose constructor fixes the GET method and target URI.
 */
package net.jalvovia.request;

import java.net.URI;

public class GetRequest extends HttpRequest {

    public GetRequest(URI uri) {
        super();
        setMethod("GET");
        setUri(uri);
    }

}
