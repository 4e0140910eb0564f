/*
 * Plain holder for a country code and a country name; the no-argument constructor leaves both
 * unset so they can be filled in afterwards.
 */
package projects.tanks.multiplatform.panel.model.usercountry

class UserCountryCC() {
    lateinit var countryCode: String
    lateinit var countryName: String

    constructor(countryCode: String, countryName: String) : this() {
        this.countryCode = countryCode
        this.countryName = countryName
    }

    /**
     * Reads both lateinit fields, so calling it before both are assigned throws.
     */
    override fun toString(): String {
        return StringBuilder().append("UserCountryCC ").append("[")
            .append("countryCode = ").append(this.countryCode).append(" ")
            .append("countryName = ").append(this.countryName).append(" ")
            .append("]").toString()
    }
}
