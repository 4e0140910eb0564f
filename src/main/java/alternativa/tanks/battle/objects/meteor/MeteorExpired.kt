/*
 * Message with no data that Meteor sends after fading out and leaving the scene.
 */
package alternativa.tanks.battle.objects.meteor

import alternativa.tanks.entity.EntityMessage

object MeteorExpired : EntityMessage
