/*
 * Gives a tank turret its collision boxes and keeps them aligned with the turret. initComponent
 * gathers the body, hull, weapon mount and turret descriptor. It then adds one box per descriptor
 * shape to the tank body and subscribes to state and battle messages. While the tank is in battle,
 * the component runs as a post-physics controller, so after each physics update every box is
 * re-posed from the turret mount point and the current turret direction.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.physics.Body
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.objects.tank.components.WeaponMount
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent

/**
 * Коллайдеры башни танка.
 */
class TurretCollisionGeometryComponent : EntityComponent(), PostPhysicsController {

    /**
     * Has the same order and length as the descriptor's collisionGeometry, and updateTurretPhysics
     * relies on this to pair each box with its transform. TurretCollisionVisualiser also reads it.
     */
    lateinit var turretShapes: Array<CollisionBox>

    private lateinit var body: Body
    private lateinit var turretDescriptor: TurretDescriptorComponent
    private lateinit var weaponMount: WeaponMount
    private lateinit var hull: HullComponent

    override fun initComponent() {
        body = entity.getComponent(TankPhysicsComponent::class).body
        hull = entity.getComponent(HullComponent::class)
        weaponMount = entity.getComponent(WeaponMount::class)
        turretDescriptor = entity.getComponent(TurretDescriptorComponent::class)

        // Must come after the lookups above, because it reads turretDescriptor and body.
        createCollisionBoxes()
        entity.on(ClientTankStateMessage::class) {
            val m = ClientTankState.ACTIVE
            // Only the ACTIVE state sets mask 0x8. Every other state sets 0 on all turret boxes.
            val mask = if (it.state === m) 0x8 else 0
            for (shape in turretShapes) {
                shape.collisionMask = mask
            }
        }
        // Подписываемся на добавление себя на поле боя
        entity.on(AddToBattleMessage::class) {
            // Registration here and removal below mirror each other, so the boxes are only
            // re-posed while the tank is in battle.
            world.addPostPhysicsController(this, 1)
        }
        // Подписываемся на исключение из поля боя
        entity.on(RemoveFromBattleMessage::class) {
            world.removePostPhysicsController(this)
        }
    }

    private fun createCollisionBoxes() {
        turretShapes = turretDescriptor.descriptor.collisionGeometry.map { collisionShape ->
            CollisionBox(collisionShape.halfSize).also {
                it.tag = "Turret shape"
                body.addCollisionShape(it)
            }
        }.toTypedArray()
    }

    override fun runAfterPhysicsUpdate(deltaTimeSec: Float) = updateTurretPhysics()

    /**
     * Обновляет положение и ориентацию коллайдеров башни.
     */
    private fun updateTurretPhysics() {
        val mountPoint = hull.turretMountPoint

        for (i in turretShapes.indices) {
            val shape = turretShapes[i]
            val j = i
            // Each transform is rebuilt from scratch: the mount point as translation, the turret
            // direction as the only non-zero angle, and then the shape's own descriptor transform
            // prepended. Nothing from the previous frame accumulates.
            shape.localTransform.init(mountPoint.x, mountPoint.y, mountPoint.z, 0f, 0f, weaponMount.turretDirection)
            shape.localTransform.prepend(turretDescriptor.descriptor.collisionGeometry[j].transform)
        }
    }
}
