/*
 * Sent to the Mammoth tank entity when its ultimate field is deactivated.
 */
package alternativa.tanks.models.tank.ultimate.mammoth

import alternativa.tanks.entity.EntityMessage

class MammothUltimateDeactivatedMessage : EntityMessage
