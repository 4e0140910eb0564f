/*
 * Routes messages to Android's log under one tag; trace and warning both use warn level and append
 * comma-joined objects.
 */
package alternativa.log

import android.util.Log

fun trace(message: String, vararg objects: Any) {
    Log.w("to", "$message ${objects.joinToString(",")}")
}
fun info(message: String) {
    Log.i("to", message);
}

fun warning(message: String, vararg objects: Any) {
    Log.w("to", "$message ${objects.joinToString(",")}")

}

fun debugger() {

}

fun isDevMode():Boolean
{
    return false;
}
