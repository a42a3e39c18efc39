/*
 * A map whose values are held through soft references, so the garbage collector may reclaim them
 * under memory pressure. Entries live in temp as SoftValue wrappers. Reads first drain the
 * reference queue and drop entries whose values have been collected.
 */
package com.fenletro.sdk.util;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Map;

public class SoftMap<K, V> extends HashMap<K, V> {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Collected SoftValues are enqueued here; clearSoftReference drains it.
	 */
	private ReferenceQueue<V> queue;
	
	/**
	 * Holds the actual entries, keyed by the caller's key.
	 */
	private Map<K, SoftValue<K, V>> temp;

	public SoftMap() {
		queue = new ReferenceQueue<V>();
		temp = new HashMap<K, SoftValue<K, V>>();
	}

	@Override
	public V put(K key, V value) {
		SoftValue<K, V> sr = new SoftValue<K, V>(key, value, queue);
		SoftValue<K, V> old = temp.put(key, sr);
		// Returns the previous value, or null if there was none or it had already been collected.
		return old == null ? null : old.get();
	}

	@Override
	public V get(Object key) {
		clearSoftReference();
		SoftValue<K, V> sr = temp.get(key);
		// May return null even for a key that was put, once its value has been collected.
		return sr == null ? null : sr.get();
	}

	@Override
	public boolean containsKey(Object key) {
		clearSoftReference();
		return temp.containsKey(key);
	}

	// Drop entries whose values have been collected.
	private void clearSoftReference() {
		// Each poll removes one enqueued reference; the loop stops when the queue is empty.
		SoftValue<K, V> sr = (SoftValue<K, V>) queue.poll();
		while (sr != null) {
			// a newer value put under the same key stays
			if (temp.get(sr.key) == sr) {
				temp.remove(sr.key);
			}
			sr = (SoftValue<K, V>) queue.poll();
		}
	}
}
