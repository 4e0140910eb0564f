package tanks.client.lobby.models.captcha

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.commons.models.captcha.CaptchaLocation
import projects.tanks.multiplatform.commons.models.captcha.CaptchaModelBase
import tanks.client.html5.lobby.models.captcha.ICaptcha
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.captcha.CaptchaAction

/**
 * Puts the locations that need a captcha into the store and asks the server for new captchas.
 */
class CaptchaModel(val gateway: ReduxToModelGateway<TOState>) : CaptchaModelBase(), ICaptcha, ObjectLoadListener {

    override fun objectLoaded() {
        gateway.dispatch(CaptchaAction.SetCaptchaLocations(initParam.stateWithCaptcha))
    }

    override fun getNewCaptcha(location: CaptchaLocation) {
        server.getNewCaptcha(location)
    }

    override fun captchaCorrect(state: CaptchaLocation) {
    }

    // A failed answer or a new captcha both mean that location now asks for one.
    override fun captchaFailed(state: CaptchaLocation, newCaptcha: List<Byte>) {
        gateway.dispatch(CaptchaAction.CaptchaUpdated(state))
    }

    override fun showCaptcha(state: CaptchaLocation, captcha: List<Byte>) {
        gateway.dispatch(CaptchaAction.CaptchaUpdated(state))
    }
}
