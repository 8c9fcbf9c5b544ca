/*
 * Preset HttpRequest whose constructor fixes the DELETE method and target URI.
 */
package net.jalvovia.request;

import java.net.URI;

public class DeleteRequest extends HttpRequest {

    public DeleteRequest(URI uri) {
        super();
        setMethod("DELETE");
        setUri(uri);
    }

}
