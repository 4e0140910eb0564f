/*
 * Exposes one read-only Int property, risingOffset, for implementing types to supply.
 */
package alternativa.tanks.display.usertitle.status

interface RisingOffset {
    val risingOffset: Int
}
