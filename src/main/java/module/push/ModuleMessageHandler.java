/*
 * Runs on the push module's handler and turns messages from other modules into actions. Outgoing
 * frames go to the websocket client under a category number, while network, start, stop,
 * call-state and keep-alive messages change PushModule's fields and its connection.
 */
package module.push;

import android.os.Handler;
import android.os.Message;

import java.net.URI;

import com.valvirex.config.ServerConfig;
import com.valvirex.network.model.NetworkInfo2;

class ModuleMessageHandler implements Handler.Callback {

    final PushModule module;

    ModuleMessageHandler(PushModule module) {
        this.module = module;
    }

    /**
     * Handles messages sent to the push module by other modules.
     */
    @Override
    public boolean handleMessage(Message message) {
        PushModule.logger.info("PushModule.onModuleMessage, Msg what:" + message.what);
        switch (message.what) {
            case 1005:
                String frameText = (String) message.obj;
                module.client.send(1, frameText);
                break;
            case 4901:
                String pong = (String) message.obj;
                module.client.send(0, pong);
                break;
            case 4003:
                // The payload is read from the bundle under the key ServerConfig.getUniqueKey()
                // returns; both the registration and acks go out as category 3.
                String versionInfos = message.getData().getString(ServerConfig.getUniqueKey());
                PushModule.logger.info("pushmodule hanle BS_WS_REGISTER, versionInfos = " + versionInfos);
                module.client.send(3, versionInfos);
                break;
            case 4008:
                String ack = message.getData().getString(ServerConfig.getUniqueKey());
                PushModule.logger.info("ack: " + ack);
                module.client.send(3, ack);
                break;
            case 2000:
                NetworkInfo2 info = (NetworkInfo2) message.obj;
                // A network with a known type counts as available and starts a connect attempt;
                // anything else drops the connection.
                if (info.hasKnownType()) {
                    module.onNetworkAvailable();
                } else {
                    module.onNetworkLost();
                }
                break;
            case 4000:
                // started and uri must be set before tryConnect, which connects only when started
                // is true and a network is present.
                module.started = true;
                URI uri = (URI) message.obj;
                module.uri = uri;
                module.tryConnect();
                break;
            case 4002:
                module.started = false;
                module.uri = null;
                // The pending reconnect is removed first, so a delayed ReconnectTask cannot run
                // after stop.
                module.mainHandler.removeCallbacks(module.reconnectTask);
                module.disconnect();
                break;
            case 3003:
                module.updateState(message);
                break;
            case 4005:
                // Disconnect comes first because tryConnect refuses while connected or connecting,
                // so this order forces a fresh socket.
                module.disconnect();
                module.tryConnect();
                break;
            case 4006:
                module.sendKeepAlive();
                break;
        }
        return false;
    }
}
