/*
 * Concrete NodeBase subclass that adds no members of its own.
 */
package unnamed;

public class DefaultTreeNode extends NodeBase {}
