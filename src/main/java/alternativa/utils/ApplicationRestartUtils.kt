/*
 * Relaunches the app: configure must store a Context before doRestart, which reads the lateinit
 * field and throws if it is unset.
 */
package alternativa.utils

import android.content.Context
import android.content.Intent
import kotlin.system.exitProcess

object ApplicationRestartUtils {

    private lateinit var context: Context

    fun configure(c: Context) {
        context = c
    }

    fun doRestart() {
        context.run {
            val pm = packageManager
            val launchIntent = pm.getLaunchIntentForPackage(context.packageName)
            launchIntent?.let {
                val mainIntent = Intent.makeRestartActivityTask(it.component)
                startActivity(mainIntent)
            }
            // Runs even when there is no launch intent, so the app then just closes.
            exitProcess(0)
        }
    }

}
