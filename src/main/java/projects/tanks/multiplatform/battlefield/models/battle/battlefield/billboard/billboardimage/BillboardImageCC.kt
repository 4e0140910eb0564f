/*
 * Holds one billboard image's texture, decoded by the constructor codec that
 * BillboardImageModelBase registers.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.billboardimage

import alternativa.resources.types.TextureResource

class BillboardImageCC internal constructor() {
    /**
     * The internal constructor leaves this unset, and reading it before it is assigned throws.
     */
    lateinit var image : TextureResource
    
    constructor(image : TextureResource) : this() {
        this.image = image
    }
        
    override fun toString() : String {
        return "BillboardImageCC [image = $image ]"
    }   
}
