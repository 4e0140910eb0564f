/*
 * The two detail levels a LodLevelCC can name: high or low.
 */
package projects.tanks.multiplatform.garage.models.item.lodlevel

enum class LodType {
  HIGH_DETAILS,

  LOW_DETAILS
}
