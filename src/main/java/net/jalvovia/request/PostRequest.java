/*
 * Preset HttpRequest whose constructor fixes the POST method and target URI.
 */
package net.jalvovia.request;

import java.net.URI;

public class PostRequest extends HttpRequest {

    public PostRequest(URI uri) {
        super();
        setMethod("POST");
        setUri(uri);
    }

}
