/*
 * Singleton entity message with no data; every send uses the same instance.
 */
package alternativa.tanks.display.usertitle.messages

import alternativa.tanks.entity.EntityMessage

object PopTitlePositionProviderMessage : EntityMessage
