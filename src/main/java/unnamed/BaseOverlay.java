/*
 * Empty abstract base class; MarkerOverlay extends it and it declares no members.
 */
package unnamed;

abstract class BaseOverlay {
}
