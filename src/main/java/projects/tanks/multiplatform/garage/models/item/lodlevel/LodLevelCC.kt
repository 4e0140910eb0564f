/*
 * Pairs a detail level with a resource id; Object3DSCC keeps a list of these.
 */
package projects.tanks.multiplatform.garage.models.item.lodlevel

class LodLevelCC {
  lateinit var lodType: LodType
  var resourceId: Long = 0

  constructor()

  constructor(
    lodType: LodType,
    resourceId: Long
  ) {
    this.lodType = lodType
    this.resourceId = resourceId
  }

  /**
   * Throws if lodType was never set; otherwise it gives, for example, "LodLevelCC [lodType =
   * LOW_DETAILS resourceId = 5 ]".
   */
  override fun toString(): String = buildString {
    append("LodLevelCC [").append("lodType").append(" = ").append(lodType).append(" ")
    append("resourceId").append(" = ").append(resourceId).append(" ")
    append("]")
  }
}
