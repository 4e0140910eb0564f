/*
 * Subclasses DelayMountCategoryModelBase unchanged, adding and overriding no members.
 */
package tanks.client.html5.lobby.models.g2

import projects.tanks.multiplatform.garage.models.item.delaymount.DelayMountCategoryModelBase

class DelayMountCategoryModel: DelayMountCategoryModelBase() {
}
