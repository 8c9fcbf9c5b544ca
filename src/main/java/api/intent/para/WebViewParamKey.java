/*
 * The extra key under which WebviewIntent stores and reads the link id.
 */
package api.intent.para;

public interface WebViewParamKey {
    public String KEY_LINK_ID = "key_link_Id";
}
