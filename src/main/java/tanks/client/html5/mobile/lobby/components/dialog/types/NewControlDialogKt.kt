/*
 * Holds the account-storage key used to remember that the new-control dialog was shown.
 */
@file:JvmName("NewControlDialogKt")

package tanks.client.html5.mobile.lobby.components.dialog.types

const val NEW_CONTROL_DIALOG_SHOWN = "new_control_dialog_shown"
