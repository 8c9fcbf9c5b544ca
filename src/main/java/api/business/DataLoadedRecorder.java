/*
 * Keeps a set of integer data-type codes that callers mark with setLoaded, test with getLoaded and
 * clear with reset. All three methods synchronize on the instance, so threads sharing one recorder
 * see a consistent set.
 */
package api.business;

import java.util.HashSet;
import java.util.Set;

/**
 * 抽象出来的数据加载 记录者 用于相关类之间沟通数据是否加载的情况<br>
 * 
 */
public class DataLoadedRecorder {

    /**
     * 联系人列表
     */
    public static final int CONTACT_LIST = 1;
    /**
     * 设备列表
     */
    public static final int DEVICE_LIST  = 2;
    /**
     * 录音
     */
    public static final int RECORDING_FILES = 3;
    /**
     * 亲情相册
     */
    public static final int ALBUM_FANMILY = 4;

    private Set<Integer> loadedDataList = new HashSet<Integer>();

    public synchronized boolean getLoaded(int type) {
        return loadedDataList.contains(type);
    }

    /**
     * 清空所有已加载的记录
     */
    public synchronized void reset() {
        loadedDataList.clear();
    }
    public synchronized void setLoaded(int type) {
        // Adding a type that is already present leaves the set unchanged, so repeated calls are
        // harmless.
        loadedDataList.add(type);
    }
}
