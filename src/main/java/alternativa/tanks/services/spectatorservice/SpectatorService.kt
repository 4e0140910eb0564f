/*
 * Exposes one mutable flag, userTitlesVisible, that other code reads and sets.
 */
package alternativa.tanks.services.spectatorservice

interface SpectatorService {
   var userTitlesVisible: Boolean
}
