/*
 * Lists the kit offer interactions that logAction reports.
 */
package projects.tanks.multiplatform.panel.model.kitoffer.log

enum class KitOfferAction {

  BUY_BUTTON_CLICK,
  PICTURE_CLICK,
  EXIT_BUTTON_CLICK;

}
