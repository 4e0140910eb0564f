/*
 * Lists the kinds of product a PayGarden payment can be for.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.paygarden

enum class PayGardenProductType {
	CRYSTALS, PREMIUM, ITEM;
}
