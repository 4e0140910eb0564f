/*
 * Entity message carrying a UserTitleConfiguration in a var field, replaceable on the same
 * instance.
 */
package alternativa.tanks.display.usertitle.messages

import alternativa.tanks.display.usertitle.component.UserTitleConfiguration
import alternativa.tanks.entity.EntityMessage

class ConfigureUserTitleMessage(
        var configuration: UserTitleConfiguration
) : EntityMessage
