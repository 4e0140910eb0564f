/*
 * Holds the three multiframe textures for a tank explosion effect in a plain mutable holder.
 * TankExplosionModelBase registers the constructor codec for this type under its model id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.explosion

import alternativa.resources.types.MultiframeTextureResource

class TankExplosionCC {
    lateinit  var explosionTexture: MultiframeTextureResource
    lateinit  var shockWaveTexture: MultiframeTextureResource
    lateinit  var smokeTextureId: MultiframeTextureResource

     /**
      * Leaves all three textures unset, so reading any of them, including through toString, throws
      * until each has been assigned.
      */
     constructor()

     constructor( explosionTexture: MultiframeTextureResource,  shockWaveTexture: MultiframeTextureResource,  smokeTextureId: MultiframeTextureResource) {
		this.explosionTexture = explosionTexture
		this.shockWaveTexture = shockWaveTexture
		this.smokeTextureId = smokeTextureId
	}

	 override fun toString(): String {
		var res = "TankExplosionCC ["
		res += "explosionTexture = $explosionTexture "
		res += "shockWaveTexture = $shockWaveTexture "
		res += "smokeTextureId = $smokeTextureId "
		res += "]"
		return res
	}
}
