package projects.tanks.multiplatform.commons.models.captcha

class CaptchaCC {
	/**
	 * Таблица локаций, для которых показывать капчу с готовой капчей
	 */
	lateinit var stateWithCaptcha: List<CaptchaLocation>
	/**
	 * Leaves stateWithCaptcha unset, so reading it or calling toString before it is assigned
	 * throws.
	 */
	constructor()
	constructor(stateWithCaptcha: List<CaptchaLocation>) {
		this.stateWithCaptcha = stateWithCaptcha
	}

	override fun toString(): String {
		return "CaptchaCC [stateWithCaptcha = " + stateWithCaptcha + " ]"
	}
}
