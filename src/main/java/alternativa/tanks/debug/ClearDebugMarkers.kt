/*
 * Entity message that drops every stored debug marker and turns drawing off.
 */
package alternativa.tanks.debug

import alternativa.tanks.entity.EntityMessage

object ClearDebugMarkers
: EntityMessage
