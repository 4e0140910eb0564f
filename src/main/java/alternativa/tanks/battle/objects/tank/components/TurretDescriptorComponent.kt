/*
 * Holds a turret descriptor set through init; reading descriptor before init throws, since it is
 * lateinit.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import alternativa.tanks.entity.EntityComponent

class TurretDescriptorComponent() : EntityComponent() {

    lateinit var descriptor: TurretDescriptor
        private set

    fun init(descriptor: TurretDescriptor) {
        this.descriptor = descriptor
    }
}
