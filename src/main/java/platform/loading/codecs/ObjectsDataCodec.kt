/*
 * Decodes an ObjectsData message made of a count-prefixed list of game objects followed by a
 * count-prefixed list of model data, read in that order. Each object is created in the current
 * space from its object id and class id. Each model entry is decoded by a nested ModelDataCodec,
 * which init prepares. Encoding is not supported and throws.
 */
package platform.loading.codecs

import alternativa.ServiceDelegate
import alternativa.client.registry.GameTypeRegistry
import alternativa.client.registry.SpaceRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import platform.multiplatform.core.general.spaces.loading.dispatcher.types.ObjectsData
import platform.multiplatform.core.general.spaces.loading.modelconstructors.ModelData

class ObjectsDataCodec : ICodec {

	var modelDataCodec = ModelDataCodec()

	override fun init(protocol: IProtocol) {
		modelDataCodec.init(protocol)
	}

	override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
		throw Error("unsupported")
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val data = ObjectsData()
		data.objects = decodeObjects(protocolBuffer)
		data.modelsData = decodeModelsData(protocolBuffer)
		return data
	}

	private fun decodeObjects(protocolBuffer: ProtocolBuffer): List<IGameObject> {
		// A count of zero or less reads no objects and yields an empty list.
		val count = protocolBuffer.reader.readInt()
		val objects = ArrayList<IGameObject>()
		var i = 0
		while (i < count) {
			objects.add(readObject(protocolBuffer))
			i++
		}
		return objects
	}

	private fun readObject(protocolBuffer: ProtocolBuffer): IGameObject {
		// Each object record is two longs: the object id, then the class id.
		val objectId = protocolBuffer.buffer.readLong()
		val classId = protocolBuffer.buffer.readLong()
		val space = spaceRegistry.currentSpace
		// When the id matches the current space's root object, that object is destroyed before a
		// new object with the same id is created.
		if (space.rootObject.id == objectId) {
			space.destroyObject(objectId)
		}
		val startClass = gameTypeRegistry.getClass(classId)
		// An unknown class id stops the whole decode with an Error naming both ids.
		if (startClass == null) {
			throw Error("Class not found exception class=$classId, object=$objectId")
		}
		return space.createObject(objectId, startClass, "")
	}

	private fun decodeModelsData(protocolBuffer: ProtocolBuffer): List<ModelData> {
		val count = protocolBuffer.reader.readInt()
		val modelsData = ArrayList<ModelData>()
		var i = 0
		while (i < count) {
			modelsData.add(modelDataCodec.decode(protocolBuffer))
			i++
		}
		return modelsData
	}

	companion object {
		val gameTypeRegistry: GameTypeRegistry by ServiceDelegate(GameTypeRegistry::class, null)
		val spaceRegistry: SpaceRegistry by ServiceDelegate(SpaceRegistry::class, null)
	}
}
