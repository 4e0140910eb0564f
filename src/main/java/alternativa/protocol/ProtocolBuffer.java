package alternativa.protocol;

import alternativa.buffer.ByteBufferWrapper;

/**
 * The bytes of a packet body and its optional map. Written in Java so that Kotlin callers can use
 * both {@code buffer} and {@code getBuffer()}; reader and writer are the same buffer.
 */
public class ProtocolBuffer {
    private final ByteBufferWrapper buffer;
    private final OptionalMap optionalMap;

    public ProtocolBuffer(ByteBufferWrapper buffer, OptionalMap optionalMap) {
        this.buffer = buffer;
        this.optionalMap = optionalMap;
    }

    public ByteBufferWrapper getBuffer() {
        return buffer;
    }

    public ByteBufferWrapper getReader() {
        return buffer;
    }

    public ByteBufferWrapper getWriter() {
        return buffer;
    }

    public OptionalMap getOptionalMap() {
        return optionalMap;
    }

    /** Makes what was written readable: flips the buffer and rewinds the optional map. */
    public void flip() {
        buffer.flip();
        optionalMap.reset();
    }

    public void clear() {
        buffer.clear();
        optionalMap.clear();
    }

    @Override
    public String toString() {
        return "ProtocolBuffer(position=" + buffer.getPosition() + ", limit=" + buffer.getLimit() + ", " + optionalMap + ")";
    }
}
