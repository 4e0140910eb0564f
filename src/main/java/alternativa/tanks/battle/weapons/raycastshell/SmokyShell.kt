/*
 * Decides what happens when a Smoky shell's ray hits something. A tank hit ends the shell, and a
 * wall hit either ends it or bounces it. Each hit first sends a SmokyHitMessage to the shell
 * entity. Tank and static hits then send a hit message to both the shell and the shooter and mark
 * the shell destroyed, while a ricochet writes the new direction into the shared RaycastShell
 * state. init must run before any hit, since shooter is lateinit.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.tanks.battle.battleEntity
import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import kotlin.math.cos

/**
 * Component attached to [RaycastShell]. Handles Smoky shell hits: tank hits, static hits and ricochets.
 */
class SmokyShell : EntityComponent() {

    private lateinit var raycastShell: RaycastShell

    // Max count of ricochets
    private var maxRicochetCount: Int = 0
    private var numberOfRicochets: Int = 0
    private var maxRicochetAngleCos: Float = 0F

    private lateinit var shooter: BattleEntity

    /**
     * One instance is reused for every report, so receivers see its fields overwritten on the next
     * hit.
     */
    private val hitMessage = SmokyHitMessage()

    override fun initComponent() {
        raycastShell = entity.getComponent(RaycastShell::class)
        // Обработчик попадания
        entity.on(RaycastShellHitMessage::class, -10, false, this::onHit)
        // Обработчик инициализации выстрела
        entity.on(InitShellMessage::class, 0, false) {
            // Reset per shot so ricochets from an earlier flight do not count against the new one.
            numberOfRicochets = 0
        }
    }

    fun init(shooter: BattleEntity, maxRicochetCount: Int, maxRicochetAngle: Float) {
        this.maxRicochetCount = maxRicochetCount
        this.shooter = shooter
        // Stored negated because the dot product of an incoming direction with the outward surface
        // normal is negative.
        maxRicochetAngleCos = -cos(maxRicochetAngle)
    }

    private fun onHit(m: RaycastShellHitMessage) {
        if (m.rayHit.isTargetHit()) {
            sentHitMessage(m, SmokyHitType.TANK)
            // Попадание по танку
            entity.send(TankHitMessage.get(m.rayHit.position, m.hitDirection, m.trajectoryLength, m.rayHit.battleEntity))
            shooter.send(TankHitMessage.get(m.rayHit.position, m.hitDirection, m.trajectoryLength, m.rayHit.battleEntity))
            m.shellDestroyed = true
            return
        }
        val normal = m.rayHit.normal
        val direction = m.hitDirection
        // Вычисляем коэффициент угла между нормалью стены в направлением снаряда
        val cos = direction.x * normal.x + direction.y * normal.y + direction.z * normal.z
        // With unit vectors and a 60 degree limit passed in radians, the threshold is -0.5: a
        // head-on hit gives -1 and stops, while a grazing hit near -0.1 ricochets. A count of 0
        // allows no ricochets.
        if (cos < maxRicochetAngleCos || numberOfRicochets >= maxRicochetCount) {
            sentHitMessage(m, SmokyHitType.STATIC)
            // Попадание по статическому объекту
            val message = StaticHitMessage.get(m.rayHit, m.hitDirection, m.trajectoryLength)
            entity.send(message)
            shooter.send(message)
            m.shellDestroyed = true
        } else {
            direction.reflect(normal)
            // Направление движения снаряда
            raycastShell.direction.init(direction)
            // The next ray starts from where the shell is now.
            raycastShell.prevPosition.init(raycastShell.currPosition)
            sentHitMessage(m, SmokyHitType.RICOCHET)
            // Рикошет
            m.hitMessage.hitPosition
            numberOfRicochets++
        }
    }

    private fun sentHitMessage(m: RaycastShellHitMessage, hitType: SmokyHitType) {
        hitMessage.init(m.rayHit.position, hitType)
        entity.send(hitMessage)
    }

}
