/*
 * Holds seven nullable integer values for clan editing, all starting at 0 when built with no
 * arguments. The secondary constructor sets every field at once. ClanEditPriceModelBase registers
 * the codec for this class as its model's constructor codec.
 */
package projects.tanks.multiplatform.clans.panel

class ClanEditPriceCC() {

    var additionalPlace: Int? = 0
    var changeOwner: Int? = 0
    var descriptionEditPrice: Int? = 0
    var flagEditPrice: Int? = 0
    var maxPlacesInClan: Int? = 0
    var nameEditPrice: Int? = 0
    var tagEditPrice: Int? = 0

    constructor(additionalPlace: Int?, changeOwner: Int?, descriptionEditPrice: Int?, flagEditPrice: Int?, maxPlacesInClan: Int?, nameEditPrice: Int?, tagEditPrice: Int?): this() {
        this.additionalPlace = additionalPlace
        this.changeOwner = changeOwner
        this.descriptionEditPrice = descriptionEditPrice
        this.flagEditPrice = flagEditPrice
        this.maxPlacesInClan = maxPlacesInClan
        this.nameEditPrice = nameEditPrice
        this.tagEditPrice = tagEditPrice
    }

    /**
     * Each field is written as "name = value" followed by a space, so a default instance ends
     * "tagEditPrice = 0 ]", and a null field prints as "null".
     */
    override fun toString(): String {
        var result = "ClanEditPriceCC ["
        result += "additionalPlace = $additionalPlace "
        result += "changeOwner = $changeOwner "
        result += "descriptionEditPrice = $descriptionEditPrice "
        result += "flagEditPrice = $flagEditPrice "
        result += "maxPlacesInClan = $maxPlacesInClan "
        result += "nameEditPrice = $nameEditPrice "
        result += "tagEditPrice = $tagEditPrice "
        result += "]"
        return result
    }
}
