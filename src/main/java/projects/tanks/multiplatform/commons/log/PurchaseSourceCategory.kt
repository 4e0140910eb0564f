/*
 * Lists three purchase source categories: garage, shop and container.
 */
package projects.tanks.multiplatform.commons.log

enum class PurchaseSourceCategory {
  GARAGE(),
  SHOP(),
  CONTAINER()
}
