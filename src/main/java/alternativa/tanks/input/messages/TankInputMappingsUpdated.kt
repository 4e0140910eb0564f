/*
 * Payload-free entity message signalling that tank input mappings have changed.
 */
package alternativa.tanks.input.messages

import alternativa.tanks.entity.EntityMessage

object TankInputMappingsUpdated : EntityMessage
