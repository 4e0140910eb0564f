/*
 * Reads name and description from initParam; a null name throws NullPointerException, while a null
 * description yields empty text.
 */
package tanks.client.html5.lobby.models.garage.description

import platform.multiplatform.models.commons.description.DescriptionModelBase

class DescriptionModel : DescriptionModelBase(), IDescription {

    override fun getName(): String = initParam.name!!

    override fun getDescription(): String = initParam.description ?: ""

}
