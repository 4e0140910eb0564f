/*
 * Action carrying one PersonalMessageReceiveMode; equal modes make equal data-class instances.
 */
package tanks.client.lobby.redux.settings

import com.minofen.redux.Action
import projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver.PersonalMessageReceiveMode

data class SetPersonalMessageReceiveMode(val mode: PersonalMessageReceiveMode) : Action
