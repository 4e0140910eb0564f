/*
 * Carries the construction data for the emission colour model: four integer colour values and a
 * threshold mode. The no-argument constructor leaves the colours at zero and the threshold unset.
 * The full constructor delegates to it first and then assigns every field.
 */
package projects.tanks.multiplatform.garage.models.item.emissioncolor

class EmissionColorCC() {
    /**
     * This is lateinit, so reading it throws until it is assigned. toString reads it too, so
     * toString on an instance built without arguments throws.
     */
    lateinit var threshold: EmissionColorThreshold
    var emissionColor: Int = 0
    var emissionColorBlue: Int = 0
    var emissionColorRed: Int = 0
    var emissionColorSecond: Int = 0

    constructor(
        emissionColor: Int,
        emissionColorBlue: Int,
        emissionColorRed: Int,
        emissionColorSecond: Int,
        threshold: EmissionColorThreshold
    ) : this() {
        this.emissionColor = emissionColor
        this.emissionColorBlue = emissionColorBlue
        this.emissionColorRed = emissionColorRed
        this.emissionColorSecond = emissionColorSecond
        this.threshold = threshold
    }

    override fun toString(): String {
        var result = "EmissionColorCC ["
        result += "emissionColor = $emissionColor "
        result += "emissionColorBlue = $emissionColorBlue "
        result += "emissionColorRed = $emissionColorRed "
        result += "emissionColorSecond = $emissionColorSecond "
        result += "threshold = $threshold "
        result += "]"
        return result
    }

}
