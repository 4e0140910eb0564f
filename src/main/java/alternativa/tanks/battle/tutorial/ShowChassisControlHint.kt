/*
 * Payload-free singleton message; its type alone marks a chassis-control hint.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.entity.EntityMessage

object ShowChassisControlHint : EntityMessage
