/*
 * Handles socket events on the push module's handler and keeps the connection flags consistent. A
 * connected event completes a pending connect. A disconnected event clears the flags and notifies
 * other modules; it stops retrying for two rejection codes and otherwise schedules a delayed
 * reconnect. Text packets are routed to a module by category.
 */
package module.push;

import android.os.Handler;
import android.os.Message;

import com.valvirex.core.R;

import java.util.logging.Level;

import module.container.ModuleTag;

class SocketMessageHandler implements Handler.Callback {

    final PushModule module;

    SocketMessageHandler(PushModule module) {
        this.module = module;
    }

    /**
     * Handles connection events and incoming packets from the websocket.
     */
    @Override
    public boolean handleMessage(Message message) {
        PushModule.logger.info("PushModule.onSocketMessage, Msg what:" + message.what);
        switch (message.what) {
            case 1000:
                // A connected event without a pending connect is only logged: the flags stay
                // unchanged and the retry counter is not reset.
                if (!module.connecting) {
                    PushModule.logger.severe("Push Module StateMachine error: receive CONNECTED, but I am not CONNECTING");
                } else {
                    if (!module.isConnected()) {
                        module.connected.set(true);
                        module.connecting = false;
                        module.dispatch(message);
                        PushModule.logger.info("WS CONNECTED received!");
                    } else {
                        PushModule.logger.warning("Duplicated Socket Connected received");
                    }
                    // Reset on every connected event that follows a pending connect, so the next
                    // failure starts again at attempt 1 with a 2 s delay.
                    module.retryCount = 0;
                    module.mainHandler.removeCallbacks(module.reconnectTask);
                }
                break;
            case 1001:
                PushModule.logger.info("WS DISCONNECTED received!");
                if (module.isConnected() || module.connecting) {
                    module.connected.set(false);
                    module.connecting = false;
                    module.dispatch(message);
                    String reason = (String) message.obj;
                    int code = message.arg2;
                    // Codes 4003 and 4001 set started to false, so the check below schedules no
                    // retry. They send the business module message 1006, with a string resource id
                    // in arg1 and the code in arg2.
                    if (code == 4003) {
                        PushModule.logger.info("WS INVALID SEC KEY received!");
                        module.started = false;
                        module.mainHandler.removeCallbacks(module.reconnectTask);
                        Message msg = Message.obtain();
                        msg.what = 1006;
                        msg.arg1 = R.string.dialog_kicked_out_security_key_invalid;
                        msg.arg2 = code;
                        module.dispatchTo(ModuleTag.BUSINESS_MODULE, msg);
                    } else if (code == 4001) {
                        PushModule.logger.info("LOGIN FROM OTHER DEVICE received!");
                        module.started = false;
                        module.mainHandler.removeCallbacks(module.reconnectTask);
                        Message msg = Message.obtain();
                        msg.what = 1006;
                        msg.arg1 = R.string.dialog_kicked_out_content;
                        msg.arg2 = code;
                        module.dispatchTo(ModuleTag.BUSINESS_MODULE, msg);
                    }

                    if (module.started && module.hasNetwork) {
                        // Removed before posting so that only one reconnect is pending at a time.
                        module.mainHandler.removeCallbacks(module.reconnectTask);
                        // Because of the pre-increment, the first retry uses retryCount 1: delays
                        // run 2 s, 5 s, 10 s, 20 s, then 10 s for each later attempt.
                        long delay = module.retryDelay(++module.retryCount);
                        PushModule.logger.info(String.format("delay %ds to retry connect websocket", delay));
                        module.mainHandler.postDelayed(module.reconnectTask, delay);
                    }
                } else {
                    module.dispatch(message);
                    PushModule.logger.info("DISCONNECTED is received when I am in DISCONNECTED");
                }
                break;
            case 1008:
                String incommingPacket = (String) message.obj;
                int category = message.arg1;
                // Packets whose text contains crypto anywhere are still forwarded but are not
                // logged.
                if( incommingPacket.indexOf("crypto") < 0 )
                    PushModule.logger.info("PushModule.onWSMessage, category(" + category + "), msg:" + incommingPacket);
                // Category 201 bypasses MessageRouter and goes to the activity proxy module, with
                // 201 itself as what.
                if(201 == category){
                    PushModule.logger.info(incommingPacket+" will be handled by autotest: "+category);
                    Message msg = Message.obtain();
                    msg.what = category;
                    msg.obj = incommingPacket;
                    module.dispatchTo(ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                } else {
                    // Other categories take their module and what from MessageRouter. For example,
                    // category 1 becomes message 1005 to the call module, while category 0 or an
                    // unknown category has no module and is dropped.
                    ModuleTag receiver = MessageRouter.getModuleForCode(category);
                    int routedMessageId = MessageRouter.getWhatForCode(category);
                    if (receiver != null) {
                        Message msg = Message.obtain();
                        msg.what = routedMessageId;
                        msg.obj = incommingPacket;
                        module.dispatchTo(receiver, msg);
                    } else {
                        PushModule.logger.log(Level.SEVERE, "ignore message because no module for code=" + category);
                    }
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, which is empty for a
        // plain Handler.
        return false;
    }
}
