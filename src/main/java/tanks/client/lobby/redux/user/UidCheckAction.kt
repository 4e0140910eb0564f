/*
 * Groups the Redux actions for uid checks: two request a validation, one stores the resulting
 * status.
 */
package tanks.client.lobby.redux.user

import com.minofen.redux.Action
import platform.multiplatform.models.commons.types.ValidationStatus

object UidCheckAction {

  data class Validate(val uid: String) : Action

  data class ValidateForPaidRename(val uid: String) : Action

  data class SetValidationStatus(val status: ValidationStatus) : Action

}
