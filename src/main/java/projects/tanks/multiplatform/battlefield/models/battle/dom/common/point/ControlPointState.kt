/*
 * Names which side holds a control point, or neither.
 */
package projects.tanks.multiplatform.battlefield.models.battle.dom.common.point

enum class ControlPointState {
TEAM_A, TEAM_B, NEUTRAL
}
