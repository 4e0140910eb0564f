/*
 * Holds the Juggernaut ultimate's construction data: an activation sound, two optional
 * color-transform strings and a spark texture. The model base registers a codec for this type
 * under its model id.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.juggernaut

import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

open class JuggernautUltimateCC {

    lateinit var activateSound: SoundResource
    var negativeColorTransform: String? = null
    var positiveColorTransform: String? = null
    lateinit var sparkImage: TextureResource

    /**
     * Leaves both lateinit resources unset, so they must be assigned before anything reads them,
     * or Kotlin throws UninitializedPropertyAccessException.
     */
    constructor() { }
    
    constructor(activateSound: SoundResource, negativeColorTransform: String?, positiveColorTransform: String?, sparkImage: TextureResource) {
        this.activateSound = activateSound
        this.negativeColorTransform = negativeColorTransform
        this.positiveColorTransform = positiveColorTransform
        this.sparkImage = sparkImage
    }

    /**
     * Reads every field, so it also throws on an instance whose lateinit resources were never
     * assigned.
     */
    override fun toString(): String {
        var toString = "JuggernautUltimateCC ["
        toString += "activateSound = $activateSound "
        toString += "negativeColorTransform = $negativeColorTransform "
        toString += "positiveColorTransform = $positiveColorTransform "
        toString += "sparkImage = $sparkImage "
        toString += "]"
        return toString
    }
}
