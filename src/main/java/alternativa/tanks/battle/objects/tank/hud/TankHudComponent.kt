/*
 * Keeps a tank's HUD root container in or out of the world according to a lock mask. Entity
 * messages set or clear lock bits, and HUD elements are attached under root so they follow its
 * visibility.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.utils.LockMask

class TankHudComponent : EntityComponent() {
    lateinit var textures: TankHudTextures

    val root = Object3DContainer()

    // The HUD is shown only while no lock bit is set
    val locks = LockMask(5, {
        // Initial mask 5 is LOCK_NOT_IN_BATTLE plus LOCK_UNPOSSESSED, so the HUD stays out until
        // both AddToBattleMessage and PossessedMessage clear their bits.
        if (it)
            world.removeObject(root)
        else
            world.addObject(root)
    })

    fun init(textures: TankHudTextures) {
        this.textures = textures
    }

    override fun initComponent() {
        entity.on(PossessedMessage::class, 0, false) {
            locks.unlock(LOCK_UNPOSSESSED)
        }
        entity.on(UnpossessedMessage::class, 0, false) {
            locks.lock(LOCK_UNPOSSESSED)
        }
        entity.on(AddToBattleMessage::class, 0, false) {
            locks.unlock(LOCK_NOT_IN_BATTLE)
        }
        // This component never clears LOCK_HIDDEN itself, so after HideTankHud the HUD stays
        // hidden here.
        entity.on(HideTankHud::class, 0, false) {
            locks.lock(LOCK_HIDDEN)
        }
    }

    /**
     * Sets the battle lock again so root leaves the world when the component is torn down.
     */
    override fun destroyComponent() {
        locks.lock(LOCK_NOT_IN_BATTLE)
    }

    fun add(element: Object3D) {
        root.addChild(element)
    }

    fun remove(element: Object3D) {
        root.removeChild(element)
    }

    companion object {
        @Deprecated("")
        const val LOCK_NOT_IN_BATTLE = 1
        @Deprecated("")
        const val LOCK_HIDDEN = 2
        @Deprecated("")
        const val LOCK_UNPOSSESSED = 4
    }
}
