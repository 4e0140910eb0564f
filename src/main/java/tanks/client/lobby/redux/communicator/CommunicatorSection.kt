/*
 * Names the two sections the communicator can show.
 */
package tanks.client.lobby.redux.communicator

enum class CommunicatorSection {
    NEWS,
    CHAT
}
