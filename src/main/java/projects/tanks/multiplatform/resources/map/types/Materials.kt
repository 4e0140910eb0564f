/*
 * Wraps the list of Material records that a BattleMap reaches through its lateinit materials
 * field; the list itself must be assigned before reading or printing.
 */
package projects.tanks.multiplatform.resources.map.types

public open class Materials {
    public lateinit var materialList: List<Material>

    public constructor() {

    }

    public constructor(materialList: List<Material>) {
        this.materialList = materialList
    }

    public override fun toString(): String {
        var result = "Materials "
        result += "[materialList = " + materialList + " "
        result += "]"
        return result
    }
}
