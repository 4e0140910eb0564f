/*
 * Entity message; ChassisControlHint handles it by stopping its arrows and finger.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.entity.EntityMessage

internal object HideChassisControlHint : EntityMessage
