/*
 * Entity message with no fields; its type alone signals preparing a globe lightning.
 */
package alternativa.tanks.battle.weapons.types.tesla.messages

import alternativa.tanks.entity.EntityMessage

class PrepareGlobeLightningMessage : EntityMessage
