/*
 * Entity message; CenteringButtonHint handles it by hiding its running arrows.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.entity.EntityMessage

internal object HideCenteringButtonHint : EntityMessage
