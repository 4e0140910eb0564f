/*
 * Shows the Viking ultimate on a tank. On activation it plays a start sound at the hull and
 * launches a BurningEffect that follows the hull mesh; on deactivation it fades that effect out
 * and plays an end sound. init must supply the textures and audio before initComponent runs, which
 * looks up the tank and hull-skin components, builds the three Sound3D objects and subscribes to
 * the messages. Removal from battle fades the effect out without the end sound.
 */
package alternativa.tanks.battle.armor.components.ultimate.viking

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.resources.textures.GLTexture
import tanks.material.paint.sprite.SpriteMaterial

class VikingUltimateEffectComponent : EntityComponent() {
    lateinit var tankComponent: TankComponent
    lateinit var hullSkin: HullSkinComponent

    lateinit var flameMaterial: SpriteMaterial
    lateinit var smokeMaterial: SpriteMaterial
    lateinit var soundStartData: AudioData
    lateinit var soundData: AudioData
    lateinit var soundEndData: AudioData

    var burningEffect: BurningEffect? = null

    /**
     * Builds both sprite materials once, and every BurningEffect this component creates shares
     * them.
     */
    fun init(flame: GLTexture, smoke: GLTexture, soundStartData: AudioData, soundData: AudioData, soundEndData: AudioData) {
        this.soundStartData = soundStartData
        this.soundData = soundData
        this.soundEndData = soundEndData
        flameMaterial = SpriteMaterial(flame)
        smokeMaterial = SpriteMaterial(smoke)
    }

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        hullSkin = entity.getComponent(HullSkinComponent::class)

        // The sounds are created once per component and reused by every activation, so each
        // BurningEffect receives the same looping Sound3D object.
        val startSound = world.audio.createSound3D(soundStartData)
        val sound = world.audio.createSound3D(soundData)
        val endSound = world.audio.createSound3D(soundEndData)

        entity.on(VikingUltimateActivatedMessage::class, 0, false) {
            playEffect(startSound, sound)
        }

        entity.on(VikingUltimateDeactivatedMessage::class, 0, false) {
            stopEffect(endSound)
        }

        entity.on(RemoveFromBattleMessage::class, 0, false) {
            stopBurningEffect()
        }
    }

    private fun getHull(): Mesh {
        return hullSkin.skin.hull
    }

    private fun playEffect(startSound: Sound3D, sound: Sound3D) {
        // The hull position is read here only to place the start sound; the effect itself follows
        // the hull mesh every frame.
        val position = getHull().position
        startSound.setPosition(position.x, position.y, position.z)
        startSound.play()
        val effect = BurningEffect()
        effect.init(flameMaterial, smokeMaterial, getHull(), 2.5f, sound)
        world.addGraphicEffect(effect)
        burningEffect = effect
    }

    /**
     * Does nothing when no effect is active. Clearing the reference leaves the fading effect in
     * the world until its play returns false.
     */
    private fun stopBurningEffect() {
        burningEffect?.stop()
        burningEffect = null
    }

    private fun stopEffect(endSound: Sound3D) {
        stopBurningEffect()
        val position = getHull().position
        endSound.setPosition(position.x, position.y, position.z)
        endSound.play()
    }
}
