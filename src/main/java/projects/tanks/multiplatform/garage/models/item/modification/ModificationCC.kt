/*
 * Carries a base item id plus a modification count and index, each stored as a signed byte, and
 * formats all three for display.
 */
package projects.tanks.multiplatform.garage.models.item.modification

class ModificationCC {
  var baseItemId: Long = 0
  /**
   * Byte limits both the count and the index to -128..127.
   */
  var modificationCount: Byte = 0
  var modificationIndex: Byte = 0

  constructor()

  constructor(
    baseItemId: Long,
    modificationCount: Byte,
    modificationIndex: Byte
  ) {
    this.baseItemId = baseItemId
    this.modificationCount = modificationCount
    this.modificationIndex = modificationIndex
  }

  /**
   * For baseItemId 7, count 3 and index 0, this gives "ModificationCC [baseItemId = 7
   * modificationCount = 3 modificationIndex = 0 ]".
   */
  override fun toString(): String {
      return buildString {
      append("ModificationCC [").append("baseItemId").append(" = ").append(this@ModificationCC.baseItemId).append(" ")
      append("modificationCount").append(" = ").append(this@ModificationCC.modificationCount).append(" ")
      append("modificationIndex").append(" = ").append(this@ModificationCC.modificationIndex).append(" ")
      append("]")
    }
  }
}
