/*
 * Tracks which highlight kinds have been requested through SetHighlight messages and shows the one
 * with the highest priority by sending ShowHighlight with its color, or sends HideHighlight when
 * none is active. Showing is allowed only while the tank's client state is ACTIVE. Requests that
 * arrive while it is not active are still recorded. When the state changes, that gate either
 * replays the current highlight or clears it.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.changeNotifier

class Highlighter : EntityComponent() {
  private var tankComponent: TankComponent? = null

  /**
   * Wired to onCanShowHighlight through changeNotifier, so ACTIVE state transitions show or hide
   * the highlight.
   */
  private var canShowHighlight by changeNotifier(false, this::onCanShowHighlight)

  /**
   * One flag per HighlightType, indexed by ordinal and kept whether or not showing is allowed.
   */
  private val activeHighlights = BooleanArray(highlightTypeValues.size)

  /**
   * A single instance is reused for every send, and only its color is rewritten before each one.
   */
  private val showHighlight = ShowHighlight(0)

  override fun initComponent() {
    tankComponent = entity.getComponent(TankComponent::class)
    entity.on(ClientTankStateMessage::class, 0, false, this::onClientTankState)
    entity.on(SetHighlight::class, 0, false, this::setHighlightState)
  }

  private fun onClientTankState(m: ClientTankStateMessage) {
    canShowHighlight = m.state == ClientTankState.ACTIVE
  }

  private fun onCanShowHighlight(value: Boolean) {
    if (value) {
      // If no kind is active when showing becomes allowed, nothing is sent.
      getActiveHighlightType()?.let { highlight(it.color) }
    } else {
      entity.send(HideHighlight)
    }
  }

  private fun setHighlightState(m: SetHighlight) {
    if (m.isEnabled) {
      enableHighlight(m.type)
    } else {
      disableHighlight(m.type)
    }
  }

  private fun enableHighlight(type: HighlightType) {
    activeHighlights[type.ordinal] = true
    if (canShowHighlight) {
      getActiveHighlightType()?.let { highlight(it.color) }
    }
  }

  private fun disableHighlight(type: HighlightType) {
    activeHighlights[type.ordinal] = false
    if (canShowHighlight) {
      val activeHighlightType = getActiveHighlightType()
      // Sends a hide only when the last active kind has just been turned off; otherwise it falls
      // back to the next kind in priority order.
      if (activeHighlightType == null) {
        entity.send(HideHighlight)
      } else {
        highlight(activeHighlightType.color)
      }
    }
  }

  private fun highlight(color: Int) {
    showHighlight.color = color
    entity.send(showHighlight)
  }

  private fun getActiveHighlightType(): HighlightType? {
    // The first true index wins, so with Target and Radar both set the color is Target's 0xFF0000.
    val indexOf = activeHighlights.indexOf(true)
    return if (indexOf >= 0) highlightTypeValues[indexOf] else null
  }

  companion object {
    private val highlightTypeValues = HighlightType.values()
  }
}
