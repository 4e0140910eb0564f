/*
 * Keeps a carried flag attached to the tank's turret. Attach and detach messages set or clear the
 * flag, and a change-notified switch registers this component as a tick function only while a flag
 * is held. On each tick the turret's global flag mount point is read into shared scratch values,
 * raised by the flag's own z offset, and applied to the flag. Leaving the battle, a detach
 * message, or destroying the component all clear the flag, which also removes the tick
 * registration.
 */
package alternativa.tanks.models.battle.ctf

import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.battle.flag.CommonFlag
import alternativa.utils.changeNotifier

class CtfFlagCarrier : EntityComponent(), TickFunction {

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    // Ticking is only needed while a flag is carried
    private var renderingEnabled by changeNotifier(false) { enabled ->
        if (enabled) world.addTickFunction(this)
        else world.removeTickFunction(this)
    }

    private var turretSkin: CommonTurretSkinComponent? = null
    private var flag: CommonFlag? = null

    val hasFlag: Boolean
        get() = flag != null

    override fun initComponent() {
        turretSkin = entity getComponentOrNull CommonTurretSkinComponent::class

        entity.on(AddToBattleMessage::class) {
            // Re-evaluates instead of enabling outright, so a tank that enters battle without a
            // flag never starts ticking.
            updateRendering()
        }
        entity.on(RemoveFromBattleMessage::class) {
            detachFlag()
        }
        entity.on(AttachFlagMessage::class, ::attachFlag)
        entity.on(DetachFlagMessage::class) {
            detachFlag()
        }
    }

    override fun destroyComponent() {
        detachFlag()
    }

    private fun updateRendering() {
        renderingEnabled = flag != null
    }

    private fun attachFlag(m: AttachFlagMessage) {
        flag = m.flag
        updateRendering()
    }

    private fun detachFlag() {
        flag = null
        updateRendering()
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // If the entity has no turret skin component, the flag is held but never moved.
        val skin = turretSkin ?: return
        val carrier = flag ?: return

        skin.readGlobalFlagMountPoint(flagPosition, flagRotation)
        flagPosition.z += carrier.mountPointZOffset
        carrier.setPositionAndRotation(flagPosition, flagRotation)
    }

    companion object {
        /**
         * Companion scratch values are shared by every instance; each tick writes them and uses
         * them at once, so nothing carries over between calls.
         */
        private val flagPosition = Vector3()
        private val flagRotation = Quaternion()
    }
}
