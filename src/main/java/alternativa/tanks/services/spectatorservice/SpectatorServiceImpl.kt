/*
 * Keeps the flag in a plain field that starts as false.
 */
package alternativa.tanks.services.spectatorservice

open class SpectatorServiceImpl : SpectatorService {
   override var userTitlesVisible: Boolean = false
}
