/*
 * Bundles the sounds, texture animations with their frame sizes, light animation and materials
 * used to show mine effects. It also keeps the texture registry and the BattleMineCC these
 * resources belong to. Closing it hands seven cc textures back to that registry, so the materials
 * built from them should not be relied on afterwards.
 */
package alternativa.tanks.models.battle.battlefield.mine

import alternativa.resources.audio.AudioData
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.LightAnimation
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.BattleMineCC
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.SingleTextureMaterial

class MineSFXData(
        val registry: TextureResourcesRegistry,
        val cc: BattleMineCC,


        val activateSound: AudioData,
        val explosionSound: AudioData,
        val deactivateSound: AudioData,

        val mainExplosionAnimation: TextureAnimation,
        val mainExplosionFrameSize: FrameSize,
        val idleExplosionAnimation: TextureAnimation,
        val idleExplosionFrameSize: FrameSize,
        val explosionLightAnimation: LightAnimation,
        val explosionMarkMaterial: SingleTextureMaterial,
        val redMineMaterial: SingleTextureMaterial,
        val blueMineMaterial: SingleTextureMaterial,
        val friendlyMineMaterial: SingleTextureMaterial,
        val enemyMineMaterial: SingleTextureMaterial) : AutoCloseable {
    /**
     * Releases by cc texture data rather than through the material fields, one release call per
     * texture, seven in all.
     */
    override fun close() {
        registry.release(cc.mainExplosionTexture.data)
        registry.release(cc.idleExplosionTexture.data)
        registry.release(cc.explosionMarkTexture.data)
        registry.release(cc.redMineTexture.data)
        registry.release(cc.blueMineTexture.data)
        registry.release(cc.friendlyMineTexture.data)
        registry.release(cc.enemyMineTexture.data)
    }

}
