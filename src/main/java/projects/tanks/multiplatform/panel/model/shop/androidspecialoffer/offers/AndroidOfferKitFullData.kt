/*
 * Carries the full-kit offer details: the kit's items by view category, old and new armor, damage
 * and modification values, and a preview image of the tank. Only the two modification fields have
 * defaults. Every other field is lateinit and must be set before it is read.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

class AndroidOfferKitFullData()  {
    /**
     * The map keys are unique, so each ItemViewCategoryEnum maps to at most one
     * AndroidOfferKitFullItem.
     */
    lateinit var items: kotlin.collections.Map<projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum,projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullItem>

    /**
     * Armor and damage are kept as strings, so this class does no arithmetic or comparison on
     * them.
     */
    lateinit var newArmor: kotlin.String

    lateinit var newDamage: kotlin.String

    /**
     * This defaults to 0 until it is assigned, unlike the lateinit fields, which throw when read
     * before assignment.
     */
    var newModification: kotlin.Int = 0

    lateinit var oldArmor: kotlin.String

    lateinit var oldDamage: kotlin.String

    var oldModification: kotlin.Int = 0

    lateinit var previewTank: alternativa.resources.types.ImageResource

    constructor(
        items: kotlin.collections.Map<projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum,projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullItem>,
        newArmor: kotlin.String,
        newDamage: kotlin.String,
        newModification: kotlin.Int,
        oldArmor: kotlin.String,
        oldDamage: kotlin.String,
        oldModification: kotlin.Int,
        previewTank: alternativa.resources.types.ImageResource
    ) : this() {
        this.items = items
        this.newArmor = newArmor
        this.newDamage = newDamage
        this.newModification = newModification
        this.oldArmor = oldArmor
        this.oldDamage = oldDamage
        this.oldModification = oldModification
        this.previewTank = previewTank
    }

    /**
     * Each field is printed in declaration order, each followed by a space, before the closing
     * bracket. An unset lateinit field makes this throw.
     */
    override fun toString(): String {
        var result = "AndroidOfferKitFullData "
        result += "[items = $items" + " "
        result += "newArmor = $newArmor" + " "
        result += "newDamage = $newDamage" + " "
        result += "newModification = $newModification" + " "
        result += "oldArmor = $oldArmor" + " "
        result += "oldDamage = $oldDamage" + " "
        result += "oldModification = $oldModification" + " "
        result += "previewTank = $previewTank" + " "
        result += "]"
        return result
    }
}
