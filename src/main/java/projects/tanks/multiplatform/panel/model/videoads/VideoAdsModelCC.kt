/*
 * Holds the single enable flag of the video-ads model's constructor data, which is false by
 * default, and gives it a readable toString.
 */
package projects.tanks.multiplatform.panel.model.videoads

class VideoAdsModelCC() {
	var enable: Boolean = false

	constructor(enable: Boolean) : this() {
		this.enable = enable
	}

	override fun toString(): String {
		var res = "VideoAdsModelCC [";
		res += "enable = " + enable  + " "
		res += "]"
		return res
	}
}
