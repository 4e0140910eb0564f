/*
 * Forwards HandlerTask scheduling and removal to one Android Handler, so each posted task runs on
 * that handler's looper thread and gets HandlerTask's error logging. postAtTime times are on the
 * uptimeMillis clock, as Handler expects.
 */
package alternativa.handler

import android.os.Handler

class PlatformHandler(val handler: Handler) {
    fun postDelayed(handlerTask: HandlerTask, interval: Long) {
        handler.postDelayed(handlerTask, interval)
    }

    fun postAtTime(handlerTask: HandlerTask, startTime: Long) {
        handler.postAtTime(handlerTask, startTime)
    }

    fun post(handlerTask: HandlerTask) {
        handler.post(handlerTask)
    }

    fun post(task: () -> Unit) {
        handler.post(HandlerTask(task))
    }

    /**
     * The token lets removeCallbacksAndMessages cancel this task together with others posted under
     * it.
     */
    fun postAtTime(handlerTask: HandlerTask, token: Any?, startTime: Long) {
        handler.postAtTime(handlerTask, token, startTime)
    }

    fun removeCallbacksAndMessages(token: Any) {
        handler.removeCallbacksAndMessages(token)
    }

    fun removeTask(handlerTask: HandlerTask) {
        handler.removeCallbacks(handlerTask)
    }

    fun getThread(): Thread {
        return handler.looper.thread
    }
}
