/*
 * Plays a 3D charging sound for the artillery that follows the root of the entity's
 * ArtillerySkinComponent. A StartChargeMessage creates a new sound from the configured sfx data,
 * hands it to one shared MobileSound3DEffect and plays it. Stop, fully-charged, weapon-disabled
 * and shot messages all kill that effect. init must supply the sfx data before any charge starts,
 * and initComponent fetches the skin that the position callback reads.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.FullyChargedMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.StartChargeMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.StopChargeMessage
import alternativa.tanks.battle.weapons.types.artillery.models.sfx.ArtillerySfxData
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.MobileSound3DEffect
import kotlin.reflect.KFunction

class ArtilleryChargingSoundEffect : EntityComponent() {
    private lateinit var artillerySfxData: ArtillerySfxData
    private lateinit var artillerySkin : ArtillerySkinComponent
    private val turretPositionProvider: KFunction<Unit> = ::turretPositionProviderFun
    /**
     * One effect object is reused across charges; it is given the position callback rather than a
     * fixed point, so the sound can track the turret.
     */
    private val chargingSound = MobileSound3DEffect(::turretPositionProviderFun)

    fun init(artillerySfxData: ArtillerySfxData) {
        this.artillerySfxData = artillerySfxData
    }

    /**
     * Fills the caller's vector in place instead of returning one; it reads artillerySkin, so it
     * must not be queried before initComponent has set that field.
     */
    private fun turretPositionProviderFun(position: Vector3) {
        val root = artillerySkin.getRoot()
        position.init(root.x, root.y, root.z)
    }

    override fun initComponent() {
        artillerySkin = entity.getComponent(ArtillerySkinComponent::class)
        entity.on(StartChargeMessage::class, 0, false) {
            startChargeSound()
        }

        entity.on(StopChargeMessage::class, 0, false) {
            chargingSound.kill()
        }

        entity.on(FullyChargedMessage::class, 0, false) {
            chargingSound.kill()
        }

        entity.on(WeaponDisabledMessage::class, 0, false) {
            chargingSound.kill()
        }

        entity.on(ShotMessage::class, 0, false) {
            chargingSound.kill()
        }
    }

    /**
     * A fresh sound is created on every charge start and attached to the same effect, replacing
     * whatever it held.
     */
    private fun startChargeSound() {
        val sound =
                world.audio.createSound3D(artillerySfxData.chargingSound)

        chargingSound.activate(sound, world, true)
        sound.play()
    }
}
