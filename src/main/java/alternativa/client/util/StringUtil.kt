/*
 * Replaces every {0}, {1}, … in the message with its argument, e.g. ("{0}/{1}", 3, 5) gives "3/5".
 */
package alternativa.client.util

object StringUtil {
    fun substitute(message: String, vararg params: Any): String {
        var message = message
        var i = 0
        for (p in params) {
            val s = "{$i}"
            i++
            message = message.replace(s, p.toString())

        }
        return message
    }
}
