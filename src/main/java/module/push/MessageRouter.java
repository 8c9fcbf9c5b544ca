/*
 * Static tables map a server message category to the receiving module and to the what code of the
 * forwarded message. SocketMessageHandler consults both for every incoming packet except category
 * 201.
 */
package module.push;

import android.util.SparseArray;
import android.util.SparseIntArray;

import module.container.ModuleTag;

public class MessageRouter {

    private static final SparseArray<ModuleTag> moduleByCode;
    private static final SparseIntArray whatByCode;

    static {
        moduleByCode = new SparseArray<>();
        // Category 0 maps to no module, so its packets are dropped just like those of unknown
        // categories.
        moduleByCode.append(0, null);
        moduleByCode.append(1, ModuleTag.CALL_MODULE);
        moduleByCode.append(2, ModuleTag.BUSINESS_MODULE);
        moduleByCode.append(3, ModuleTag.BUSINESS_MODULE);
        moduleByCode.append(20, ModuleTag.BUSINESS_MODULE);
        moduleByCode.append(200, ModuleTag.BUSINESS_MODULE);

        whatByCode = new SparseIntArray();
        whatByCode.append(0, 1099);
        whatByCode.append(1, 1005);
        whatByCode.append(2, 1002);
        whatByCode.append(3, 1003);
        whatByCode.append(20, 1004);
        whatByCode.append(200, 1099);
    }

    /**
     * Module that handles server messages of the given category, or null if none.
     */
    public static ModuleTag getModuleForCode(int code) {
        return moduleByCode.get(code, null);
    }

    public static int getWhatForCode(int code) {
        // Unknown categories get 1099, the same value as categories 0 and 200.
        return whatByCode.get(code, 1099);
    }
}
