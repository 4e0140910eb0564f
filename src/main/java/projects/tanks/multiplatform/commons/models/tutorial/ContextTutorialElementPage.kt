package projects.tanks.multiplatform.commons.models.tutorial

import alternativa.resources.types.ImageResource
import alternativa.resources.types.VideoResource

class ContextTutorialElementPage {
	/**
	 * Main content.
	 */
	lateinit var body: String

	/**
	 * `true` if the tip content is extra.
	 */
	var extra: Boolean = false

	/**
	 * Content image.
	 */
	var image: ImageResource? = null

	/**
	 * Tip title.
	 */
	lateinit var title: String

	/**
	 * Video with the tip content.
	 */
	var video: VideoResource? = null

	/**
	 * @param body Контент.
	 * @param extra Доп.контент.
	 * @param image Изображение.
	 * @param title Заголовок механики.
	 * @param video Видео с контентом.
	 */
	constructor(body: String, extra: Boolean, image: ImageResource?, title: String, video: VideoResource?) {
		this.body = body
		this.extra = extra
		this.image = image
		this.title = title
		this.video = video
	}

	/**
	 * body and title stay unset here. Reading them, including through toString, throws until both
	 * are assigned.
	 */
	constructor() {
	}

	override fun toString(): String {

		// For example, "ContextTutorialElementPage [body = b extra = false image = null title = t
		// video = null ]".
		var res = "ContextTutorialElementPage ["
		res += "body = " + body + " "
		res += "extra = " + extra + " "
		res += "image = " + image + " "
		res += "title = " + title + " "
		res += "video = " + video + " "
		res += "]"

		return res
	}
}
