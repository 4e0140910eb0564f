/*
 * Reducer for captcha location actions: it replaces or extends the enabled set, and returns the
 * state unchanged for any other action.
 */
package tanks.client.lobby.redux.captcha

import com.minofen.redux.Action
import projects.tanks.multiplatform.commons.models.captcha.CaptchaLocation

object CaptchaAction {
  data class SetCaptchaLocations(val captchaLocations: List<CaptchaLocation>) : Action
  data class CaptchaUpdated(val location: CaptchaLocation) : Action

  fun reduce(action: Any, state: CaptchaState): CaptchaState {
    // Each branch copies into a new HashSet, so the old state's set is left untouched and repeated
    // locations collapse.
    return when (action) {
      is SetCaptchaLocations -> state.copy(enableCaptchaLocations = HashSet(action.captchaLocations))
      is CaptchaUpdated -> state.copy(
          enableCaptchaLocations = HashSet(state.enableCaptchaLocations).apply { add(action.location) })
      else -> state
    }
  }
}
