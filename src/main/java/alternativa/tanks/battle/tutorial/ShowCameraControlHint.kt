/*
 * Payload-free singleton message; its type alone marks a camera-control hint.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.entity.EntityMessage

object ShowCameraControlHint : EntityMessage
