/*
 * Message that Meteor sends with the point where its flight ended.
 */
package alternativa.tanks.battle.objects.meteor

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class MeteorLanded(val position: Vector3) : EntityMessage
