/*
 * Client side of a model whose constructor data is AutoSupplyRestrictionCC and which accepts one
 * incoming call that sets the allowed flag. Construction runs initCodecs, which creates the server
 * object, registers the constructor codec under modelId and fetches a Boolean codec. invoke then
 * decodes setAllowed calls with that codec and hands the value to the subclass.
 */
package projects.tanks.multiplatform.battlefield.models.drone

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class AutoSupplyRestrictionModelBase : Model<AutoSupplyRestrictionCC>() {
	
	private val protocolDelegate:ServiceDelegate<IProtocol> = ServiceDelegate(IProtocol::class, null)
	private val protocol: IProtocol by protocolDelegate
	
	private val modelRegistryDelegate:ServiceDelegate<ModelRegistry> = ServiceDelegate(ModelRegistry::class, null)
	private val modelRegistry: ModelRegistry by modelRegistryDelegate
	
	public lateinit var server: AutoSupplyRestrictionModelServer
	
	private var modelId:Long = 1475210252818583689L
	
	public val _setAllowedId:Long = 6666434572901825074L
	override var id:Long = 0
	
	
	private lateinit var _setAllowed_allowedCodec:ICodec
	
	
	/**
	 * This block must stay below the delegate and id declarations because Kotlin runs initializers
	 * in textual order; an id initializer placed after it would reset id to 0.
	 */
	init {
		initCodecs()
		id = modelId
	}
	
	public fun initCodecs() {
		server = AutoSupplyRestrictionModelServer(this)
		
		modelRegistry.registerModelConstructorCodec(
			modelId, protocol.getCodec(TypeCodecInfo(AutoSupplyRestrictionCC::class, false))
		)
		_setAllowed_allowedCodec =
			protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}
	
	/**
	 * Ids other than _setAllowedId are ignored without reading the buffer.
	 */
	override fun invoke(methodId:Long, protocolBuffer:ProtocolBuffer) {
		if (methodId == _setAllowedId) {
			val allowed:Boolean = _setAllowed_allowedCodec.decode(protocolBuffer) as Boolean
			setAllowed(allowed)
			return
		}
	}
	
	public abstract fun setAllowed(allowed:Boolean)
	
}
