package android.utils;

/**
 * Result of a background log task: "succeed", a failure text, the server's answer, or null.
 */
public interface TaskCallBack {

    /**
     * result may be null, so test it before calling methods on it.
     */
    void onFinished(String result);
}
