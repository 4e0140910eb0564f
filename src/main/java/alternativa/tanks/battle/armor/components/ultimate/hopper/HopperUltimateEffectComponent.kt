/*
 * Plays the visual and audio cue when the hopper ultimate fires. init must run before
 * initComponent, because initComponent builds the Sound3D from the audio data that init stores.
 * After that, each HopperUltimateActivatedMessage on the entity spawns a new HopperWaveEffect at
 * the hull's current position. It also moves one reused sound to that spot and replays it.
 */
package alternativa.tanks.battle.armor.components.ultimate.hopper

import alternativa.audio.sound.Sound3D
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.resources.textures.GLTexture

import tanks.client.battle.objects.tank.ultimate.hopper.HopperWaveEffect
import tanks.material.paint.texture.SingleTextureMaterial

class HopperUltimateEffectComponent : EntityComponent() {

    private lateinit var tankComponent: TankComponent
    private lateinit var hullSkin: HullSkinComponent

    /**
     * Wave size handed to each HopperWaveEffect; 800 only holds until init overwrites it.
     */
    private var waveSize: Float = 800F
    private lateinit var waveMaterial: SingleTextureMaterial
    private lateinit var activationSound : Sound3D
    private lateinit var activationSoundData: AudioData

    fun init(wave: GLTexture, waveSize: Float, activationSoundData: AudioData) {
        this.activationSoundData = activationSoundData
        this.waveSize = waveSize
        this.waveMaterial = SingleTextureMaterial(wave)
    }

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        hullSkin = entity.getComponent(HullSkinComponent::class)

        activationSound = world.audio.createSound3D(activationSoundData)
        entity.on(HopperUltimateActivatedMessage::class, 0, false) {

            playEffect()
        }
    }

    private fun playEffect() {
        // The position is read when the message arrives, so the wave and the sound start wherever
        // the hull is at that moment.
        val position = hullSkin.skin.hull.position
        val waveEffect = HopperWaveEffect(position, waveMaterial, waveSize)
        world.addGraphicEffect(waveEffect)

        activationSound.setPosition(position)
        activationSound.play()
    }

}
