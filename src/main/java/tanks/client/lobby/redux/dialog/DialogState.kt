/*
 * Holds the current dialog, its back stack and a configuring flag.
 */
package tanks.client.lobby.redux.dialog

data class DialogState(
  val isDialogConfiguring: Boolean = false,
  val current: DialogType = DialogType.NONE,
  val backStack: List<DialogType> = emptyList()
) {
  /**
   * Stays visible while configuring, even when current is NONE.
   */
  val isVisible: Boolean get() = this.current != DialogType.NONE || this.isDialogConfiguring
  val isHide: Boolean get() = this.current == DialogType.NONE
}
