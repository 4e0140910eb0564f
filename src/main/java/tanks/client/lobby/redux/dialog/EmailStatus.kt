/*
 * Names three email statuses, BUSY, FORBIDDEN and FREE, with ordinals 0 to 2.
 */
package tanks.client.lobby.redux.dialog

enum class EmailStatus {
  BUSY,
  FORBIDDEN,
  FREE
}
