package alternativa.tanks.models.ultimate

import alternativa.tanks.entity.EntityMessage

/**
 * Sent to a tank when the player tries to use an inventory item or ultimate that can't be used now.
 */
class InventoryCanNotBeActivatedMessage : EntityMessage
