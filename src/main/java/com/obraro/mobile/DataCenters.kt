/*
 * Maps app versions to data center names, and names to data centers.
 */
package com.obraro.mobile

class DataCenters {
	var versions: Map<Int, String> = linkedMapOf()

	val datacenters: Map<String, DataCenter> = linkedMapOf()
}
