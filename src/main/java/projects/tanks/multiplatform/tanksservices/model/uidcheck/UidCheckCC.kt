/*
 * Holds the uid-check model's construction data: a single length value, which stays 0 unless
 * passed to the constructor, plus a text form of it.
 */
package projects.tanks.multiplatform.tanksservices.model.uidcheck

class UidCheckCC() {
    public var length: Int = 0

    public constructor(length: Int) : this() {
      this.length = length
    }

    public override fun toString(): String {
      var res: String = "UidCheckCC [length = "
      res += length
      res += " "
      res += "]"
      return res
    }

}
