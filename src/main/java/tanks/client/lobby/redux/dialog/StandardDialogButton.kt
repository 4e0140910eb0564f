/*
 * Identifies three dialog buttons plus close, keying the per-button settings.
 */
package tanks.client.lobby.redux.dialog

enum class StandardDialogButton {
    FIRST, SECOND, THIRD, CLOSE
}
