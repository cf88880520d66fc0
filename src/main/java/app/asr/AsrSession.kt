/*
 * Keeps one speech-recognition websocket alive, retrying with growing delays and a connect
 * timeout, and passes its events to registered listeners on the main thread. connect() checks the
 * context and network, sets state to connecting, opens the socket and arms timeoutRunnable. The
 * socket callback then either marks the session open and resets retries, or on failure calls
 * scheduleReconnect, which posts connectRunnable until the fifth attempt reports an error. state,
 * retryCount, timedOut and manualClose are shared between socket callbacks and main-thread tasks.
 * Several paths cast each listener to AsrSocketClient.SessionListener.
 */
package app.asr

import android.content.Context
import android.net.ConnectivityManager
import app.thread.MainThreadHandler
import bytes.ByteString
import client.AsrSocketClient
import com.youdao.ydasr.AsrManager
import com.youdao.ydasr.AsrParams
import http.HttpClient
import http.HttpRequest
import http.HttpResponse
import http.WebSocket
import http.WebSocketListener
import logging.Logger
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock

class AsrSession(
    mContext: Context,
    mWsUrl: String,
    reconnectEnabled: Boolean,
    params: AsrParams?
) {
    /**
     * Set back to null when the last listener is removed, so readers use ?.forEach.
     */
    var listeners: ArrayList<AsrListener>? = null

    private val lock = ReentrantLock()
    private var client: HttpClient? = null
    private val contextRef: WeakReference<Context>
    var request: HttpRequest? = null
    // -1: 未连接, 0: 连接中, 1: 已连接, 2: 等待重连
    private var state = -1
    /**
     * Rewritten by connectRunnable from the owner's URL before each reconnect; connect builds its
     * request from it.
     */
    var url: String = mWsUrl
    /**
     * Incremented by scheduleReconnect and reset to 0 on open or by resetRetries; it sets the
     * retry delay and the give-up point.
     */
    private var retryCount = 0
    /**
     * Set by timeoutRunnable so that a later onFailure does not start a reconnect on top of the
     * timeout error; connect clears it.
     */
    private var timedOut = false
    /**
     * When true, scheduleReconnect does nothing and onFailure reports a close with code 0 instead.
     */
    var manualClose = false
    private var reconnectEnabled: Boolean = reconnectEnabled
    private var webSocket: WebSocket? = null
    private var params: AsrParams? = params


    /**
     * Cancels any queued reconnect and restarts the backoff, so the next failure waits 500 ms
     * again.
     */
    fun resetRetries() {
        MainThreadHandler.cancelMainTask(connectRunnable)
        retryCount = 0
    }

    fun removeListener(listener: AsrListener) {
        if (listeners == null) {
            return
        }
        listeners!!.remove(listener)
        if (listeners!!.size == 0) {
            listeners = null
        }
    }

    /**
     * Returns false unless a socket exists and state is 1 (connected).
     */
    fun send(msg: ByteString): Boolean {
        val ws = webSocket
        return if (null == ws || state != 1) {
            false
        } else if ((msg as Any) is String) {
            ws.sendText(msg as Any as String)
        } else if (msg is ByteString) {
            ws.sendBytes(msg)
        } else {
            false
        }
    }

    /**
     * Before reconnecting, each listener's owner refreshes its URL, copies it into its session and
     * is told onReconnect.
     */
    private val connectRunnable = Runnable {
        listeners?.forEach {
            val owner = (it as AsrSocketClient.SessionListener).owner
            owner.updateUrl()
            owner.session?.url = owner.mUrl
            (owner.callback as AsrManager.ConnectionCallback).onReconnect()
        }
        connect()
    }

    /**
     * Each handler first cancels the pending timeout, because any event from the socket means the
     * attempt has resolved.
     */
    private val callback: WebSocketListener = object : WebSocketListener() {
        override fun onOpen(websocket: WebSocket, response: HttpResponse) {
            MainThreadHandler.cancelMainTask(timeoutRunnable)
            webSocket = websocket
            // State 1 lets send() through and makes connect() return early.
            state = 1
            MainThreadHandler.cancelMainTask(connectRunnable)
            retryCount = 0

            MainThreadHandler.postMain {
                listeners?.forEach {
                    ((it as AsrSocketClient.SessionListener).owner.callback as AsrManager.ConnectionCallback).onOpen()
                }
            }
        }

        override fun onMessage(websocket: WebSocket, message: String) {
            MainThreadHandler.cancelMainTask(timeoutRunnable)
            MainThreadHandler.postMain {
                listeners?.forEach { it.onText(message) }
            }
        }

        override fun onMessage(websocket: WebSocket, bytes: ByteString) {
            MainThreadHandler.cancelMainTask(timeoutRunnable)
            MainThreadHandler.postMain {
                listeners?.forEach { it.onBytes(bytes) }
            }
        }

        override fun onClosing(websocket: WebSocket, code: Int, reason: String) {
            MainThreadHandler.cancelMainTask(timeoutRunnable)
            MainThreadHandler.postMain {
                // Iterates over a copy because removeListener edits the list and may set it to
                // null mid-loop.
                listeners?.toList()?.forEach { (it as AsrSocketClient.SessionListener).owner.session?.removeListener(it) }
            }
        }

        override fun onClosed(websocket: WebSocket, code: Int, reason: String) {
            MainThreadHandler.cancelMainTask(timeoutRunnable)
            MainThreadHandler.postMain {
                listeners?.forEach { it.onClosed(code, reason) }
            }
            // The reset happens at once on the socket thread, while listeners hear about the close
            // later on the main thread.
            state = -1
        }

        override fun onFailure(websocket: WebSocket, t: Throwable, response: HttpResponse?) {
            MainThreadHandler.cancelMainTask(timeoutRunnable)
            // A timed-out attempt is skipped because timeoutRunnable already reported the error.
            if (manualClose) {
                MainThreadHandler.postMain {
                    listeners?.forEach { it.onClosed(0, "manual close") }
                }
            } else if (!timedOut) {
                Logger.log("websocket error: $response")
                scheduleReconnect()
            }
        }
    }

    /**
     * Order matters: a lost context reports an error without retrying, a missing network counts as
     * a retry, and an attempt in progress or done is left alone.
     */
    @Synchronized
    fun connect() {
        val context = contextRef.get()
        if (context == null) {
            state = -1
            MainThreadHandler.postMain {
                listeners?.forEach {
                    it.onError("context lost")
                }
            }
            return
        }
        val cm = context.getSystemService("connectivity") as ConnectivityManager
        val info = cm.activeNetworkInfo
        if (info == null || !info.isConnected) {
            scheduleReconnect()
            return
        }
        if (state == 0 || state == 1) {
            return
        }

        this.state = 0
        timedOut = false
        if (client == null) {
            client = HttpClient.Builder().retryOnConnectionFailure(false).build()
        }
        request = HttpRequest.Builder().url(url).build()
        // Drops in-flight calls on the shared client before opening the new socket.
        client!!.dispatcher().cancelAll()

        // Exceptions from opening are swallowed; the timeout armed below still fires and reports
        // "connect timeout".
        try {
            lock.lockInterruptibly()
            try {
                client!!.newWebSocket(request!!, callback)
            } finally {
                lock.unlock()
            }
        } catch (ignored: Throwable) {
        }

        // Defaults to 10000 ms when params is null.
        MainThreadHandler.postMainDelayed(timeoutRunnable,
            params?.connectTimeout ?: 10000L
        )
    }

    /**
     * Retries 1 to 4 wait 500 × count: 500, 1000, 1500, then 2000 ms.
     */
    fun scheduleReconnect() {
        if (!reconnectEnabled || manualClose) {
            return
        }
        state = 2
        val next = retryCount + 1
        retryCount = next
        // On the fifth failure no further connect is posted, and state stays 2.
        if (next >= 5) {
            MainThreadHandler.postMain {
                listeners?.forEach {
                    val context = contextRef.get()
                    if (context != null) {
                        val cm =
                            context.getSystemService("connectivity") as ConnectivityManager
                        val activeNetwork = cm.activeNetworkInfo
                        // A listener gets "network unavailable" only if the context is still alive
                        // and no network is connected; otherwise it gets "reconnect failure".
                        if (!(null != activeNetwork && activeNetwork.isConnected)) {
                            it.onError("network unavailable")
                            return@forEach
                        }
                    }
                    it.onError("reconnect failure")
                }
            }
        } else {
            var delay = 500 * retryCount.toLong()
            if (delay > 10000L) {
                delay = 10000
            }
            MainThreadHandler.postMainDelayed(connectRunnable, delay)
        }
    }

    /**
     * Posted with the connect timeout; resetting state to -1 lets a later connect() try again.
     */
    private val timeoutRunnable: Runnable = Runnable {
        timedOut = true
        state = -1
        listeners?.forEach { it.onError("connect timeout") }
    }

    /**
     * Held weakly; once it is collected, connect reports "context lost".
     */
    init {
        contextRef = WeakReference(mContext)
    }
}
