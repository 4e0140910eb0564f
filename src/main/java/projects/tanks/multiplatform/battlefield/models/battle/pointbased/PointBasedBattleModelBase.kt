/*
 * Client-side model for point-based flag battles that decodes server calls and passes them to
 * abstract handlers that a subclass implements. Construction runs initCodecs, which creates the
 * server helper, registers the PointBasedBattleCC constructor codec under the model id, and looks
 * up codecs for the vector, flying-data, game-object and boolean arguments. invoke compares the
 * method id with each known id in turn. It reads the arguments in the order the server wrote them
 * and calls the matching handler. Plain Int and Long values come straight from the buffer, and
 * structured ones go through the cached codecs.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlagFlyingData

abstract class PointBasedBattleModelBase : Model<PointBasedBattleCC>()
 {

lateinit var server : PointBasedBattleModelServer

private val protocol : IProtocol by ServiceDelegate(IProtocol::class)

private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)

private var modelId : Long = 3031864034871022835L

override var id : Long = 0

val _dropFlagId : Long = 3893341111580011837L

private lateinit var _dropFlag_positionCodec : ICodec

val _dropFlyingFlagId : Long = 8524352143491228494L

private lateinit var _dropFlyingFlag_fallingDataCodec : ICodec

val _exileFlagId : Long = 8433635069541185363L

val _flagDeliveredId : Long = 53931578606487632L

val _flagTakenId : Long = 8433635585022781939L

val _returnFlagToBaseId : Long = 2361916365615485840L

private lateinit var _returnFlagToBase_tankCodec : ICodec

private lateinit var _returnFlagToBase_withNotificationCodec : ICodec

val _throwFlyingFlagId : Long = 2047288050054426969L

private lateinit var _throwFlyingFlag_clientFlagFlyingDataCodec : ICodec


/**
 * The init block comes after every property declaration, so modelId already holds its value and id
 * has already been set to 0 when this runs. If the block were moved above those lines, initCodecs
 * would register under 0, or the later id initializer would reset id back to 0.
 */
init
{
    initCodecs()
    id = modelId
}

/**
 * The lateinit codec fields are assigned only here, so invoke must not run before this. The
 * IGameObject codec is the only one requested with the second TypeCodecInfo flag set to true, and
 * its result is later cast to the nullable IGameObject?.
 */
fun initCodecs() 
{

server = PointBasedBattleModelServer(this)

modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(PointBasedBattleCC::class, false)))
_dropFlag_positionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
_dropFlyingFlag_fallingDataCodec = protocol.getCodec(TypeCodecInfo(ClientFlagFlyingData::class, false))
_returnFlagToBase_tankCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, true))
_returnFlagToBase_withNotificationCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
_throwFlyingFlag_clientFlagFlyingDataCodec = protocol.getCodec(TypeCodecInfo(ClientFlagFlyingData::class, false))
}


/**
 * Each branch must read exactly the fields the server wrote, in the same order, or every later
 * read is misaligned. For example, flagDelivered reads an Int flag id, an Int base id, then a Long
 * tank id. An unknown method id matches no branch, so nothing is consumed.
 */
override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer)
{

var throwFlyingFlagArg0 : Int
var throwFlyingFlagArg1 : ClientFlagFlyingData
if (methodId == _dropFlagId) 
{
val dropFlagArg0 : Int = protocolBuffer.buffer.readInt()
// The position is decoded only after the flag id Int has been read from the buffer.
val dropFlagArg1 : Vector3 = _dropFlag_positionCodec.decode(protocolBuffer) as Vector3
dropFlag(dropFlagArg0, dropFlagArg1)
return
}
else if (methodId == _dropFlyingFlagId) 
{
val dropFlyingFlagArg0 : Int = protocolBuffer.buffer.readInt()
val dropFlyingFlagArg1 : Int = protocolBuffer.buffer.readInt()
// Two Ints, the flag id and then the point id, come before the falling data.
val dropFlyingFlagArg2 : ClientFlagFlyingData = _dropFlyingFlag_fallingDataCodec.decode(protocolBuffer) as ClientFlagFlyingData
dropFlyingFlag(dropFlyingFlagArg0, dropFlyingFlagArg1, dropFlyingFlagArg2)
return
}
else if (methodId == _exileFlagId) 
{
throwFlyingFlagArg0 = protocolBuffer.buffer.readInt()
exileFlag(throwFlyingFlagArg0)
return
}
else if (methodId == _flagDeliveredId) 
{
val flagDeliveredArg0 : Int = protocolBuffer.buffer.readInt()
val flagDeliveredArg1 : Int = protocolBuffer.buffer.readInt()
val flagDeliveredArg2 : Long = protocolBuffer.buffer.readLong()
flagDelivered(flagDeliveredArg0, flagDeliveredArg1, flagDeliveredArg2)
return
}
else if (methodId == _flagTakenId) 
{
val flagTakenArg0 : Int = protocolBuffer.buffer.readInt()
val flagTakenArg1 : Long = protocolBuffer.buffer.readLong()
flagTaken(flagTakenArg0, flagTakenArg1)
return
}
else if (methodId == _returnFlagToBaseId) 
{
val returnFlagToBaseArg0 : Int = protocolBuffer.buffer.readInt()
// The tank can decode as null, which returnFlagToBase accepts as IGameObject?.
val returnFlagToBaseArg1 : IGameObject? = _returnFlagToBase_tankCodec.decode(protocolBuffer) as IGameObject?
val returnFlagToBaseArg2 : Boolean = _returnFlagToBase_withNotificationCodec.decode(protocolBuffer) as Boolean
returnFlagToBase(returnFlagToBaseArg0, returnFlagToBaseArg1, returnFlagToBaseArg2)
return
}
else if (methodId == _throwFlyingFlagId) 
{
throwFlyingFlagArg0 = protocolBuffer.buffer.readInt()
throwFlyingFlagArg1 = _throwFlyingFlag_clientFlagFlyingDataCodec.decode(protocolBuffer) as ClientFlagFlyingData
throwFlyingFlag(throwFlyingFlagArg0, throwFlyingFlagArg1)
return
}

}

abstract fun dropFlag(flagId : Int, position : Vector3)

abstract fun dropFlyingFlag(id : Int, pointId : Int, fallingData : ClientFlagFlyingData)

abstract fun exileFlag(id : Int)

abstract fun flagDelivered(flagId : Int, baseId : Int, delivererTankId : Long)

abstract fun flagTaken(flagId : Int, tankId : Long)

abstract fun returnFlagToBase(flagId : Int, tank : IGameObject?, withNotification : Boolean)

abstract fun throwFlyingFlag(id : Int, clientFlagFlyingData : ClientFlagFlyingData)

}
