/*
 * Entity message holding an Int of bits and a flag to lock or unlock them.
 */
package alternativa.tanks.display.usertitle.messages

import alternativa.tanks.entity.EntityMessage

class TitleVisibilityLockMessage(
        var bits: Int,
        var lock: Boolean
) : EntityMessage
