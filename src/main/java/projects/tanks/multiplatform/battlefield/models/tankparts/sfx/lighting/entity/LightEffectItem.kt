/*
 * Holds one entry of a lighting effect: attenuation begin and end, a colour string, intensity,
 * penumbra and umbra angles, and an integer time. LightingEffectEntity keeps a list of these
 * entries.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity

class LightEffectItem {
    var attenuationBegin: Float = 0f
    var attenuationEnd: Float = 0f
    lateinit var color: String
    var intensity: Float = 0f
    var penumbraAngle: Float = 0f
    var time: Int = 0
    var umbraAngle: Float = 0f

    /**
     * Numeric fields start at zero, but color stays unset until it is assigned.
     */
    constructor(

    ) {
    }

    constructor(
        attenuationBegin: Float,
        attenuationEnd: Float,
        color: String,
        intensity: Float,
        penumbraAngle: Float,
        time: Int,
        umbraAngle: Float) {

        this.attenuationBegin = attenuationBegin
        this.attenuationEnd = attenuationEnd
        this.color = color
        this.intensity = intensity
        this.penumbraAngle = penumbraAngle
        this.time = time
        this.umbraAngle = umbraAngle
    }

    /**
     * Throws UninitializedPropertyAccessException if color was never set, while the numeric fields
     * always print.
     */
    override fun toString(): String {
        var res: String = "LightEffectItem ["
        res += "attenuationBegin = ${attenuationBegin} "
        res += "attenuationEnd = ${attenuationEnd} "
        res += "color = ${color} "
        res += "intensity = ${intensity} "
        res += "penumbraAngle = ${penumbraAngle} "
        res += "time = ${time} "
        res += "umbraAngle = ${umbraAngle} "
        res += "]"

        return  res
    }
}
