/*
 * Keeps one websocket connection to the push server and bridges it to the module container. Socket
 * listener callbacks only post messages to socketHandler, and messages from other modules are
 * queued on moduleHandler. Both handlers drive the shared fields connected, connecting, started,
 * hasNetwork and uri. A connect needs a start message with a URI plus an available network.
 * Dropped connections are retried through reconnectTask on mainHandler, and a timer pings the
 * server while the app is in the foreground.
 */
package module.push;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import api.types.CallState;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import javax.net.ssl.TrustManager;

import module.container.Module;
import module.container.ModuleContainer;
import module.container.ModuleTag;

import vulture.websocket.SocketListener;
import vulture.websocket.WebSocketClient;

public class PushModule implements Module, SocketListener {

	final static Logger logger = Logger.getLogger(PushModule.class.getName());

	/**
	 * Held weakly so the module does not keep the Context from being collected.
	 */
	private WeakReference<Context> contextRef;
	private Handler moduleHandler;
	private Handler socketHandler;

    Handler mainHandler;

    private ModuleContainer container;

	WebSocketClient client;

	URI uri;
	boolean started;
    boolean hasNetwork;

    TimerTask foregroundCheckTask = new ForegroundCheckTask(this);
    /**
     * Atomic because KeepAliveTimeoutTask reads it on the keep-alive timer's thread.
     */
    AtomicBoolean connected = new AtomicBoolean(false);
    boolean connecting = false;
    /**
     * Counts reconnect attempts since the last connect; SocketMessageHandler increments it before
     * each retry and resets it to 0 on a connected event.
     */
    int retryCount = 0;

    Runnable reconnectTask;

    private CallState state = CallState.CALL_STATE_IDLE;
    private Timer timer = new Timer();
    private Timer keepAliveTimer = new Timer();

    /**
     * Foreground checks, and so pings, start 10 s after construction and repeat every 30 s; a ping
     * left unanswered for 25 s leads to a reconnect.
     */
    private int checkPeriod = 30 * 1000;
    private int keepAliveTimeout = 25 * 1000;
    private long lastKeepAliveTime = 0;
    /**
     * Set true at each ping and cleared only by a pong within keepAliveTimeout.
     */
    boolean keepAliveReceived = true;

	public PushModule(Context context){
        contextRef = new WeakReference<>(context);

        // Registered through the static WebSocketClient.setTrustManagers, so server certificates
        // are compared with the pinned one.
        WebSocketClient.setTrustManagers(new TrustManager[]{new PinnedCertTrustManager()});
		
		// All three handlers bind to the constructing thread's looper, so the module must be built
		// on a looper thread, and socket and module messages then run there one at a time.
		moduleHandler = new Handler(new ModuleMessageHandler(this));
        socketHandler = new Handler(new SocketMessageHandler(this));

        mainHandler = new Handler();
        client = new WebSocketClient();
        client.setListener(this);
        reconnectTask = new ReconnectTask(this);
        timer.schedule(foregroundCheckTask, 10 * 1000, checkPeriod);
	}

    /**
     * Delay in milliseconds before the given reconnect attempt.
     */
    long retryDelay(int retryCount) {
        long delay;
        // Attempt 1 waits 2 s, attempt 2 waits 5 s and attempt 4 waits 20 s; every other count,
        // including 3 and all later attempts, waits 10 s. For example, 4 gives 20 * 1000 = 20000
        // ms.
        switch (retryCount) {
            case 1:
                delay = 2;
                break;
            case 2:
                delay = 5;
                break;
            case 4:
                delay = 20;
                break;
            default:
                delay = 10;
                break;
        }
        return delay * 1000;
    }

    void dispatch(Message message) {
        container.dispatchMessage(getModuleTag(), message);
    }

    void dispatchTo(ModuleTag receiver, Message message) {
        container.routeMessage(getModuleTag(), receiver, message);
    }

    void updateState(Message msg) {
        state = (CallState) msg.getData().getSerializable("state");
    }

