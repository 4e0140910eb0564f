/*
 * Holds bonus light constructor data whose codec BonusLightModelBase registers; the floats default
 * to 0, while lightColor stays unset after the no-argument constructor, so toString throws
 * UninitializedPropertyAccessException until the color is assigned.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonuslight

class BonusLightCC() {

    lateinit var lightColor: String
    var intensity: Float = 0f
    var attenuationBegin: Float = 0f
    var attenuationEnd: Float = 0f

    /**
     * Parameters come in a different order from the property declarations: the attenuation values
     * come first and the color comes last.
     */
    constructor(attenuationBegin: Float, attenuationEnd: Float, intensity: Float, lightColor: String) : this(){
        this.attenuationBegin = attenuationBegin
        this.attenuationEnd = attenuationEnd
        this.intensity = intensity
        this.lightColor = lightColor
    }

    override fun toString(): String {
        var str = "BonusLightCC "
        str += "[attenuationBegin = $attenuationBegin "
        str += "attenuationEnd = $attenuationEnd "
        str += "intensity = $intensity "
        str += "lightColor = $lightColor "
        str += "]"
        return str
    }

}
