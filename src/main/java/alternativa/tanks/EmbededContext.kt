/*
 * Lazily reads the raw artillery_shell resource into a byte array once, using an injected Android
 * Context.
 */
package alternativa.tanks

import alternativa.services.service
import android.content.Context
import projects.tanks.battlefield.R

object EmbededContext {

    private val context by service<Context>()

    val artilleryShell: ByteArray by lazy {
        context.resources.openRawResource(R.raw.artillery_shell).use { it.readBytes() }
    }

}
