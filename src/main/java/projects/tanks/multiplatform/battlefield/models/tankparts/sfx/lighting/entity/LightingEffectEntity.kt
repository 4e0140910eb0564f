/*
 * Names one lighting effect and holds its list of LightEffectItem entries. toString prints the
 * list through each item's own toString and throws if either field is unset.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity

class LightingEffectEntity {
    lateinit var effectName: String
    lateinit var items: List<LightEffectItem>

    constructor(

    ) {
    }

    constructor(
        effectName: String,
        items: List<LightEffectItem>) {

        this.effectName = effectName
        this.items = items
    }

    override fun toString(): String {
        var res: String = "LightingEffectEntity ["
        res += "effectName = ${effectName} "
        res += "items = ${items} "
        res += "]"

        return  res
    }
}
