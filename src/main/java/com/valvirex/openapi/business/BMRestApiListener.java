/*
 * Handles REST results for a business module. For status codes 401, 410 and 500 carried in arg1,
 * it first routes a new message to the activity proxy module. It then forwards the original
 * message to the business thread of the weakly held module, if that module still exists.
 */
package com.valvirex.openapi.business;

import android.logging.AppLog;
import android.os.Message;
import android.utils.ResourceUtils;

import com.valvirex.openapi.business.rest.RestApiAccessor;

import java.lang.ref.WeakReference;
import java.net.UnknownHostException;

import module.container.ModuleTag;

class BMRestApiListener implements RestApiAccessor.RestApiListener {
    private final BusinessModule outer;
    /**
     * Held weakly so forwarding stops once the module is collected, while outer stays strongly
     * held for routing.
     */
    private final WeakReference<BusinessModule> mRef;

    public BMRestApiListener(BusinessModule businessModule, BusinessModule weak) {
        outer = businessModule;
        mRef = new WeakReference<>(weak);
    }

    @Override
    public void onRestApiResult(Message msg) {
        AppLog.info("Rest result " + msg + ", message.what:" + msg.what);
        int what = msg.what;
        if (msg.arg1 == 401) {
            Message message = Message.obtain();
            message.what = 1006;
            message.arg1 = ResourceUtils.getResStringID("dialog_kicked_out_security_key_invalid");
            outer
                    .mContainer
                    .routeMessage(outer.getModuleTag(),
                            ModuleTag.ACTIVITY_PROXY_MODULE, message);
        } else if (msg.arg1 == 410) {
            Message message = Message.obtain();
            message.what = 1007;
            outer
                    .mContainer
                    .routeMessage(outer.getModuleTag(), ModuleTag.ACTIVITY_PROXY_MODULE,
                            message);
        } else if (msg.arg1 == 500) {//当做是网络错误处理，针对手机无网络情况，website不可访问
            // Only an UnknownHostException payload triggers routing; other 500 results are just
            // forwarded.
            if (msg.obj instanceof UnknownHostException) {
                Message message = Message.obtain();
                message.what = 2001;
                outer.mContainer.routeMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, message);
            }
        }
        BusinessModule ref = mRef.get();
        if (ref != null) {
            AppLog.info("message.what:" + msg.what + ",message:" + msg);
            // The same Message object is requeued, so the processor sees the original what, arg1
            // and obj.
            ref.mBusinessThread.sendMessage(msg);
        }

    }
}
