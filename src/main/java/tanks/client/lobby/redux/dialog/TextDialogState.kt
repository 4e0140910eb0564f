/*
 * Holds the text dialog's message, which is empty until a Configure action sets it.
 */
package tanks.client.lobby.redux.dialog

data class TextDialogState(
    val message: CharSequence = ""
)
