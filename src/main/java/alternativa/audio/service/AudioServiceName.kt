/*
 * Holds a single service name constant, Lobby.
 */
package alternativa.audio.service

object AudioServiceName {
    const val Lobby = "lobby"
}
