/*
 * Holds the default billboard texture, which the constructor codec registered by
 * BillboardsModelBase decodes into.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard

import alternativa.resources.types.TextureResource

class BillboardCC internal constructor() {
    /**
     * The internal no-argument constructor leaves this unset, and reading it or calling toString
     * before it is assigned throws.
     */
    lateinit var defaultBillboardImage : TextureResource
    
    constructor(defaultBillboardImage : TextureResource) : this() {
        this.defaultBillboardImage = defaultBillboardImage
    }
        
    override fun toString() : String {
        return "BillboardCC [defaultBillboardImage = $defaultBillboardImage ]"
    }   
}
