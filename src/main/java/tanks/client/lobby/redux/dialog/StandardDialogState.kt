/*
 * Holds the immutable settings for a standard dialog: title, close button, per-button labels,
 * styles, sounds and disabled set, a click callback, and flags that decide when the dialog hides.
 */
package tanks.client.lobby.redux.dialog

import android.view.View

/**
 * Defaults leave the dialog hidden, with a listener that ignores every click.
 */
data class StandardDialogState(
    val uiShowStatus: Boolean = false,
    val title: CharSequence = "",
    val isCloseButtonShow: Boolean = false,
    val closeButtonImageResource: Int = 0,
    val textOnButtons: Map<StandardDialogButton, String> = emptyMap(),
    val disabledButtons: Set<StandardDialogButton> = emptySet(),
    val soundEffect: Map<StandardDialogButton, Int> = emptyMap(),
    val textStyleOnButtons: Map<StandardDialogButton, Int> = emptyMap(),
    val onClickListener: (StandardDialogButton, View) -> Unit = { _: StandardDialogButton, _: View -> },
    val hideDialogOnButtonClick: Boolean = true,
    val hideDialogOnCloseButtonClick: Boolean = true,
    val closeDialogByBackgroundClick: Boolean = true,
    val hideDialogVerticalFade: Boolean = false
)