    final void tryConnect() {
        // connecting stays true until a connected or disconnected event, disconnect or destroy
        // clears it, so repeated calls in between do nothing.
        if (!isConnected() && !connecting) {
            if (started && hasNetwork) {
                connecting = true;
                client.connect(new WebSocketWriter(), uri, null);
            } else {
                logger.info("tryConnect is called when startup is " +
                        started + ",  hasNetwork is " + hasNetwork);
            }
        } else {
            logger.info("Duplicated tryConnect has been called");
        }
    }

    final void disconnect() {
        // Flags are cleared and 1001 is dispatched before close. If closing later yields a
        // disconnected callback, SocketMessageHandler finds both flags clear, so it only
        // re-dispatches and schedules no retry.
        if (isConnected() || connecting) {
            connected.set(false);
            connecting = false;
            Message message = Message.obtain();
            message.what = 1001;
            dispatch(message);
            client.close();
        } else {
            logger.info("disconnect has been called when I am in DISCONNECTED");
        }
    }

    final boolean isAppInForeground() {
        boolean appInForeground = false;
        String pkgName = contextRef.get().getPackageName();
        ActivityManager am = (ActivityManager) contextRef.get().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && tasks.size() > 0) {
            ComponentName componentName = tasks.get(0).topActivity;
            if (componentName.getPackageName().equals(pkgName)) {
                appInForeground = true;
            }
        } else {
            android.logging.AppLog.info("checkrunning - failed to get  runningTaskInfo");
        }
        return  appInForeground;
    }

    final void sendKeepAlive() {
        if (connected.get()) {
            // The ping time is stored so onPong can tell whether the reply arrived within
            // keepAliveTimeout; each ping schedules one timeout check.
            lastKeepAliveTime = System.currentTimeMillis();
            client.ping();
            keepAliveReceived = true;
            keepAliveTimer.schedule(new KeepAliveTimeoutTask(this), keepAliveTimeout);
        }
    }

    final void onNetworkAvailable() {
        hasNetwork = true;
        tryConnect();
    }

    final void onNetworkLost() {
        hasNetwork = false;
        disconnect();
    }

	/**
	 * Uses category 201, the same category SocketMessageHandler forwards to the activity proxy;
	 * null text, or text sent while disconnected, is dropped.
	 */
	public void sendToWebSocket(String message){
		logger.info("autotest send to web server msg: " + message);
		if(message!=null && isConnected()){
			client.send(201,message);
		}
	}

	public boolean isWebSocketConnected() {
		return isConnected();
	}

    @Override
    public void onTextMessage(int category, String text) {
        // Socket callbacks only package their data into messages for socketHandler, so state
        // changes happen on the handler's thread.
        Message message = Message.obtain();
        message.what = 1008;
        message.obj = text;
        message.arg1 = category;
        socketHandler.sendMessage(message);
    }

    @Override
    public void onCustomMessage(String message) {

    }

    public boolean isConnected() {
        return connected.get();
    }

    @Override
    public void onStatus(int code, String message) {

    }

    @Override
	public void onConnected() {
        Message message = Message.obtain();
		message.what = 1000;
        socketHandler.sendMessage(message);
	}

    @Override
    public void onPong() {
        // A pong arriving more than 25 s after the ping leaves keepAliveReceived true, so the
        // pending timeout task still reconnects.
        if (System.currentTimeMillis() - lastKeepAliveTime <= keepAliveTimeout) {
            keepAliveReceived = false;
        }
    }

    @Override
    public void onDisconnected(int code, String reason) {
        Message message = Message.obtain();
        message.what = 1001;
        message.obj = reason;
        message.arg2 = code;
        socketHandler.sendMessage(message);
    }

    @Override
	public void destroy(){
        // Goes down with the service: the socket closes unheard, as the other modules are
        // destroyed too, and no timer or queued message runs afterwards.
        started = false;
        connected.set(false);
        connecting = false;
        client.setListener(null);
        client.close();
        timer.cancel();
        keepAliveTimer.cancel();
        mainHandler.removeCallbacksAndMessages(null);
        moduleHandler.removeCallbacksAndMessages(null);
        socketHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public ModuleTag getModuleTag() {
		return ModuleTag.PUSH_MODULE;
	}

	@Override
	public void onMessage(ModuleTag sender, Message message) {
		moduleHandler.sendMessage(message);
	}

	@Override
	public void setContainer(ModuleContainer container) {
		this.container = container;
	}
}
