/*
 * Links the referral state in the store with the server. On load it registers a handler that turns
 * each Load action into a server request, then publishes the invite link. The server's reply
 * arrives through updateData and replaces the invited users list in the store.
 */
package tanks.client.lobby.models.lobby

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.referrals.ReferralIncomeData
import projects.tanks.multiplatform.panel.model.referrals.ReferralsModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.InvitedUsersAction

class ReferralsModel : ReferralsModelBase(), ObjectLoadListener {

  private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate<ReduxToModelGateway<TOState>>(ReduxToModelGateway::class, null)

  override fun updateData(data: List<ReferralIncomeData>) {
    gateway.dispatch(InvitedUsersAction.SetInvitedUsers(data))
  }

  override fun objectLoaded() {
    // The handler is registered before the invite link is dispatched.
    gateway.subscribe(this) {
      add(InvitedUsersAction.Load::class) {
        server.updateReferralsData()
      }
    }
    gateway.dispatch(InvitedUsersAction.SetInviteLink(initParam.inviteLink))
  }

}
