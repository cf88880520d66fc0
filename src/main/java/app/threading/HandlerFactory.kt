/*
 * Builds Handlers for the main looper, preferring asynchronous ones, whose messages are not held
 * back by synchronization barriers. mainThreadTarget wraps such a handler in MainHandlerWrapper,
 * and it is null if building the handler throws.
 */
package app.threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object HandlerFactory {

    val mainThreadTarget: MainThreadTarget? = kotlin.runCatching { MainHandlerWrapper(createMainHandler(Looper.getMainLooper(),true)) }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    @JvmStatic
    fun createMainHandler(looper: Looper, async:Boolean): Handler {
        return if (Build.VERSION.SDK_INT < 16) {
            Handler(looper)
        } else if (async) {
            if (Build.VERSION.SDK_INT >= 28) {
                val method = Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                )
                method.invoke(null, looper) as Handler
            } else {
                try {
                    val constructor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java, Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                    constructor.newInstance(looper, null, true)
                } catch (e: NoSuchMethodException) {
                    Handler(looper)
                }
            }
        } else {
            Handler(looper)
        }
    }
}
