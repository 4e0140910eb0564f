/*
 * Holds one country's dialing code, name and expected phone length, set field by field or all at
 * once through the second constructor.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.qiwi

class CountryPhoneInfo {
    var code: Int = 0
    lateinit var name: String
    var phoneLength: Int = 0

    /**
     * name is lateinit, so it must be assigned before this runs or Kotlin throws.
     */
    override fun toString(): String {
        var result = "CountryPhoneInfo [" + "code = " + code + " "
        result += "name = " + name + " "
        result += "phoneLength = " + phoneLength + " "
        result += "]"
        return result
    }

    constructor()

    constructor(code: Int, name: String, phoneLength: Int) {
        this.code = code
        this.name = name
        this.phoneLength = phoneLength
    }
}
