/*
 * Horizontal alignment choices used by showcase image and text blocks.
 */
package projects.tanks.multiplatform.panel.model.shop.card.layout

enum class ShowcaseAlignment {

	NONE,


	CENTER,


	START,


	END
}
