// Stand-in for the Umeng analytics SDK under the obfuscated name its callers use (not served):
// a(Context) marks a screen resumed, b(Context) paused; nothing is sent anywhere.
package com.f.a;

import android.content.Context;

public class a_2 {
    public static int resumed;

    public static void a(Context context) {
        resumed++;
    }

    public static void b(Context context) {
        resumed--;
    }
}
