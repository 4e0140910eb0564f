package alternativa.engine3d.loaders.format3ds

/**
 * Header of one 3DS chunk: its id, its size with the header, and where its data and the next
 * chunk begin.
 */
class ChunkInfo {
    var id = 0
    var size = 0
    var dataSize = 0
    var dataPosition = 0
    var nextChunkPosition = 0
}
