/*
 * Serializes a DonationData as a list of goods entries followed by a raw 64-bit time value. The
 * goods list goes through a list codec fetched in init. The time is read and written directly on
 * the underlying buffer.
 */
package _codec.projects.tanks.multiplatform.panel.model.donationalert.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.donationalert.types.DonationData
import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData

public class CodecDonationData: ICodec {
	
	lateinit var codec_goods: ICodec

	
	override fun init(protocol: IProtocol) {

		codec_goods = protocol.getCodec(ListCodecInfo(TypeCodecInfo(GoodsInfoData::class, false), false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {

		var data = DonationData()
		data.goods = codec_goods.decode(protocolBuffer) as List<GoodsInfoData>
		// The time is read after the goods list, matching the write order in encode. It is a plain
		// long with no null handling.
		data.time = protocolBuffer.buffer.readLong()
		return data
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {

		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		var data = obj as DonationData
		codec_goods.encode(protocolBuffer, data.goods)
		protocolBuffer.buffer.writeLong(data.time)
	}

}
