/*
 * Carries the resources for a ball explosion effect: a sound, two multiframe textures and a
 * lighting entity. BallExplosionModelBase registers the codec for this class as its model
 * constructor codec, so this is the data type that model is built around.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.explosion

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

open class BallExplosionCC() {
    lateinit var explosionSound: SoundResource
    lateinit var explosionTexture: MultiframeTextureResource
    lateinit var lightingSFXEntity: LightingSFXEntity
    lateinit var smokeTextureId: MultiframeTextureResource

    constructor(
        explosionSound: SoundResource,
        explosionTexture: MultiframeTextureResource,
        lightingSFXEntity: LightingSFXEntity,
        smokeTextureId: MultiframeTextureResource,
    ):this() {
        this.explosionSound = explosionSound
        this.explosionTexture = explosionTexture
        this.lightingSFXEntity = lightingSFXEntity
        this.smokeTextureId = smokeTextureId
    }
    /**
     * As with the other lateinit holders, printing an instance whose fields were never assigned
     * throws instead of showing null.
     */
    override fun toString(): String {
        var str: String = "BallExplosionCC ["
        str += "explosionSound = $explosionSound "
        str += "explosionTexture = $explosionTexture "
        str += "lightingSFXEntity = $lightingSFXEntity "
        str += "smokeTextureId = $smokeTextureId "
        str += "]"
        return str
    }
}
