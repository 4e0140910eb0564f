package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

/**
 * Notifies entity components that they need to start tracking the specified 3D point.
 */
class StartPointTracking(val positionProvider: (result: Vector3) -> Unit) : EntityMessage
