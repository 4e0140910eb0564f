/*
 * Holds the data that describes one effect on a tank: its category, an index and the tank object,
 * plus a text form for logging.
 */
package projects.tanks.multiplatform.battlefield.models.effects.description

import alternativa.client.type.IGameObject

open class EffectDescriptionCC {
    lateinit var category: EffectCategory
    var index: Int = 0
    lateinit var tank: IGameObject

    /**
     * The no-argument constructor leaves category and tank unset; since both are lateinit, reading
     * either, including through toString, throws until they are assigned.
     */
    constructor() {}

    constructor(category: EffectCategory, index: Int, tank: IGameObject) {
        this.category = category
        this.index = index
        this.tank = tank
    }

    override fun toString(): String {
        var _output_ = "EffectDescriptionCC ["
        _output_ += "category = $category "
        _output_ += "index = $index "
        _output_ += "tank = $tank "
        _output_ += "]"
        return _output_
    }


}
