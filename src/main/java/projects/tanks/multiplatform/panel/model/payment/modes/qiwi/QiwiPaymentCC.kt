/*
 * Carries the CountryPhoneInfo list that QiwiPaymentModelBase registers as its constructor data;
 * countryPhoneCodes must be set before toString runs.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.qiwi

class QiwiPaymentCC {
    lateinit var countryPhoneCodes: List<CountryPhoneInfo>

    override fun toString(): String {
        var result = "QiwiPaymentCC [" + "countryPhoneCodes = " + countryPhoneCodes + " "
        result += "]"
        return result
    }

    constructor()

    constructor(countryPhoneCodes: List<CountryPhoneInfo>) {
        this.countryPhoneCodes = countryPhoneCodes
    }
}
