/*
 * Bundles every material, mesh, sound, animation and light animation used for a Thunder shot, all
 * made from one ThunderShootSFXCC and a texture registry. The companion build function fetches
 * textures from the registry, wraps them in sprite or single-texture materials and passes the
 * results to the constructor. Seven textures are fetched in build, and close releases the same
 * seven. Since the class is AutoCloseable, a holder ends its use with close or use {}.
 */
package alternativa.tanks.models.weapon.thunder

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.utils.get
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.thunder.ThunderShootSFXCC
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

data class ThunderSFXData(
    val textureResourcesRegistry: TextureResourcesRegistry,
    val cc: ThunderShootSFXCC,
    val barrelSmokeMaterial: SpriteMaterial,
    val barrelFlameMaterial: SpriteMaterial,
    val barrelFireMaterial: SpriteMaterial,
    val shellTracerMaterial: SingleTextureMaterial,
    val shellMesh: Mesh,
    val shellFlightSound: AudioData,
    val explosionAnimation: TextureAnimation,
    val shotSound: AudioData,
    val explosionSound: AudioData,
    val explosionSize: Float,
    val explosionMarkMaterial: SingleTextureMaterial,
    val shotLightAnimation: LightAnimation,
    val hitLightAnimation: LightAnimation,
    val shellLightAnimation: LightAnimation
) : AutoCloseable {
    /**
     * Releases exactly the textures that build fetched, one release per get: barrel smoke, flame
     * and fire, shell tracer, shell, explosion mark and explosion. A texture added to build needs
     * a matching release here.
     */
    override fun close() {
        textureResourcesRegistry.release(cc.barrelSmokeTexture.data)
        textureResourcesRegistry.release(cc.barrelFlameTexture.data)
        textureResourcesRegistry.release(cc.barrelFireTexture.data)
        textureResourcesRegistry.release(cc.shellTracerTexture.data)
        textureResourcesRegistry.release(cc.shellTexture.data)
        textureResourcesRegistry.release(cc.explosionMarkTexture.data)
        textureResourcesRegistry.release(cc.explosionTexture.data)
    }

    companion object {
        /**
         * Copies the first object of the shell model and gives the copy a material made from the
         * shell texture, so the object held in cc.shell is not changed. An empty object list
         * throws, as does a first object that is not a Mesh.
         */
        private fun createShell(sfxcc: ThunderShootSFXCC, registry: TextureResourcesRegistry): Mesh {
            val mesh = sfxcc.shell.objects[0].clone() as Mesh
            mesh.setMaterial(SingleTextureMaterial(registry.get(sfxcc.shellTexture.data)))
            return mesh
        }

        fun build(
            textureResourcesRegistry: TextureResourcesRegistry,
            cc: ThunderShootSFXCC
        ): ThunderSFXData {
            // The lighting entity supplies three light animations looked up by the keys shot, hit
            // and shell; the sounds and explosion size are taken from cc unchanged.
            val lightingSFXEntity = cc.lightingSFXEntity
            return ThunderSFXData(
                textureResourcesRegistry,
                cc,
                SpriteMaterial(textureResourcesRegistry.get(cc.barrelSmokeTexture.data)),
                SpriteMaterial(textureResourcesRegistry.get(cc.barrelFlameTexture.data)),
                SpriteMaterial(textureResourcesRegistry.get(cc.barrelFireTexture.data)),
                SingleTextureMaterial(textureResourcesRegistry.get(cc.shellTracerTexture.data)),
                createShell(cc, textureResourcesRegistry),
                cc.shellFlightSound.audioData,
                createTextureAnimation(textureResourcesRegistry.get(cc.explosionTexture.data), cc.explosionTexture),
                cc.shotSound.audioData,
                cc.explosionSound.audioData,
                cc.explosionSize,
                SingleTextureMaterial(textureResourcesRegistry.get(cc.explosionMarkTexture.data)),
                LightAnimation(lightingSFXEntity.get("shot")),
                LightAnimation(lightingSFXEntity.get("hit")),
                LightAnimation(lightingSFXEntity.get("shell"))
            )
        }
    }
}
