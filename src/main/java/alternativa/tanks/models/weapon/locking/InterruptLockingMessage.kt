/*
 * Singleton entity message carrying no data; receivers react to its type alone.
 */
package alternativa.tanks.models.weapon.locking

import alternativa.tanks.entity.EntityMessage

object InterruptLockingMessage : EntityMessage
