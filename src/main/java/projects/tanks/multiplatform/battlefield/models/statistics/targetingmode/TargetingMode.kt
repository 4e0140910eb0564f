/*
 * Three targeting modes that switchTargetingMode can report, NONE included.
 */
package projects.tanks.multiplatform.battlefield.models.statistics.targetingmode

enum class TargetingMode(
  ) {




  NONE,
  KEYBOARD,
  MOUSE_LOOK
}
