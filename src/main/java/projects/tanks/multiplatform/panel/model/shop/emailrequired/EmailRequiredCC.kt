/*
 * Carries one flag telling whether an email is required, false by default.
 */
package projects.tanks.multiplatform.panel.model.shop.emailrequired

class EmailRequiredCC(
    var emailRequired: Boolean = false
) {

    override fun toString(): String =
        "EmailRequiredCC " +
        "[emailRequired = $emailRequired " +
    "]"
}
