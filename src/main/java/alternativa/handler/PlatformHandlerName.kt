/*
 * String constants used as names for platform handlers.
 */
package alternativa.handler

object PlatformHandlerName {
    const val UI: String = "ui"
    const val Spaces: String = "spaces"
    const val Audio: String = "audio"
}
