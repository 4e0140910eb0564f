/*
 * Entity message wrapping a TurretStateCommand; the field is var, so handlers may replace it.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand

class UpdateTurretState(var turretState: TurretStateCommand) : EntityMessage
