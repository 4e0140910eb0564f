/*
 * Entity message with no fields; its type alone signals the remote preparation of a globe
 * lightning.
 */
package alternativa.tanks.battle.weapons.types.tesla.messages

import alternativa.tanks.entity.EntityMessage

class PrepareGlobeLightningRemoteMessage : EntityMessage
