/*
 * Carries one effect record: an integer tag paired with two texture resources, filled either by
 * the three-argument constructor or field by field after the empty one.
 */
package projects.tanks.multiplatform.battlefield.models.effects.activationsfx

import alternativa.resources.types.TextureResource

class EffectSFXRecordCC {
    lateinit var beam: TextureResource
 var effectTag: Int = 0
    lateinit var star: TextureResource
    

    constructor()

    constructor(beam: TextureResource, effectTag: Int, star: TextureResource) {
        this.beam = beam
        this.effectTag = effectTag
        this.star = star
    }

    /**
     * Reading an unset lateinit property throws, so beam and star must be assigned before this is
     * called.
     */
    override fun toString(): String {
        var res = "EffectSFXRecordCC ["
        res += "beam = " + beam + " "
        res += "effectTag = " + effectTag + " "
        res += "star = " + star + " "
        res += "]"
        return res
    }
}
