/*
 * Entity component contract that supplies one SpeedProfile, the primarySpeedProfile.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.objects.tank.SpeedProfile
import alternativa.tanks.entity.IEntityComponent

interface WeaponSpeedProfile : IEntityComponent {
    val primarySpeedProfile: SpeedProfile
}
