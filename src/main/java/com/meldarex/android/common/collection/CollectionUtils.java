/*
 * Null-safe size of a collection, counting null as empty.
 */
package com.meldarex.android.common.collection;

import java.util.Collection;

/**
 * CollectionUtils.
 */
public class CollectionUtils {
	
	public static int sizeOf(Collection<?> c) {
		return c == null ? 0 : c.size();
	}

}
