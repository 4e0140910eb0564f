/*
 * Plain data holder for war details shown in the layout: a description, an icon, the minimum rank,
 * a title and a url.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.view

import alternativa.resources.types.ImageResource

class WarInfo {
  /**
   * Like icon, title and url, this is lateinit, so reading it before it is assigned throws
   * UninitializedPropertyAccessException.
   */
  lateinit var description: String
  lateinit var icon: ImageResource
  var minRank: Int = 0
  lateinit var title: String
  lateinit var url: String

  constructor()

  constructor(
      description: String,
      icon: ImageResource,
      minRank: Int,
      title: String,
      url: String
  ) {
    this.description = description
    this.icon = icon
    this.minRank = minRank
    this.title = title
    this.url = url
  }

  /**
   * Reads every lateinit field, so it throws on an instance made with the no-arg constructor until
   * all four are set.
   */
  override fun toString(): String {
    var res = "WarInfo ["
    res += "description = " + this.description + " "
    res += "icon = " + this.icon + " "
    res += "minRank = " + this.minRank + " "
    res += "title = " + this.title + " "
    res += "url = " + this.url + " "

    res += "]"

    return res
  }
}
