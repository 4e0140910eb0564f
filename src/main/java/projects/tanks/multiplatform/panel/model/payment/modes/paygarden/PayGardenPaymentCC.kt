/*
 * Holds the PayGarden product type as the model's constructor data, and toString prints it.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.paygarden

class PayGardenPaymentCC (
    var productType: PayGardenProductType?=null
) {
    override fun toString(): String {
        return "PayGardenPaymentCC [productType = ${productType} ]";
    }
}
