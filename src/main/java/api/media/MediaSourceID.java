package api.media;

public class MediaSourceID {

    public  static final String EMPTY_SOURCE_ID = "";

    public  static final String SOURCE_ID_LOCAL_PREVIEW = "LocalPreviewID";

    /**
     * Treats null and the empty string alike as no source, so either value counts as empty.
     */
    public static final boolean isEmpty(String i_SourceID) {

        return i_SourceID == null || i_SourceID.equals(EMPTY_SOURCE_ID);
    }
}
