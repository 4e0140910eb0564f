/*
 * Carries the multiframe explosion texture as the constructor data whose codec
 * DroneExplosionModelBase registers.
 */
package projects.tanks.multiplatform.battlefield.models.drone.demoman

import alternativa.resources.types.MultiframeTextureResource

class DroneExplosionCC {

    /**
     * Reading this before it is assigned, including through toString after the empty constructor,
     * throws an exception.
     */
    lateinit var explosionTexture: MultiframeTextureResource

    constructor() {
    }

    constructor(explosionTexture: MultiframeTextureResource) {
        this.explosionTexture = explosionTexture
    }

    override fun toString(): String {
        var result = "DroneExplosionCC ["
        result += "explosionTexture = " + explosionTexture + " "
        result += "]"
        return result
    }
}
