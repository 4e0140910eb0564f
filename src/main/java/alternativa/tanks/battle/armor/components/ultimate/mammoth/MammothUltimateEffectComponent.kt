/*
 * Drives the look and sound of the Mammoth ultimate on one tank entity. init must run before
 * initComponent, because initComponent uses the stored textures and audio data to build the sounds
 * and the field effect, and reads the hull mesh from the entity's hull skin. After that, entity
 * messages drive everything. Activation adds the field effect and plays a start sound at the hull.
 * Deactivation or removal from battle fades the field out. Each field damage message spawns an
 * explosion on the victim's hull, using the next damage sound in rotation.
 */
package alternativa.tanks.battle.armor.components.ultimate.mammoth

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.ultimate.mammoth.MammothUltimateATFieldDamageMessage
import alternativa.tanks.models.tank.ultimate.mammoth.MammothUltimateActivatedMessage
import alternativa.tanks.models.tank.ultimate.mammoth.MammothUltimateDeactivatedMessage
import alternativa.utils.resources.textures.GLTexture
import tanks.material.paint.sprite.SpriteMaterial

class MammothUltimateEffectComponent : EntityComponent() {
    private lateinit var tankComponent: TankComponent
    private lateinit var hullSkin: HullSkinComponent
    /**
     * The hull is read through hullSkin on every access, so it returns whatever hull mesh the skin
     * holds at that moment, and it only works after initComponent.
     */
    private val hull: Mesh
        get() = hullSkin.skin.hull

    private lateinit var heartMaterial: SpriteMaterial
    private lateinit var shineMaterial: SpriteMaterial
    private lateinit var sparklesMaterial: SpriteMaterial

    private lateinit var startSoundData: AudioData
    private lateinit var loopSoundData: AudioData
    private lateinit var stopSoundData: AudioData
    private lateinit var damageSoundList: List<AudioData>

    private lateinit var startSound: Sound3D
    private lateinit var stopSound: Sound3D
    private lateinit var damageSounds: List<Sound3D>
    /**
     * The index is advanced before it is used, so with three damage sounds the order is 1, 2, 0, 1
     * and so on. With one sound it always stays 0.
     */
    private var sparkEffectIndex: Int = 0

    lateinit var fieldEffect: FieldEffect

    /**
     * Only stores the materials and the raw audio data here. Sound3D objects are created later in
     * initComponent, which needs these fields to be set first.
     */
    fun init(
        heart: GLTexture,
        shine: GLTexture,
        sparkles: GLTexture,

        startSoundData: AudioData,
        loopSoundData: AudioData,
        stopSoundData: AudioData,
        sparkSoundData: List<AudioData>
    ) {
        this.heartMaterial = SpriteMaterial(heart)
        this.shineMaterial = SpriteMaterial(shine)
        this.sparklesMaterial = SpriteMaterial(sparkles)
        this.startSoundData = startSoundData
        this.loopSoundData = loopSoundData
        this.stopSoundData = stopSoundData
        this.damageSoundList = sparkSoundData
    }

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        hullSkin = entity.getComponent(HullSkinComponent::class)

        val sound = world.audio.createSound3D(loopSoundData)
        fieldEffect = FieldEffect(heartMaterial, shineMaterial, hull, sound)
        startSound = world.audio.createSound3D(startSoundData)
        stopSound = world.audio.createSound3D(stopSoundData)
        damageSounds = damageSoundList.map { world.audio.createSound3D(it) }

        // Removal from battle passes false, so the field fades without the stop sound. Only an
        // explicit deactivation passes true and plays it.
        entity.on(RemoveFromBattleMessage::class, 0, false) { stopEffect(false) }
        entity.on(MammothUltimateActivatedMessage::class, 0, false) { playEffect() }
        entity.on(MammothUltimateDeactivatedMessage::class, 0, false) { stopEffect(true) }
        entity.on(MammothUltimateATFieldDamageMessage::class, 0, false) { damageEffect(it) }
    }

    private fun playEffect() {
        world.addGraphicEffect(fieldEffect)
        // The start sound is positioned once, at the hull's position when it is played.
        startSound.setPosition(hull.position.x, hull.position.y, hull.position.z)
        startSound.play()
    }

    private fun stopEffect(deactivation: Boolean) {
        fieldEffect.fadeOut()
        if (deactivation) {
            stopSound.setPosition(hull.position.x, hull.position.y, hull.position.z)
            stopSound.play()
        }
    }

    private fun damageEffect(message: MammothUltimateATFieldDamageMessage) {
        sparkEffectIndex = (sparkEffectIndex + 1) % damageSounds.size
        // The explosion is attached to the victim's hull, not this tank's, so the sparks and sound
        // appear where the hit lands.
        val otherHull = message.victim.getComponent(HullSkinComponent::class).skin.hull
        val effect = ExplosionEffect(sparklesMaterial, otherHull, damageSounds[sparkEffectIndex])
        world.addGraphicEffect(effect)
    }
}
