/*
 * Holds a 3D object's resources as a list of LodLevelCC entries.
 */
package projects.tanks.multiplatform.garage.models.item.object3ds

import projects.tanks.multiplatform.garage.models.item.lodlevel.LodLevelCC

class Object3DSCC {
  lateinit var resource: List<LodLevelCC>

  constructor()

  constructor(
    resource: List<LodLevelCC>
  ) {
    this.resource = resource
  }

  /**
   * Throws if resource was never set; the list is printed through each entry's
   * LodLevelCC.toString.
   */
  override fun toString(): String = buildString {
    append("Object3DSCC [").append("resource").append(" = ").append(resource).append(" ")
    append("]")
  }
}
