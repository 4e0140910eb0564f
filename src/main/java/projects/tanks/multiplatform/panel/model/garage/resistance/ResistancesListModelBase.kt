/*
 * Registers a codec for ResistancesCC constructor data with the model registry under modelId and
 * defines no incoming calls, so invoke ignores every method id. Construction builds the server
 * wrapper and performs this registration in initCodecs before id is set to modelId.
 */
package projects.tanks.multiplatform.panel.model.garage.resistance

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ResistancesListModelBase(
): Model<ResistancesCC>() {

    private val protocol: IProtocol by ServiceDelegate()

    private val modelRegistry: ModelRegistry by ServiceDelegate()

	lateinit var server: ResistancesListModelServer

	override var id: Long = 0
    var modelId: Long = 5801057999588514016L

	init {
		initCodecs()
		this.id = modelId
	}

	fun initCodecs() {
		server = ResistancesListModelServer(this)
		// Registration happens once per constructed instance, keyed by modelId.
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ResistancesCC::class, false)))
	}

	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {

		}
	}



}
