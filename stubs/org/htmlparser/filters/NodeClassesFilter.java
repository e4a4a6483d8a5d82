// Stand-in: the htmlparser release on Maven Central has no NodeClassesFilter, which the
// HideMyAss parser imports; this small replacement accepts nodes of any of the given classes.
package org.htmlparser.filters;

import org.htmlparser.Node;
import org.htmlparser.NodeFilter;

/**
 * Accepts nodes which are instances of any of the specified classes.
 */
public class NodeClassesFilter implements NodeFilter {

	private static final long serialVersionUID = 1L;

	private final Class<?>[] classes;

	/**
	 * @param classes node classes to accept
	 */
	public NodeClassesFilter(Class<?>[] classes) {
		this.classes = classes;
	}

	@Override
	public boolean accept(Node node) {
		for (Class<?> nodeClass : classes) {
			if (nodeClass.isInstance(node)) {
				return true;
			}
		}
		return false;
	}
}
