/*
 * Holds a summary of one battle: its id, map name, mode and level range, plus flags for group,
 * private and pro status. It is a plain mutable holder. The no-argument constructor leaves
 * battleId at 0, the flags false and the reference fields null. The full constructor only assigns
 * each value.
 */
package projects.tanks.multiplatform.tanksservices.types.battle

import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.Range

public class BattleInfoData() {
    public var battleId: Long = 0L

    public var inGroup: Boolean = false

    public var mapName: String? = null

    public var mode: BattleMode? = null

    public var privateBattle: Boolean = false

    public var proBattle: Boolean = false

    public var range: Range? = null

    public constructor(
      battleId: Long,
      inGroup: Boolean,
      mapName: String?,
      mode: BattleMode?,
      privateBattle: Boolean,
      proBattle: Boolean,
      range: Range?
    ) : this() {
      this.battleId = battleId
      this.inGroup = inGroup
      this.mapName = mapName
      this.mode = mode
      this.privateBattle = privateBattle
      this.proBattle = proBattle
      this.range = range
    }

    /**
     * Lists every field in declaration order, each followed by a space. An empty holder prints as
     * BattleInfoData [battleId = 0 inGroup = false mapName = null mode = null privateBattle =
     * false proBattle = false range = null ].
     */
    public override fun toString(): String {
      var res: String = "BattleInfoData [battleId = "
      res += battleId
      res += " "
      res += "inGroup = "
      res += inGroup
      res += " "
      res += "mapName = "
      res += mapName
      res += " "
      res += "mode = "
      res += mode
      res += " "
      res += "privateBattle = "
      res += privateBattle
      res += " "
      res += "proBattle = "
      res += proBattle
      res += " "
      res += "range = "
      res += range
      res += " "
      res += "]"
      return res
    }

}
