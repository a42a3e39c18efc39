/*
 * Soft reference that remembers its map key, so SoftMap can remove the matching entry.
 */
package com.fenletro.sdk.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

class SoftValue<K, V> extends SoftReference<V> {
	
	public Object key;

	public SoftValue(K key, V referent, ReferenceQueue<? super V> q) {
		super(referent, q);
		this.key = key;
	}
}
