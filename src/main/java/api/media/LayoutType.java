package api.media;

/**
 * Layout type reported by the call engine with a layout change; passed through, never read.
 */
public enum LayoutType {
}
