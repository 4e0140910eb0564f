/*
 * A data-free singleton entity message; every use shares one instance.
 */
package alternativa.tanks.entity.messages

import alternativa.tanks.entity.EntityMessage

object ExpireMessage : EntityMessage
