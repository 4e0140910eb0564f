/*
 * Connects user settings between server and store. Opening either settings screen only seeds the
 * personal message receive mode in the store, and the anti-addiction real name and id number are
 * dropped. After the object's post-load step it uploads client settings with damage display turned
 * on. It then routes store actions for message mode changes and for opening settings to the
 * server.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadPostListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver.PersonalMessageReceiveMode
import projects.tanks.multiplatform.panel.model.profile.usersettings.ClientStoredSettings
import projects.tanks.multiplatform.panel.model.profile.usersettings.SettingsModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.settings.InitPersonalMessageReceiveMode
import tanks.client.lobby.redux.settings.OpenSettings
import tanks.client.lobby.redux.settings.SetPersonalMessageReceiveMode

class SettingsModel(
    private val gateway: ReduxToModelGateway<TOState>
) : SettingsModelBase(), ObjectLoadPostListener {

  override fun openSettings(mode: PersonalMessageReceiveMode) {
    gateway.dispatch(InitPersonalMessageReceiveMode(mode))
  }

  override fun openAntiAddictionSettings(mode: PersonalMessageReceiveMode, realName: String?, idNumber: String?) {
    gateway.dispatch(InitPersonalMessageReceiveMode(mode))
  }

  override fun objectLoadedPost() {
    // A fresh settings object sets only showDamageEnabled, so every other field is uploaded with
    // its default value.
    ClientStoredSettings().apply {
      showDamageEnabled = true
    }.also {
      server.uploadClientSettings(it)
    }
    gateway.subscribe(this) {
      add(SetPersonalMessageReceiveMode::class) {
        server.setReceivePersonalMessages(it.mode)
      }
      add(OpenSettings::class) {
        server.showSettings()
      }
    }
  }

}
