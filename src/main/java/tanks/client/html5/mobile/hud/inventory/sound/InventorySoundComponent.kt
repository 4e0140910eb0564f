/*
 * Plays supply and ultimate sounds for one tank entity in response to its entity messages. After
 * init stores the Params, initComponent caches the tank component and registers handlers.
 * Activation and stop messages map a supply type to a clip and play it as a pooled 3D effect that
 * tracks the tank's interpolated position. The local tank also gets a flat "not ready" sound when
 * an activation is refused. Supply types with no matching clip produce no sound.
 */
package tanks.client.html5.mobile.hud.inventory.sound

import alternativa.handler.PlatformHandler
import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.queries.GetInterpolatedPosition
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.EffectActivatedMessage
import alternativa.tanks.battle.objects.tank.messages.EffectStoppedMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.models.inventory.SupplyType
import alternativa.tanks.models.ultimate.InventoryCanNotBeActivatedMessage
import alternativa.tanks.models.ultimate.UltimateActivatedMessage
import alternativa.tanks.sfx.MobileSound3DEffectPooled
import alternativa.tanks.sfx.UltimateEffectComponent

class InventorySoundComponent : EntityComponent() {

    lateinit var params: Params

    /**
     * Must run before initComponent, which reads params.isLocal; otherwise the lateinit property
     * throws on access.
     */
    fun init(params: Params) {
        this.params = params
    }

    lateinit var tankComponent: TankComponent

    @JvmField
    val getInterpolatedPosition = GetInterpolatedPosition()

    override fun initComponent() {
        // Cached here so the position callbacks and playDeactivationSound can read the tank state
        // later without another lookup.
        tankComponent = entity.getComponent(TankComponent::class) as TankComponent
        entity.on(
            EffectActivatedMessage::class,
            0,
            false
        ) { message: EffectActivatedMessage ->
            playActivatedSound(
                message.supplyType
            )
        }
        entity.on(
            UltimateActivatedMessage::class,
            0,
            false
        ) { message: UltimateActivatedMessage ->
            playUltimateActivatedSound()
        }
        entity.on(
            EffectStoppedMessage::class,
            0,
            false
        ) { message: EffectStoppedMessage ->
            playDeactivationSound(
                message.supplyType
            )
        }
        // Checked once at registration, so only the local tank's entity ever reacts to refused
        // activations.
        if (params.isLocal) {
            entity.on(
                InventoryCanNotBeActivatedMessage::class,
                0,
                false
            ) { message: InventoryCanNotBeActivatedMessage ->
                playNotReadySound()
            }
        }
    }

    private fun playActivatedSound(supplyType: SupplyType) {
        val activationSound: AudioData? = getActivationSound(supplyType)
        play3dSound(activationSound)
    }

    private fun playUltimateActivatedSound() {
        // Routes through the shared lookup, where ULTIMATE is resolved from the effect component
        // rather than from Params.
        playActivatedSound(SupplyType.ULTIMATE)
    }

    private fun getActivationSound(supplyType: SupplyType): AudioData? {
        var sound: AudioData? = null
        // FIRST_AID maps to healingSound; any type not listed leaves sound null, and play3dSound
        // then does nothing.
        when (supplyType) {
            SupplyType.ULTIMATE -> sound = getActivationUltimateSound()
            SupplyType.FIRST_AID -> sound = params.healingSound
            SupplyType.DOUBLE_ARMOR -> sound = params.daOnSound
            SupplyType.DOUBLE_DAMAGE -> sound = params.ddOnSound
            SupplyType.NITRO -> sound = params.nitroOnSound
            else -> {}
        }
        return sound
    }

    private fun getActivationUltimateSound(): AudioData? {
        // If no UltimateEffectComponent is attached, the ultimate activation is silent.
        val effect: UltimateEffectComponent? =
            entity.getComponentOrNull(UltimateEffectComponent::class) as UltimateEffectComponent?
        return if (effect == null) null else effect.activationSound
    }

    private fun play3dSound(audioData: AudioData?) {
        if (audioData != null) {
            // A fresh 3D sound is created per call, while the effect wrapper is taken from the
            // world object pool.
            val sound = world.audio.createSound3D(audioData)
            (world.objectPool.getObject(
                MobileSound3DEffectPooled::class
            ) as MobileSound3DEffectPooled).activate(
                sound,
                world,
                { positionToSet: Vector3 ->
                    val interpolatedPosition = getInterpolatedPosition.send(entity) as GetInterpolatedPosition
                    positionToSet.init(interpolatedPosition.position)
                    tankComponent.state == ClientTankState.ACTIVE
                })
        }
    }

    private fun playDeactivationSound(supplyType: SupplyType) {
        // A stop message for a tank that is no longer ACTIVE plays nothing.
        if (tankComponent.state == ClientTankState.ACTIVE) {
            val deactivationSound: AudioData? = getDeactivationSound(supplyType)
            play3dSound(deactivationSound)
        }
    }

    private fun getDeactivationSound(supplyType: SupplyType): AudioData? {
        var sound: AudioData? = null
        // Only DOUBLE_ARMOR, DOUBLE_DAMAGE and NITRO have stop sounds, so FIRST_AID and ULTIMATE
        // stops give null and stay silent.
        when (supplyType) {
            SupplyType.DOUBLE_ARMOR -> sound = params.daOffSound
            SupplyType.DOUBLE_DAMAGE -> sound = params.ddOffSound
            SupplyType.NITRO -> sound = params.nitroOffSound
            else -> {}
        }
        return sound
    }

    private fun playSound(audioData: AudioData?) {
        if (audioData != null) {
            // Unlike play3dSound, this sound has no position and is played right away, without a
            // pooled wrapper.
            world.audio.createSound(audioData).play()
        }
    }

    private fun playNotReadySound() {
        playSound(params.notReadySound)
    }

    /**
     * Immutable bundle of clips and flags handed to init. Every clip is non-null here, so any null
     * reaching play3dSound comes only from an unmatched supply type or a missing ultimate
     * component.
     */
    class Params(
        healingSound: AudioData,
        daOnSound: AudioData,
        ddOnSound: AudioData,
        nitroOnSound: AudioData,
        daOffSound: AudioData,
        ddOffSound: AudioData,
        nitroOffSound: AudioData,
        readySound: AudioData,
        notReadySound: AudioData,
        isLocal: Boolean,
        handler: PlatformHandler
    ) {
        val healingSound: AudioData = healingSound

        val daOnSound: AudioData = daOnSound

        val ddOnSound: AudioData = ddOnSound

        val nitroOnSound: AudioData = nitroOnSound

        val daOffSound: AudioData = daOffSound

        val ddOffSound: AudioData = ddOffSound

        val nitroOffSound: AudioData = nitroOffSound

        val readySound: AudioData = readySound

        val notReadySound: AudioData = notReadySound

        val isLocal: Boolean = isLocal

        val handler: PlatformHandler = handler
    }
}
