/*
 * Reads a little-endian 3DS chunk tree from a ByteBuffer and turns it into engine objects.
 * Recursive and looping parsers walk the nested chunks and share one read cursor, dp, over data.
 * They fill maps of per-object geometry and per-material data, plus an optional list of animation
 * nodes. After parsing, buildContent creates a StubMaterial for each material, then builds one
 * Mesh per object through GeometryBuilder. The meshes are either placed and parented by the
 * animation nodes or, when none were read, left untransformed and unparented. parse must run
 * first: it resets all state, so results of an earlier call are discarded.
 */
package alternativa.engine3d.loaders.format3ds

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.loaders.BuildModelSettings
import alternativa.engine3d.loaders.Parser
import alternativa.engine3d.loaders.SmoothNormalsMode
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.engine3d.objects.mesh.builder.Vertex
import alternativa.geom.Matrix
import alternativa.math.Vector3

import com.carrotsearch.hppc.IntArrayList

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale

import tanks.material.paint.stub.StubMaterial

/**
 * When resetSmoothGroup is true, buildMesh gives every face smoothing group 0 instead of the group
 * read from the file.
 */
class Parser3DS(val resetSmoothGroup: Boolean = false) : Parser {
	/**
	 * Geometry keyed by object name; a later object with the same name replaces the earlier entry.
	 * buildContent also adds numbered copies here for repeated animation nodes.
	 */
	private var objectDatas: HashMap<String, ObjectData> = HashMap()
	/**
	 * Materials keyed by the name from their name chunk; a material chunk without one is never
	 * stored.
	 */
	private val materialDatas: HashMap<String, MaterialData> = HashMap()
	/**
	 * Absolute read position in data, shared by every read helper. readChunkInfo and getString set
	 * it, and the other helpers advance it by the size they read.
	 */
	private var dp = 0
	/**
	 * Parallel to parents: after parse, parents[i] holds the parent of objects[i], or null for a
	 * root.
	 */
	override val objects: ArrayList<Object3D> = ArrayList()
	override val parents: ArrayList<Object3D?> = ArrayList()
	/**
	 * Linear scan that returns the first object with that name, or null. Instance copies carry
	 * numbered names such as "Box1", so they are found under those names.
	 */
	fun getObjectByName(name: String): Object3D? {
		for (o in this.objects) if (o.name == name) return o
		return null
	}
	/**
	 * Stays null until a node chunk in the animation section is seen; buildContent uses null to
	 * choose the path that ignores transforms and parents.
	 */
	private var animationDatas: ArrayList<AnimationData>? = null
	/**
	 * Reads use absolute indices starting at buffer index 0, while the length comes from
	 * remaining(). The caller's byte order is restored in finally, even if parsing throws.
	 */
	override fun parse(data: ByteBuffer, texturesBaseURL: String, scale: Float, buildModelSettings: BuildModelSettings) {
		val endian = data.order()
		data.order(ByteOrder.LITTLE_ENDIAN)
		try {
			// Input shorter than one header leaves the previous results untouched, because the
			// clears below have not yet run.
			if (data.remaining() < CHUNK_HEADER_LENGTH) return
			this.data = data
			dp = 0
			objectDatas.clear()
			materialDatas.clear()
			animationDatas = null
			this.objects.clear()
			this.parents.clear()
			parse3DSChunk(dp, this.data.remaining())
			buildContent(texturesBaseURL, scale, buildModelSettings)
		} finally {
			data.order(endian)
		}
	}
	/**
	 * Reads the 6-byte header (2-byte id, 4-byte size) at dataPosition; the size counts the header
	 * too. A chunk at 100 with size 40 has data at 106, dataSize 34 and its next sibling at 140.
	 * dp is left at the data start.
	 */
	private fun readChunkInfo(dataPosition: Int): ChunkInfo {
		dp = dataPosition
		val chunkInfo = ChunkInfo()
		chunkInfo.id = readUShort()
		chunkInfo.size = readUInt()
		chunkInfo.dataSize = chunkInfo.size - CHUNK_HEADER_LENGTH
		chunkInfo.dataPosition = dp
		chunkInfo.nextChunkPosition = dataPosition + chunkInfo.size
		return chunkInfo
	}
	lateinit var data: ByteBuffer
	/**
	 * Walks top-level siblings by recursion, one chunk per call. Stopping on a size below the
	 * header length keeps a zero size from making the walk revisit the same position forever.
	 */
	private fun parse3DSChunk(dataPosition: Int, bytesAvailable: Int) {
		if (bytesAvailable < CHUNK_HEADER_LENGTH) return
		val chunkInfo = this.readChunkInfo(dataPosition)
		if (chunkInfo.size < CHUNK_HEADER_LENGTH) return
		dp = dataPosition
		when (chunkInfo.id) {
			CHUNK_MAIN -> this.parseMainChunk(chunkInfo.dataPosition, chunkInfo.dataSize)
		}
		this.parse3DSChunk(chunkInfo.nextChunkPosition, bytesAvailable - chunkInfo.size)
	}
	private fun parseMainChunk(dataPosition: Int, bytesAvailable: Int) {
		if (bytesAvailable < CHUNK_HEADER_LENGTH) return
		val chunkInfo = this.readChunkInfo(dataPosition)
		if (chunkInfo.size < CHUNK_HEADER_LENGTH) return
		when (chunkInfo.id) {
			CHUNK_SCENE -> this.parse3DChunk(chunkInfo.dataPosition, chunkInfo.dataSize)
			CHUNK_ANIMATION -> this.parseAnimationChunk(chunkInfo.dataPosition, chunkInfo.dataSize)
		}
		this.parseMainChunk(chunkInfo.nextChunkPosition, bytesAvailable - chunkInfo.size)
	}
	/**
	 * Same sibling walk as the recursive parsers, written as a loop. Only object and material
	 * chunks are handled; any other chunk is skipped by its size.
	 */
	private fun parse3DChunk(dataPosition: Int, bytesAvailable: Int) {
		var bytesAvailable = bytesAvailable
		var chunkInfo: ChunkInfo
		var dataPosition = dataPosition
		while (bytesAvailable >= CHUNK_HEADER_LENGTH) {
			chunkInfo = this.readChunkInfo(dataPosition)
			if (chunkInfo.size < CHUNK_HEADER_LENGTH) break
			when (chunkInfo.id) {
				CHUNK_OBJECT -> this.parseObject(chunkInfo)
				CHUNK_MATERIAL -> this.parseMaterialChunk(MaterialData(), chunkInfo.dataPosition, chunkInfo.dataSize)
			}
			dataPosition = chunkInfo.nextChunkPosition
			bytesAvailable -= chunkInfo.size
		}
	}
	/**
	 * The chunk data starts with a zero-terminated name. getString maps one byte to one char, so
	 * length + 1 is its byte size: "Box" takes 4 bytes before the sub-chunks.
	 */
	private fun parseObject(chunkInfo: ChunkInfo) {
		val objectData = ObjectData()
		objectData.name = this.getString(chunkInfo.dataPosition)
		objectDatas[objectData.name] = objectData
		val stringSize = objectData.name.length + 1
		this.parseObjectChunk(objectData, chunkInfo.dataPosition + stringSize, chunkInfo.dataSize - stringSize)
	}
	private fun parseObjectChunk(objectData: ObjectData, dataPosition: Int, bytesAvailable: Int) {
		if (bytesAvailable < CHUNK_HEADER_LENGTH) return
		val chunkInfo = this.readChunkInfo(dataPosition)
		if (chunkInfo.size < CHUNK_HEADER_LENGTH) return
		when (chunkInfo.id) {
			CHUNK_TRIMESH -> this.parseMeshChunk(objectData, chunkInfo.dataPosition, chunkInfo.dataSize)
		}
		this.parseObjectChunk(objectData, chunkInfo.nextChunkPosition, bytesAvailable - chunkInfo.size)
	}
	/**
	 * Sub-chunk readers run with dp at their data start, as left by readChunkInfo. A second
	 * vertex, UV or face chunk clears and replaces the earlier one.
	 */
	private fun parseMeshChunk(objectData: ObjectData, dataPosition: Int, bytesAvailable: Int) {
		if (bytesAvailable < CHUNK_HEADER_LENGTH) return
		val chunkInfo = this.readChunkInfo(dataPosition)
		if (chunkInfo.size < CHUNK_HEADER_LENGTH) return
		when (chunkInfo.id) {
			CHUNK_VERTICES -> this.parseVertices(objectData)
			CHUNK_MAPPINGCOORDS -> this.parseUVs(objectData)
			CHUNK_TRANSFORMATION -> this.parseMatrix(objectData)
			CHUNK_FACES -> this.parseFaces(objectData, chunkInfo)
		}
		this.parseMeshChunk(objectData, chunkInfo.nextChunkPosition, bytesAvailable - chunkInfo.size)
	}
	private fun parseVertices(objectData: ObjectData) {
		val vertexCount = this.readUShort()
		objectData.vertices.clear()
		for (i in 0 until vertexCount) {
			objectData.vertices.add(this.readFloat())
			objectData.vertices.add(this.readFloat())
			objectData.vertices.add(this.readFloat())
		}
	}
	private fun parseUVs(objectData: ObjectData) {
		val vertexCount = this.readUShort()
		objectData.uvs.clear()
		for (i in 0 until vertexCount) {
			objectData.uvs.add(this.readFloat())
			objectData.uvs.add(this.readFloat())
		}
	}
	/**
	 * The file stores four columns of three floats. The last column (d, h, l) is the translation
	 * used when vertices are transformed in buildMesh.
	 */
	private fun parseMatrix(objectData: ObjectData) {
		objectData.a = this.readFloat()
		objectData.e = this.readFloat()
		objectData.i = this.readFloat()
		objectData.b = this.readFloat()
		objectData.f = this.readFloat()
		objectData.j = this.readFloat()
		objectData.c = this.readFloat()
		objectData.g = this.readFloat()
		objectData.k = this.readFloat()
		objectData.d = this.readFloat()
		objectData.h = this.readFloat()
		objectData.l = this.readFloat()
	}
	/**
	 * Each face record is 8 bytes: three vertex indices, then two bytes that are skipped here.
	 * Nested chunks follow the records, so with 10 faces they begin 2 + 80 = 82 bytes into the
	 * data.
	 */
	private fun parseFaces(objectData: ObjectData, chunkInfo: ChunkInfo) {
		val faceCount = this.readUShort()
		objectData.faces.clear()
		// A fresh list, so a repeated face chunk does not append groups to the old list.
		objectData.smoothingGroups = IntArrayList(faceCount)
		for (i in 0 until faceCount) {
			objectData.faces.add(this.readUShort())
			objectData.faces.add(this.readUShort())
			objectData.faces.add(this.readUShort())
			dp += 2
		}
		val shift = 2 + faceCount * 8
		this.parseFacesChunk(objectData, chunkInfo.dataPosition + shift, chunkInfo.dataSize - shift)
	}
	private fun parseFacesChunk(objectData: ObjectData, dataPosition: Int, bytesAvailable: Int) {
		if (bytesAvailable < CHUNK_HEADER_LENGTH) return
		val chunkInfo = this.readChunkInfo(dataPosition)
		if (chunkInfo.size < CHUNK_HEADER_LENGTH) return
		when (chunkInfo.id) {
			CHUNK_FACESMATERIAL -> this.parseSurface(objectData)
			CHUNK_FACESSMOOTH -> this.parseSmoothingGroups(objectData)
		}
		this.parseFacesChunk(objectData, chunkInfo.nextChunkPosition, bytesAvailable - chunkInfo.size)
	}
	/**
	 * The name is read from dp, and getString leaves dp just past its terminator, where the face
	 * count and face indices follow. The indices point into the object's face list in file order.
	 */
	private fun parseSurface(objectData: ObjectData) {
		val surfaceName = this.getString(dp)
		val bindFacesIndices: IntArrayList = IntArrayList()
		objectData.surfaces[surfaceName] = bindFacesIndices
		val countFaces = this.readUShort()
		var i = 0
		while (i < countFaces) {
			bindFacesIndices.add(this.readUShort())
			++i
		}
	}
	/**
	 * Reads one 4-byte group for each face already read, so the face chunk must come before this
	 * one. The count is taken from faces, not from the chunk size.
	 */
	private fun parseSmoothingGroups(objectData: ObjectData) {
		var i = 0
		val l = objectData.faces.size() / 3
		while (i < l) {
			objectData.smoothingGroups.add(this.readUInt())
			++i
		}
	}
	/**
	 * Each node chunk in the id range below gets its own AnimationData, appended in file order.
	 * That order is what parentIndex in node headers refers to.
	 */
	private fun parseAnimationChunk(dataPosition: Int, bytesAvailable: Int) {
		var bytesAvailable = bytesAvailable
		var dataPosition = dataPosition
		var chunkInfo: ChunkInfo
		while (bytesAvailable >= CHUNK_HEADER_LENGTH) {
			chunkInfo = this.readChunkInfo(dataPosition)
			if (chunkInfo.size < CHUNK_HEADER_LENGTH) break
			when (chunkInfo.id) {
				in 0xB001..0xB007 -> {
					if (animationDatas == null) animationDatas = ArrayList()
					val animationData = AnimationData()
					animationDatas!!.add(animationData)
					parseObjectAnimationChunk(animationData, chunkInfo.dataPosition, chunkInfo.dataSize)
				}
			}
			dataPosition = chunkInfo.nextChunkPosition
			bytesAvailable -= chunkInfo.size
		}
	}
	private fun parseObjectAnimationChunk(animation: AnimationData, dataPosition: Int, bytesAvailable: Int) {
		if (bytesAvailable < CHUNK_HEADER_LENGTH) return
		val chunkInfo = readChunkInfo(dataPosition)
		if (chunkInfo.size < CHUNK_HEADER_LENGTH) return
		when (chunkInfo.id) {
			// After the name, 4 bytes are skipped before the parent index. A parent index of
			// 0xffff becomes a null parent in buildContent.
			CHUNK_ANM_OBJECT_NODE_HEADER -> {
				animation.objectName = getString(dp)
				dp += 4
				animation.parentIndex = readUShort()
			}
			CHUNK_ANM_NODE_ID -> animation.objectName = getString(dp)
			CHUNK_ANM_NODE_PIVOT -> {
				animation.pivot = Vector3(readFloat(), readFloat(), readFloat())
			}
			// For each track, 20 bytes are skipped and then one set of values is read, so only a
			// single key per track is kept.
			CHUNK_ANM_POS_TRACK_TAG -> {
				dp += 20
				animation.position = Vector3(readFloat(), readFloat(), readFloat())
			}
			CHUNK_ANM_ROT_TRACK_TAG -> {
				dp += 20
				// The call passes the file's values in the order angle, x, y, z to parameters
				// named angle, x, z, y.
				animation.rotation = getRotationFrom3DSAngleAxis(readFloat(), readFloat(), readFloat(), readFloat())
			}
			CHUNK_ANM_SCALE_TRACK_TAG -> {
				dp += 20
				animation.scale = Vector3(readFloat(), readFloat(), readFloat())
			}
		}
		parseObjectAnimationChunk(animation, chunkInfo.nextChunkPosition, bytesAvailable - chunkInfo.size)
	}
	private fun parseMaterialChunk(material: MaterialData, dataPosition: Int, bytesAvailable: Int) {
		if (bytesAvailable < CHUNK_HEADER_LENGTH) return
		val chunkInfo = readChunkInfo(dataPosition)
		if (chunkInfo.size < CHUNK_HEADER_LENGTH) return
		when (chunkInfo.id) {
			CHUNK_MATERIAL_TAG -> parseMaterialName(material)
			CHUNK_DIFFUSE -> {
				// The value is read one header length (6 bytes) past the data start. The bytes are
				// packed as 0xRRGGBB: R=255, G=128, B=0 gives 0xFF8000 (16744448).
				this.dp = chunkInfo.dataPosition + CHUNK_HEADER_LENGTH
				material.color = (this.readUByte() shl 16) + (this.readUByte() shl 8) + this.readUByte()
			}
			CHUNK_SPECULAR -> {
				this.dp = chunkInfo.dataPosition + CHUNK_HEADER_LENGTH
				material.specular = readUShort()
			}
			CHUNK_GLOSS -> {
				this.dp = chunkInfo.dataPosition + CHUNK_HEADER_LENGTH
				material.glossiness = readUShort()
			}
			CHUNK_TRANSPARENCY -> {
				this.dp = chunkInfo.dataPosition + CHUNK_HEADER_LENGTH
				material.transparency = readUShort()
			}
			// A map's settings come from its own nested chunks; parseMapChunk stops at the end of
			// this chunk's data.
			CHUNK_DIFFUSE_MAP -> {
				material.diffuseMap = MapData()
				parseMapChunk(material.name, material.diffuseMap!!, chunkInfo.dataPosition, chunkInfo.dataSize)
			}
			CHUNK_OPACITY_MAP -> {
				material.opacityMap = MapData()
				parseMapChunk(material.name, material.opacityMap!!, chunkInfo.dataPosition, chunkInfo.dataSize)
			}
		}
		parseMaterialChunk(material, chunkInfo.nextChunkPosition, bytesAvailable - chunkInfo.size)
	}
	private fun parseMaterialName(material: MaterialData) {
		material.name = getString(dp)
		// This is the only place a material is registered, so surfaces reach it under exactly this
		// name.
		materialDatas[material.name] = material
	}
	private fun parseMapChunk(materialName: String?, map: MapData, dataPosition: Int, bytesAvailable: Int) {
		if (bytesAvailable < CHUNK_HEADER_LENGTH) return
		val chunkInfo = this.readChunkInfo(dataPosition)
		if (chunkInfo.size < CHUNK_HEADER_LENGTH) return
		when (chunkInfo.id) {
			CHUNK_MAP_NAME -> {
				val str = this.getString(chunkInfo.dataPosition)
				// Lowercasing with the English locale makes the result independent of the default
				// locale. buildContent appends this filename to texturesBaseURL.
				map.filename = str.lowercase(Locale.ENGLISH)
			}
			// Scale, offset and angle are read from dp at the data start. A map without these
			// chunks keeps MapData's own values.
			CHUNK_MAP_USCALE -> map.scaleU = this.readFloat()
			CHUNK_MAP_VSCALE -> map.scaleV = this.readFloat()
			CHUNK_MAP_UOFFSET -> map.offsetU = this.readFloat()
			CHUNK_MAP_VOFFSET -> map.offsetV = this.readFloat()
			CHUNK_MAP_ROT_ANGLE -> map.rotation = this.readFloat()
		}
		this.parseMapChunk(materialName, map, chunkInfo.nextChunkPosition, bytesAvailable - chunkInfo.size)
	}
	/**
	 * Materials are made first because buildMesh looks them up in materialDatas by surface name.
	 */
	private fun buildContent(texturesBaseURL: String, scale: Float, buildModelSettings: BuildModelSettings) {
		for ((key, value) in materialDatas) {
			val materialName: String = key
			val mapData = value
			if (mapData.diffuseMap != null) {
				val textureMatrix = Matrix()
				// The angle is stored in degrees; 90 becomes about 1.5708 rad. The steps apply the
				// offset (U negated), then rotate and scale about the texture centre by shifting
				// by -0.5 before and +0.5 after.
				val angleRad = (mapData.diffuseMap!!.rotation * Math.PI / 180.0).toFloat()
				textureMatrix.translate(-mapData.diffuseMap!!.offsetU, mapData.diffuseMap!!.offsetV)
				textureMatrix.translate(-0.5f, -0.5f)
				textureMatrix.rotate(-angleRad)
				textureMatrix.scale(mapData.diffuseMap!!.scaleU, mapData.diffuseMap!!.scaleV)
				textureMatrix.translate(0.5f, 0.5f)
				mapData.matrix = textureMatrix
				val material = StubMaterial()
				material.name = materialName
				material.diffuseMapURL = texturesBaseURL + mapData.diffuseMap!!.filename
				material.opacityMapURL = if (mapData.opacityMap != null) texturesBaseURL + mapData.opacityMap!!.filename else null
				mapData.material = material
			} else {
				// Without a diffuse map the material gets no URLs; for both branches its name is
				// set from the material data just below.
				val material = StubMaterial()
				mapData.material = material
			}
			mapData.material!!.name = mapData.name
		}
		// Each node gets an object. It is a mesh if its name matches parsed geometry, and
		// otherwise an empty Object3D that still takes the transform and can be a parent.
		if (animationDatas != null) {
			val animationCountLess1 = animationDatas!!.size - 1
			var i = 0
			while (i <= animationCountLess1) {
				val animationData = animationDatas!![i++]
				val instanceName = animationData.objectName!!
				val objectData = objectDatas[instanceName]

				// копируем оставшиеся инстансы в свое поле
				if (objectData != null && i <= animationCountLess1) {
					var k = 1
					var instanceNumber: Int
					var animationDataFurther: AnimationData
					var p = i
					while (p <= animationCountLess1) {
						animationDataFurther = animationDatas!![p]
						if (!animationDataFurther.isInstance && instanceName == animationDataFurther.objectName) {
							val instanceData = ObjectData()
							instanceNumber = k++
							instanceData.name = instanceName + instanceNumber.toString()
							objectDatas[instanceData.name] = instanceData
							animationDataFurther.objectName = instanceData.name
							instanceData.vertices = objectData.vertices
							instanceData.uvs = objectData.uvs
							instanceData.faces = objectData.faces
							instanceData.smoothingGroups = objectData.smoothingGroups
							instanceData.surfaces = objectData.surfaces
							instanceData.a = objectData.a
							instanceData.b = objectData.b
							instanceData.c = objectData.c
							instanceData.d = objectData.d
							instanceData.e = objectData.e
							instanceData.f = objectData.f
							instanceData.g = objectData.g
							instanceData.h = objectData.h
							instanceData.i = objectData.i
							instanceData.j = objectData.j
							instanceData.k = objectData.k
							instanceData.l = objectData.l
						}
						++p
					}
				}
				// buildMesh receives the node, so the geometry is moved into the node's local
				// space by the inverted object matrix and the pivot.
				val object3D: Object3D = if (objectData != null) {
					this.buildMesh(objectData, animationData, scale, buildModelSettings)
				} else {
					Object3D()
				}
				object3D.name = instanceName
				animationData.object3D = object3D
				// Only the position is multiplied by scale; rotation and scale factors are used as
				// read.
				animationData.position?.let {
					object3D.x = it.x * scale
					object3D.y = it.y * scale
					object3D.z = it.z * scale
				}
				animationData.rotation?.let {
					object3D.rotationX = it.x
					object3D.rotationY = it.y
					object3D.rotationZ = it.z
				}
				animationData.scale?.let {
					object3D.scaleX = it.x
					object3D.scaleY = it.y
					object3D.scaleZ = it.z
				}

			}
			// This second pass runs after every object exists, so a parent index may point to a
			// node later in the list.
			var p = 0
			while (p <= animationCountLess1) {
				val animationData = animationDatas!![p++]
				objects.add(animationData.object3D!!)
				parents.add(if (animationData.parentIndex == 0xffff) null else animationDatas!![animationData.parentIndex].object3D!!)
			}
		} else {
			// Without animation data, each object is built untransformed and unparented, in the
			// map's iteration order.
			for ((objectName, objectData) in objectDatas) {
				val mesh: Object3D = buildMesh(objectData, null, scale, buildModelSettings)
				mesh.name = objectName
				objects.add(mesh)
				parents.add(null)
			}
		}
	}
	/**
	 * Builds a mesh from one object's geometry. With a node, the object's 3×4 matrix (rows a-d,
	 * e-h, i-l) is inverted and written back into objectData, replacing the stored transform.
	 */
	fun buildMesh(objectData: ObjectData, animationData: AnimationData?, scale: Float, buildModelSettings: BuildModelSettings): Mesh {
		val builder = GeometryBuilder()
		var i = 0
		val objVertices = ArrayList<Vertex>()
		val invert = animationData != null
		if (invert) {
			// Инвертируем матрицу
			var a = objectData.a
			var b = objectData.b
			var c = objectData.c
			var d = objectData.d
			var e = objectData.e
			var f = objectData.f
			var g = objectData.g
			var h = objectData.h
			var iFlt = objectData.i
			var j = objectData.j
			var k = objectData.k
			var l = objectData.l
			// This is the reciprocal of the determinant of the 3×3 part; a zero determinant gives
			// an infinite factor and non-finite vertex coordinates.
			val deltaInverted = 1 / (-c * f * iFlt + b * g * iFlt + c * e * j - a * g * j - b * e * k + a * f * k)
			objectData.a = (-g * j + f * k) * deltaInverted
			objectData.b = (c * j - b * k) * deltaInverted
			objectData.c = (-c * f + b * g) * deltaInverted
			objectData.d = (d * g * j - c * h * j - d * f * k + b * h * k + c * f * l - b * g * l) * deltaInverted
			objectData.e = (g * iFlt - e * k) * deltaInverted
			objectData.f = (-c * iFlt + a * k) * deltaInverted
			objectData.g = (c * e - a * g) * deltaInverted
			objectData.h = (c * h * iFlt - d * g * iFlt + d * e * k - a * h * k - c * e * l + a * g * l) * deltaInverted
			objectData.i = (-f * iFlt + e * j) * deltaInverted
			objectData.j = (b * iFlt - a * j) * deltaInverted
			objectData.k = (-b * e + a * f) * deltaInverted
			objectData.l = (d * f * iFlt - b * h * iFlt - d * e * j + a * h * j + b * e * l - a * f * l) * deltaInverted
			// Учет pivot
			if (animationData.pivot != null) {
				objectData.d -= animationData.pivot!!.x
				objectData.h -= animationData.pivot!!.y
				objectData.l -= animationData.pivot!!.z
			}
		}
		// Вершины
		if (!objectData.vertices.isEmpty()) {
			// UVs are consumed two per vertex in the same order, so when present the UV list must
			// cover every vertex.
			val hasCoordMapping = !objectData.uvs.isEmpty()
			val n = objectData.vertices.size()
			var l = 0
			while (l < n) {
				val vertex = Vertex()
				if (invert) {
					val a = objectData.vertices[l++]
					val b = objectData.vertices[l++]
					val c = objectData.vertices[l++]
					vertex.x = objectData.a * a + objectData.b * b + objectData.c * c + objectData.d
					vertex.y = objectData.e * a + objectData.f * b + objectData.g * c + objectData.h
					vertex.z = objectData.i * a + objectData.j * b + objectData.k * c + objectData.l
				} else {
					vertex.x = objectData.vertices[l++]
					vertex.y = objectData.vertices[l++]
					vertex.z = objectData.vertices[l++]
				}
				vertex.x = vertex.x * scale
				vertex.y = vertex.y * scale
				vertex.z = vertex.z * scale
				if (hasCoordMapping) {
					vertex.u = objectData.uvs[i++]
					// V is flipped: a stored 0.25 becomes 0.75.
					vertex.v = 1 - objectData.uvs[i++]
				}
				objVertices.add(vertex)
			}
		}
		// Faces
		val objFaces = ArrayList<Face>(objectData.faces.size())
		var k = 0
		var faceIndex = 0
		if (!objectData.faces.isEmpty()) {
			val n = objectData.faces.size()
			while (k < n) {
				val v0 = objVertices[objectData.faces[k++]]
				val v1 = objVertices[objectData.faces[k++]]
				val v2 = objVertices[objectData.faces[k++]]
				val a = builder.addVertex(v0.x, v0.y, v0.z, v0.u, v0.v, v0.nx, v0.ny, v0.nz)
				val b = builder.addVertex(v1.x, v1.y, v1.z, v1.u, v1.v, v1.nx, v1.ny, v1.nz)
				val c = builder.addVertex(v2.x, v2.y, v2.z, v2.u, v2.v, v2.nx, v2.ny, v2.nz)
				objFaces.add(Face(a, b, c, if (resetSmoothGroup) 0 else objectData.smoothingGroups[faceIndex++]))
			}
		}

		// Surfaces
		if (!objectData.surfaces.isEmpty()) {
			// Surfaces reference faces by their index in file order. When surfaces exist, faces
			// listed by none of them are left out of the mesh.
			for ((surfaceName, surfaceFacesIndices) in objectData.surfaces) {
				val surface = builder.addSurface(surfaceName, surfaceFacesIndices.size())

				var l = 0
				val n = surfaceFacesIndices.size()
				while (l < n) {
					val face = objFaces[surfaceFacesIndices.get(l++)]
					surface.addFace(face.a, face.b, face.c, face.smoothingGroup)
				}
			}
		} else if (objFaces.isNotEmpty()) {
			// With no material groups, all faces go into one surface named "Default", which gets
			// no material below.
			val surface = builder.addSurface("Default", objFaces.size)
			k = 0
			val l = objFaces.size
			while (k < l) {
				val face = objFaces[k++]
				surface.addFace(face.a, face.b, face.c, face.smoothingGroup)
			}
		}
		// Order matters: normals are computed before smoothing, and welding runs last, on the
		// smoothed result.
		if (buildModelSettings.calculateNormals) builder.calculateNormals()
		if (buildModelSettings.smoothNormals == SmoothNormalsMode.BY_ANGLE) builder.smoothNormalsByAngle(buildModelSettings.smoothAngle)
		if (buildModelSettings.smoothNormals == SmoothNormalsMode.BY_SMOOTHING_GROUPS) builder.smoothNormalsBySmoothingGroup()
		if (buildModelSettings.weldVertices) builder.weldVertices(buildModelSettings.weldDistancePrecision, buildModelSettings.weldUVPrecision)
		val mesh = Mesh(builder.build())

		// Materials
		if (!objectData.surfaces.isEmpty()) {
			// Every surface name must match a parsed material; the !! lookup throws otherwise.
			for (entry in objectData.surfaces.entries) {
				val surfaceName: String = entry.key
				val mD = materialDatas[surfaceName]!!
				if (mD.material == null) continue
				mesh.setMaterialBySurfaceName(surfaceName, mD.material!!)
			}
		}
		return mesh
	}
	/**
	 * Reads a zero-terminated string from index, one byte per char, and leaves dp just past the
	 * terminator. An empty string takes one byte.
	 */
	fun getString(index: Int): String {
		dp = index
		var ch = this.readUByte()
		var str: String
		str = ""
		while (ch != 0) {
			str += ch.toChar()
			ch = this.readUByte()
		}
		return str
	}
	private fun readUByte(): Int {
		val res = data.get(dp++).toUInt() and 0xFFu
		return res.toInt()
	}
	/**
	 * Unsigned 16-bit value, 0 to 65535, read in the buffer's current order (little-endian during
	 * parse).
	 */
	private fun readUShort(): Int {
		val memorystep = 2
		val l = data.getShort(dp).toUShort()
		dp += memorystep
		return l.toInt()
	}
	private fun readUInt(): Int {
		val memorystep = 4
		val l = data.getInt(dp).toULong() and 0xffffffffu
		dp += memorystep
		return l.toLong().toInt()
	}
	private fun readFloat(): Float {
		val memorystep = 4
		val l = data.getFloat(dp)
		dp += memorystep
		return l
	}
	/**
	 * Converts an angle-axis rotation to Euler angles, and m01 decides the y angle through its
	 * arcsine. At 1 or above, y is fixed at -π/2 (π/2 at -1 or below), x at 0, and z is taken from
	 * the angle and x alone. An angle of 0 gives s = 0, t = 0, m01 = 0 and zero rotations.
	 */
	private fun getRotationFrom3DSAngleAxis(angle: Float, x: Float, z: Float, y: Float): Vector3 {
		val rotation = Vector3()
		val s = Math.sin(angle.toDouble()).toFloat()
		val c = Math.cos(angle.toDouble()).toFloat()
		val t = 1 - c
		val m01 = x * y * t + z * s
		if (m01 >= 1) {
			val half = (angle / 2).toDouble()
			rotation.z = -2 * Math.atan2((x * Math.sin(half).toFloat()).toDouble(), Math.cos(half).toFloat().toDouble()).toFloat()
			rotation.y = (-(Math.PI / 2)).toFloat()
			rotation.x = 0f
		} else if (m01 <= -1) {
			val half = (angle / 2).toDouble()
			rotation.z = 2 * Math.atan2((x * Math.sin(half).toFloat()).toDouble(), Math.cos(half).toFloat().toDouble()).toFloat()
			rotation.y = (Math.PI / 2).toFloat()
			rotation.x = 0f
		} else {
			val zz = z * z
			rotation.z = -Math.atan2((y * s - x * z * t).toDouble(), (1 - (y * y + zz) * t).toDouble()).toFloat()
			rotation.y = -Math.asin(m01.toDouble()).toFloat()
			rotation.x = -Math.atan2((s * x - y * z * t).toDouble(), (1 - (x * x + zz) * t).toDouble()).toFloat()
		}
		return rotation
	}
	companion object {
		/**
		 * The header is a 2-byte id plus a 4-byte size.
		 */
		private const val CHUNK_HEADER_LENGTH = 6
		const val CHUNK_MAIN = 0x4D4D
		const val CHUNK_VERSION = 0x0002
		const val CHUNK_SCENE = 0x3D3D
		const val CHUNK_OBJECT = 0x4000
		const val CHUNK_TRIMESH = 0x4100
		const val CHUNK_VERTICES = 0x4110
		const val CHUNK_FACES = 0x4120
		const val CHUNK_FACESMATERIAL = 0x4130
		const val CHUNK_MAPPINGCOORDS = 0x4140
		const val CHUNK_FACESSMOOTH = 0x4150
		const val CHUNK_TRANSFORMATION = 0x4160
		const val CHUNK_MATERIAL = 0xAFFF
		const val CHUNK_ANIMATION = 0xB000
		private const val CHUNK_ANM_OBJECT_NODE_HEADER = 0xB010
		private const val CHUNK_ANM_NODE_ID = 0xB011
		private const val CHUNK_ANM_NODE_PIVOT = 0xB013
		private const val CHUNK_ANM_POS_TRACK_TAG = 0xB020
		private const val CHUNK_ANM_ROT_TRACK_TAG = 0xB021
		private const val CHUNK_ANM_SCALE_TRACK_TAG = 0xB022
		private const val CHUNK_MATERIAL_TAG = 0xA000
		private const val CHUNK_DIFFUSE = 0xA020  //	R:1байт G:1байт B:1байт
		private const val CHUNK_SPECULAR = 0xA041
		private const val CHUNK_GLOSS = 0xA040
		private const val CHUNK_TRANSPARENCY = 0xA050  //	%:2байта
		private const val CHUNK_DIFFUSE_MAP = 0xA200
		private const val CHUNK_OPACITY_MAP = 0xA210
		private const val CHUNK_MAP_NAME = 0xA300
		private const val CHUNK_MAP_USCALE = 0xA354
		private const val CHUNK_MAP_VSCALE = 0xA356
		private const val CHUNK_MAP_UOFFSET = 0xA358
		private const val CHUNK_MAP_VOFFSET = 0xA35A
		private const val CHUNK_MAP_ROT_ANGLE = 0xA35C
	}
}
