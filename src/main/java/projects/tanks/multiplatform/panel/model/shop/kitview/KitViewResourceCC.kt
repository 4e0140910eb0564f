/*
 * Carries the normal and hover image resources for a kit button, either empty or with both set.
 */
package projects.tanks.multiplatform.panel.model.shop.kitview

import alternativa.resources.types.ImageResource

public class KitViewResourceCC {
 public lateinit var buttonKit: ImageResource
 public lateinit var buttonKitOver: ImageResource

 public constructor() {
 }

 public constructor(buttonKit: ImageResource, buttonKitOver: ImageResource) {
  this.buttonKit = buttonKit
  this.buttonKitOver = buttonKitOver
 }

 /**
  * Throws if either lateinit field is still unset, as after the empty constructor.
  */
 public override fun toString(): String =
  "KitViewResourceCC [" +
  "buttonKit = " + buttonKit + " " +
  "buttonKitOver = " + buttonKitOver + " " +
  "]"

}
