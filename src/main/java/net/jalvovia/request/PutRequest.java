/*
 * Preset HttpRequest whose constructor fixes the PUT method and target URI.
 */
package net.jalvovia.request;

import java.net.URI;

public class PutRequest extends HttpRequest {

    public PutRequest(URI uri) {
        super();
        setMethod("PUT");
        setUri(uri);
    }

}
