/*
 * Every public call goes through log, which picks a logger name from the source and passes the
 * text and any throwable to java.util.logging. The context map and the user name are shared state
 * that other code sets at any time, for example AlternativaLoggerConfigurator adding
 * serverConfigUrl. Each warning and error reads them when it is logged.
 */
package alternativa

import java.util.concurrent.ConcurrentHashMap
import java.util.logging.Level
import java.util.logging.Logger

/**
 * The client's log: messages go to java.util.logging under the source's class name, with the
 * context values and the user name added to warnings and errors.
 */
object AlternativaLogger {
    /**
     * A concurrent map, so addContext and log may run on different threads. Adding a key again
     * replaces its value.
     */
    private val context = ConcurrentHashMap<String, String>()

    /**
     * Volatile, so log on another thread sees the latest name. It stays null until setUserName
     * runs, and is then printed as "user=null".
     */
    @Volatile
    private var userName: String? = null

    fun addContext(key: String, value: String) {
        context[key] = value
    }

    fun setUserName(name: String) {
        userName = name
    }

    fun info(source: Any, message: String) = log(Level.INFO, source, message, null)

    fun warn(source: Any, message: String) = log(Level.WARNING, source, message, null)

    /**
     * The throwable's toString becomes the message, and the throwable itself is passed on for its
     * stack trace.
     */
    fun warn(source: Any, t: Throwable) = log(Level.WARNING, source, t.toString(), t)

    fun warn(source: Any, message: String, t: Throwable?) = log(Level.WARNING, source, message, t)

    fun error(source: Any, message: String) = log(Level.SEVERE, source, message, null)

    fun error(source: Any, t: Throwable) = log(Level.SEVERE, source, t.toString(), t)

    fun error(source: Any, message: String, t: Throwable?) = log(Level.SEVERE, source, message, t)

    /**
     * A Class or KClass gives its class name, a String is used as it is, and any other object
     * gives its runtime class name.
     */
    private fun log(level: Level, source: Any, message: String, t: Throwable?) {
        val tag = when (source) {
            is Class<*> -> source.name
            is kotlin.reflect.KClass<*> -> source.java.name
            is String -> source
            else -> source.javaClass.name
        }
        // INFO messages stay bare. With nothing added, other levels end with "[user=null,
        // context={}]".
        val text = if (level == Level.INFO) message else "$message [user=$userName, context=$context]"
        // t may be null, and then no stack trace is logged.
        Logger.getLogger(tag).log(level, text, t)
    }
}
