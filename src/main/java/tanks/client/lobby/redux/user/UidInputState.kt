/*
 * Enumerates six named states for a uid input.
 */
package tanks.client.lobby.redux.user

enum class UidInputState {
  EMPTY, SHORT, RESERVED, FORBIDDEN, NOT_VALID, FREE
}
