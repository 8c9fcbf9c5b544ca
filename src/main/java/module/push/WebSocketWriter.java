/*
 * Puts all writes for one connection onto its own handler thread. start creates a ThreadedHandler
 * and hands it the socket, send queues byte arrays behind that start, and stop2 queues a stop that
 * closes the socket and then stops the handler. Because every step goes through the same queue,
 * writes queued before stop2 are still written.
 */
package module.push;

import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.utils.ThreadedHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

import vulture.websocket.SocketWriter;

/**
 * Writes outgoing bytes to the socket on a dedicated handler thread.
 */
public class WebSocketWriter implements Handler.Callback, SocketWriter {

    private static final Logger logger = Logger.getLogger(WebSocketWriter.class.getName());

    private static final int WHAT_SEND = 0;
    private static final int WHAT_START = 1;
    private static final int WHAT_STOP = 2;

    private Socket socket;
    private ThreadedHandler handler;

    @Override
    public void stop2() {
        if (handler != null) {
            handler.obtainMessage(WHAT_STOP).sendToTarget();
            // Clearing the field right after queuing the stop makes later send calls drop their
            // bytes instead of queuing them behind the stop.
            handler = null;
        }
    }

    @Override
    public void start(Socket socket) {
        handler = ThreadedHandler.create("WebSokectWriter", Process.THREAD_PRIORITY_FOREGROUND, this);
        handler.obtainMessage(WHAT_START, socket).sendToTarget();
    }

    @Override
    public void send(byte[] messageBytes) {
        if (handler != null) {
            handler.obtainMessage(WHAT_SEND, messageBytes).sendToTarget();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == WHAT_SEND) {
            // Bytes are discarded when no socket is set.
            if (socket != null) {
                try {
                    OutputStream os = socket.getOutputStream();
                    os.write((byte[])message.obj);
                    os.flush();
                } catch (IOException e) {
                    // A failed write is only logged; the bytes are not retried and the caller is
                    // not told.
                    logger.log(Level.SEVERE, "write message failed!", e);
                }
            }
            return true;
        } else if (message.what == WHAT_START) {
            socket = (Socket) message.obj;
            return true;
        } else if (message.what == WHAT_STOP) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                }
                socket = null;
            }
            ((ThreadedHandler) message.getTarget()).stop();
            return true;
        }
        return false;
    }
}
