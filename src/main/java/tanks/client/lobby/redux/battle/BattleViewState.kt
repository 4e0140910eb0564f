/*
 * Holds the battle view's renderer, joystick position and hidden elements. Because it stores the
 * hidden elements rather than the shown ones, every element counts as visible by default.
 */
package tanks.client.lobby.redux.battle

import alternativa.engine3d.android.GLSurfaceViewRenderer

import android.graphics.PointF

data class BattleViewState(val renderer: GLSurfaceViewRenderer? = null,
                           val invisibleElements: Set<BattleViewElement> = emptySet(),
                           val joystickPosition: PointF? = null) {

    fun isVisible(element: BattleViewElement): Boolean = !invisibleElements.contains(element)
}
