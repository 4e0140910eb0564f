/*
 * Tags a showcase text block's role; COUNT is the only value.
 */
package projects.tanks.multiplatform.panel.model.shop.card.layout

enum class ShowcaseTextUseAs {

	COUNT
}
