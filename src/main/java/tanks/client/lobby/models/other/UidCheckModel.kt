/*
 * Bridges uid validation between the Redux store and the server. While the object is loaded,
 * Validate and ValidateForPaidRename actions become the matching server calls. The server answers
 * through validateResult, which is dispatched back as SetValidationStatus.
 */
package tanks.client.lobby.models.other

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import platform.multiplatform.models.commons.types.ValidationStatus
import projects.tanks.multiplatform.tanksservices.model.uidcheck.UidCheckModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.user.UidCheckAction

class UidCheckModel(val gateway: ReduxToModelGateway<TOState>): UidCheckModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        // The subscription is keyed on this instance, so objectUnloaded can remove both handlers
        // by passing the same instance.
        gateway.subscribe(this) {
            add(UidCheckAction.Validate::class) {
                server.validateUid(it.uid)
            }
            add(UidCheckAction.ValidateForPaidRename::class) {
                server.validateUidForPaidRename(it.uid)
            }
        }
    }

    override fun validateResult(status: ValidationStatus) {
        gateway.dispatch(UidCheckAction.SetValidationStatus(status))
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
