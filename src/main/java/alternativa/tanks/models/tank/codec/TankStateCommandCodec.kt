/*
 * Packs a TankState into a fixed 23-byte payload and unpacks it again. The four vectors go through
 * one reused BitArea in a fixed order: position, orientation, linear velocity, angular velocity.
 * Each vector is three fixed-width fields, and decode must read them in exactly the same order and
 * widths. Each float is divided by a factor, rounded, clamped to the field range and offset so
 * that it fits as an unsigned field.
 */
package alternativa.tanks.models.tank.codec

import alternativa.buffer.ByteBufferWrapper
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.types.TankState
import kotlin.math.roundToInt

class TankStateCommandCodec : ICodec {
    // [19 x 3 bit][13 x 3][13 x 3][13 x 3] => 174 bit, stored in 23 bytes
    companion object {
        //19
        const val POSITION_COMPONENT_BITSIZE = 19
        /**
         * Position step; 19 bits give offset 262144, so positions span -65536 to 65535.75.
         */
        const val POSITION_FACTOR = 0.25f

        //13 + 13 + 13
        const val ORIENTATION_COMPONENT_BITSIZE = 13
        /**
         * Orientation step per unit; 13 bits allow -4096 to 4095 steps.
         */
        const val ANGLE_FACTOR = 0.0007669904f

        const val LINEAR_VELOCITY_COMPONENT_BITSIZE = 13
        const val ANGULAR_VELOCITY_COMPONENT_BITSIZE = 13
        /**
         * Angular velocity then spans -20.48 to 20.475; linear velocity, with factor 1, spans
         * -4096 to 4095.
         */
        const val ANGULAR_VELOCITY_FACTOR = 0.005f

        //Размер в байтах чтобы упаковать весь стейт
        const val BIT_AREA_SIZE = 23
    }

    /**
     * One buffer is shared by encode and decode on this instance.
     */
    private val bitArea: BitArea = BitArea(IntArray(BIT_AREA_SIZE), BIT_AREA_SIZE)

    /**
     * Compressed serialization of tank state into 23 byte area
     */
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        val res = obj as TankState

        // Only the cursor is rewound; the 174 bits written below overwrite that part of the
        // buffer.
        bitArea.reset()

        writeVector3(bitArea, res.position, POSITION_COMPONENT_BITSIZE, POSITION_FACTOR)
        writeVector3(bitArea, res.orientation, ORIENTATION_COMPONENT_BITSIZE, ANGLE_FACTOR)
        writeVector3(bitArea, res.linearVelocity, LINEAR_VELOCITY_COMPONENT_BITSIZE, 1f)
        writeVector3(bitArea, res.angularVelocity, ANGULAR_VELOCITY_COMPONENT_BITSIZE, ANGULAR_VELOCITY_FACTOR)

        // Each int is written as one byte with its low 8 bits, so 23 bytes always go out.
        writeArray(protocolBuffer.writer, bitArea.data, BIT_AREA_SIZE)
    }

    /**
     * Extract data from 23 byte area
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        // Consumes exactly 23 bytes and sets the readable length to 184 bits.
        bitArea.reset(protocolBuffer.reader, BIT_AREA_SIZE)
        val state = TankState(position = Vector3(), orientation = Vector3(), linearVelocity = Vector3(), angularVelocity = Vector3())
        readVector3(bitArea, POSITION_COMPONENT_BITSIZE, POSITION_FACTOR, state.position)
        readVector3(bitArea, ORIENTATION_COMPONENT_BITSIZE, ANGLE_FACTOR, state.orientation)
        readVector3(bitArea, LINEAR_VELOCITY_COMPONENT_BITSIZE, 1f, state.linearVelocity)
        readVector3(bitArea, ANGULAR_VELOCITY_COMPONENT_BITSIZE, ANGULAR_VELOCITY_FACTOR, state.angularVelocity)

        return state
    }

    override fun init(protocol: IProtocol) {
        // Nothing
    }


    private fun readVector3(bitArea: BitArea, bits_per_component: Int, factor: Float, outVector: Vector3) {
        // Subtracting the offset undoes the encoding; for example a 13-bit field of 4100 becomes
        // 4100 - 4096 = 4 steps.
        val offset = 1.shl(bits_per_component - 1)
        outVector.x = (bitArea.read(bits_per_component) - offset) * factor
        outVector.y = (bitArea.read(bits_per_component) - offset) * factor
        outVector.z = (bitArea.read(bits_per_component) - offset) * factor
    }

    private fun writeArray(writer: ByteBufferWrapper, data: IntArray, size: Int) {
        for (i in 0 until size)
            writer.writeByte(data[i].toByte())
    }

    private fun writeVector3(bitArea: BitArea, vector: Vector3, bitsPerComponent: Int, factor: Float) {
        val offset = 1.shl(bitsPerComponent - 1)
        bitArea.write(bitsPerComponent, prepareValue(vector.x, offset, factor))
        bitArea.write(bitsPerComponent, prepareValue(vector.y, offset, factor))
        bitArea.write(bitsPerComponent, prepareValue(vector.z, offset, factor))
    }

    private fun prepareValue(value: Float, offset: Int, factor: Float): Int {
        val res = (value / factor).roundToInt()
        if (res < -offset) return 0
        // The result is negative, but write keeps only the low bits, which adds 2 * offset; for
        // example 3.6 with factor 1 rounds to 4, gives -4092 and is stored as 4100. Values below
        // -offset return 0, which decodes to -offset, and values above offset - 1 clamp to the top
        // of the range.
        return Math.min(offset - 1, res) - offset
    }
}
