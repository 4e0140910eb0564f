/*
 * Declares a single detach operation, which DetachModel implements.
 */
package tanks.client.html5.lobby.models.common.detach

interface Detach {
    fun detach()
}
