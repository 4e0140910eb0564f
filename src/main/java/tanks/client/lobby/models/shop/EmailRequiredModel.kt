/*
 * Adds nothing to EmailRequiredModelBase, and being open, it can be subclassed.
 */
package tanks.client.lobby.models.shop

import projects.tanks.multiplatform.panel.model.shop.emailrequired.EmailRequiredModelBase

open class EmailRequiredModel : EmailRequiredModelBase() {

}
