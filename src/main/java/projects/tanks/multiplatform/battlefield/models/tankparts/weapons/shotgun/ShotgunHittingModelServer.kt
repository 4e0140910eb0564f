/*
 * Companion made by ShotgunHittingModelBase.initCodecs; it keeps the owning model, the
 * Model.modelProtocolBuffer present at construction, and an IProtocol service looked up through
 * ServiceDelegate.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class ShotgunHittingModelServer(model: IModel) {

	private var model: IModel
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

	init {
		this.model = model
	}
}
