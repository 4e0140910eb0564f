/*
 * Shows an electric stun effect, with 3D sound, on a tank's hull. init stores the texture and
 * audio; initComponent then builds the effect from the hull skin and the world's effects texture
 * registry. Enable and disable messages start and fade the effect. destroyComponent fades it and
 * releases the texture, so init must come before initComponent and that before destroyComponent.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.engine3d.core.Object3D
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.armor.components.ultimate.hunter.ElectroEffect
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.texture.Texture
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial

class StunComponent : EntityComponent() {

    private lateinit var stunTexture: Texture
    private lateinit var stunAudioData: AudioData

    private lateinit var electroEffect: ElectroEffect
    private lateinit var hull: Object3D

    override fun initComponent() {
        // Requires a HullSkinComponent on the same entity, and its skin must already hold a hull.
        hull = entity.getComponent(HullSkinComponent::class).skin.hull

        val effectsTexturesRegistry = getTexturesRegistry()
        val texture = effectsTexturesRegistry[stunTexture]
        val sound = world.audio.createSound3D(stunAudioData)
        val electroMaterial = SpriteMaterial(texture)
        electroEffect = ElectroEffect(electroMaterial, hull, sound)

        // Stops the effect's sound when the tank leaves the battle.
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            sound.stop()
        }
        entity.on(EnableStunEffect::class, 0, false) {
            world.addGraphicEffect(electroEffect)
        }
        entity.on(DisableStunEffect::class, 0, false) {
            // Disabling fades the effect out instead of removing it at once.
            electroEffect.fadeOut()
        }
    }

    override fun destroyComponent() {
        electroEffect.fadeOut()
        val texturesRegistry = getTexturesRegistry()
        // Gives back the stun texture that initComponent looked up in this same registry.
        texturesRegistry.release(stunTexture)
    }

    private fun getTexturesRegistry(): TextureResourcesRegistry {
        return world.effectsTexturesRegistry
    }

    /**
     * Must run before initComponent, which reads both lateinit fields and would throw if they were
     * unset.
     */
    fun init(stunTexture: Texture, stunAudioData: AudioData) {
        this.stunTexture = stunTexture
        this.stunAudioData = stunAudioData
    }
}
