/*
 * Carries the localized normal and hover image resources for a kit button, the localized
 * counterpart of KitViewResourceCC.
 */
package projects.tanks.multiplatform.panel.model.shop.kitview.localized

import alternativa.resources.types.LocalizedImageResource

public class KitViewResourceLocalizedCC {
 public lateinit var buttonKit: LocalizedImageResource
 public lateinit var buttonKitOver: LocalizedImageResource

 public constructor() {
 }

 public constructor(buttonKit: LocalizedImageResource, buttonKitOver: LocalizedImageResource) {
  this.buttonKit = buttonKit
  this.buttonKitOver = buttonKitOver
 }

 /**
  * Throws if either lateinit field is still unset, as after the empty constructor.
  */
 public override fun toString(): String =
  "KitViewResourceLocalizedCC [" +
  "buttonKit = " + buttonKit + " " +
  "buttonKitOver = " + buttonKitOver + " " +
  "]"

}
