/*
 * Lists the payment-window steps reported by paymentAction.
 */
package projects.tanks.multiplatform.tanksservices.model.logging.payment

enum class PaymentAction {
    OPEN_PAYMENT,
    COUNTRY_SELECT,
    MODE_CHOOSE,
    ITEM_CHOOSE,
    CLOSE_PAYMENT,
    PROCEED
}
