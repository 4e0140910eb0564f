/*
 * Enumerates five fixed scale options as plain constants with no attached data.
 */
package platform.core.general.resource.types.image

enum class ScaleEnum {
  x10,
  x15,
  x20,
  x25,
  x30
}
