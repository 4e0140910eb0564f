/*
 * Pairs a variable name with its string value; both are lateinit, so toString throws until each is
 * assigned.
 */
package projects.tanks.multiplatform.panel.model.payment.modes

class PaymentRequestVariable {

    lateinit var value: String
    lateinit var variable: String

    constructor()

    constructor(value: String, variable: String) {
        this.value = value
        this.variable = variable
    }

    override fun toString(): String {
        var str = "PaymentRequestVariable ["
        str += "value = " + value + " "
        str += "variable = " + variable + " "
        str += "]";
        return str
    }

}
