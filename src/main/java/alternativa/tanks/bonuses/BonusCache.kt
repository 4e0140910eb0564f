/*
 * Process-wide pools of reusable bonus graphics: one box-mesh pool per object id, shared parachute
 * and cords pools, and stored origin meshes to clone from. The isXEmpty checks let callers test a
 * pool before taking from it. clear() empties every pool and forgets both origins.
 */
package alternativa.tanks.bonuses

import alternativa.engine3d.objects.mesh.Mesh

object BonusCache {
	var boxCaches: MutableMap<Long, ObjectCache<BonusMesh>> = HashMap()
	val parachuteCache: ObjectCache<Parachute> = ObjectCache()
	val cordsCache = ObjectCache<Cords>()

	var parachuteOrigin: Mesh? = null
	var cordsOrigin: Mesh? = null

	/**
	 * The first call stores and returns the created mesh itself; later calls return clones, so
	 * createFunc runs only while no origin is stored.
	 */
	fun getOrPutParachuteOrigin(createFunc: () -> Mesh): Mesh =
			parachuteOrigin
					?.let { it.clone() as Mesh }
					?: createFunc().also { parachuteOrigin = it }

	fun getOrPutCordsOrigin(createFunc: () -> Mesh): Mesh =
			cordsOrigin
					?.let { it.clone() as Mesh }
					?: createFunc().also { cordsOrigin = it }

	fun isParachuteCacheEmpty(): Boolean = parachuteCache.isEmpty

	fun getParachute(): Parachute = parachuteCache.get()

	fun putParachute(parachute: Parachute) = parachuteCache.put(parachute)

	fun isCordsCacheEmpty(): Boolean = cordsCache.isEmpty

	fun getCords(): Cords = cordsCache.get()

	fun putCords(cords: Cords) = cordsCache.put(cords)

	/**
	 * Even this query creates and keeps an empty pool for an unseen id.
	 */
	fun isBonusMeshCacheEmpty(objectId: Long): Boolean = getBonusMeshCache(objectId).isEmpty

	fun getBonusMesh(objectId: Long): BonusMesh = getBonusMeshCache(objectId).get()

	/**
	 * The pool is chosen by the mesh's own objectId, so a mesh always returns to the pool of its
	 * id.
	 */
	fun putBonusMesh(bonusMesh: BonusMesh) = getBonusMeshCache(bonusMesh.objectId).put(bonusMesh)

	fun clear() {
		parachuteCache.clear()
		cordsCache.clear()
		clearBoxCaches()
		parachuteOrigin = null
		cordsOrigin = null
	}

	private fun getBonusMeshCache(objectId: Long): ObjectCache<BonusMesh> {
		var cache: ObjectCache<BonusMesh>? = boxCaches[objectId]
		if (cache == null) {
			cache = ObjectCache()
			boxCaches[objectId] = cache
		}
		return cache
	}

	/**
	 * Each pool is emptied before the map drops it.
	 */
	private fun clearBoxCaches() {
		boxCaches.values.forEach { cache -> cache.clear() }
		boxCaches.clear()
	}
}
