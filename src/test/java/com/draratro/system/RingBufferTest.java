package com.draratro.system;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

public class RingBufferTest
{
	/**
	 * Joins the entry indices with spaces, for example "5 6".
	 */
	static String indices(IndexedEntry[] entries)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < entries.length; i++)
			sb.append(entries[i].getIndex()).append(" ");
		return sb.toString().trim();
	}

	@Test
	public void prefetchCacheHooksFollowTheRing() throws Exception
	{
		final ArrayList created = new ArrayList();
		final int[] changed = new int[1], trimmed = new int[1];
		PrefetchCache cache = new PrefetchCache(3, -1, false)
		{
			// fetch records the key because createEntry takes no argument and needs it to build
			// the entry.
			int key;
			public Object fetch(int k) throws CloneNotSupportedException { key = k; return super.fetch(k); }
			public IndexedEntry createEntry() { created.add(new Integer(key)); return new IndexedEntry(key, "v" + key); }
			// The hooks may run on another thread. The counters are guarded by the array's
			// monitor, and the test polls for up to 2 seconds.
			public void onChanged() { synchronized (changed) { changed[0]++; } }
			public void onTrimmed() { synchronized (changed) { trimmed[0]++; } }
		};
		for (int k = 0; k < 5; k++)
			assertEquals("v" + k, cache.fetch(k));

		long end = System.currentTimeMillis() + 2000;
		while (System.currentTimeMillis() < end && (changed[0] < 5 || trimmed[0] < 2))
			Thread.sleep(10);
		// Five fetches into a capacity of 3 give five changes and two trims, which drop keys 0 and
		// 1.
		synchronized (changed) { assertEquals(5, changed[0]); assertEquals(2, trimmed[0]); }
		assertEquals("[0, 1, 2, 3, 4]", created.toString());
		assertNull(cache.peek(1));
		assertEquals("v2", cache.peek(2));
	}

	@Test
	public void updatesKeepIndicesAndSize() throws Exception
	{
		RingBuffer ring = new RingBuffer(4, -1);
		// With capacity 4, five updates drop index 0 and leave indices 1 to 4.
		for (int i = 0; i < 5; i++) ring.update(i, "v" + i, true, false);
		assertEquals(4, ring.size());
		assertEquals(1, ring.firstIndex);
		assertEquals(4, ring.lastIndex);

		// Updating an index already held returns its old payload, and the size stays the same.
		EntryBundle b = ring.update(3, "x", true, false);
		assertEquals("v3", b.payload);
		assertEquals(4, ring.size());

		// A gap is filled with placeholders and the front trimmed.
		b = ring.update(6, "v6", true, false);
		// From 1 to 4, adding 6 leaves a gap at 5 that gets a placeholder. Trimming 1 and 2 leaves
		// 3 to 6.
		assertEquals("5 6", indices(b.changes));
		assertEquals("1 2", indices(b.removed));
		assertNull(ring.get(5));

		// Growing down trims the top.
		b = ring.update(1, "w1", true, false);
		// From 3 to 6, adding 1 fills 1 and 2 and drops 5 and 6. Index 3 keeps "x".
		assertEquals("1 2", indices(b.changes));
		assertEquals("5 6", indices(b.removed));
		assertEquals(1, ring.firstIndex);
		assertEquals(4, ring.lastIndex);
		assertEquals("x", ring.get(3));

		// A distant index restarts the ring, padded below with placeholders.
		b = ring.update(100, "v100", false, false);
		assertEquals("1 2 3 4", indices(b.removed));
		// The ring restarts at 100 with 4 slots, so the first index is 100 - 4 + 1 = 97.
		assertEquals(97, ring.firstIndex);
		assertEquals(4, ring.size());
	}

	@Test
	public void wrappingRingKeepsIndices() throws Exception
	{
		// Indices run from 0 to 9 and then wrap. The keys 7, 8, 9, 0 form one contiguous run.
		RingBuffer ring = new RingBuffer(4, 9);
		int[] keys = { 8, 9, 0, 7 };
		for (int i = 0; i < keys.length; i++) ring.update(keys[i], "v" + keys[i], true, false);
		assertEquals(7, ring.firstIndex);
		assertEquals(0, ring.lastIndex);
		assertEquals("v0", ring.get(0));
		assertEquals("v8", ring.get(8));

		// Growing below the start drops index 0 at the other end.
		EntryBundle b = ring.update(6, "v6", true, false);
		assertEquals("0", indices(b.removed));
		assertEquals(6, ring.firstIndex);
		assertEquals(9, ring.lastIndex);
		assertEquals(4, ring.size());
		assertNull(ring.get(0));
		assertEquals("v9", ring.get(9));
	}

	@Test
	public void wrappingRingGrowsAtTheEndUpToItsSize() throws Exception
	{
		// With no wrap reached, six updates into capacity 4 keep indices 2 to 5.
		RingBuffer ring = new RingBuffer(4, 99);
		for (int i = 0; i < 6; i++) ring.update(i, "v" + i, true, false);
		assertEquals(4, ring.size());
		assertEquals("v2", ring.get(2));

		// Growing past the capacity keeps the values on both sides of the wrap.
		ring = new RingBuffer(5, 9);
		int[] keys = { 9, 0, 1 };
		for (int i = 0; i < keys.length; i++) ring.update(keys[i], "v" + keys[i], true, false);
		assertEquals("v9", ring.get(9));
		assertEquals("v0", ring.get(0));
		assertEquals("v1", ring.get(1));

		// A distant index below restarts the ring there, padded above.
		ring = new RingBuffer(4, 99);
		ring.update(50, "a", false, false);
		// Index 10 is far below 50. The ring restarts at 10 and is padded upward to 13.
		EntryBundle b = ring.update(10, "b", false, false);
		assertEquals("b", ring.get(10));
		assertEquals("10 11 12 13", indices(b.changes));
		assertEquals(4, ring.size());
	}

	@Test
	public void prefetchPrimesEachWindowOnItsOwnSide() throws Exception
	{
		PrefetchCache cache = new PrefetchCache(21, -1, false)
		{
			int key;
			public Object fetch(int k) throws CloneNotSupportedException { key = k; return super.fetch(k); }
			public IndexedEntry createEntry() { return new IndexedEntry(key, "v" + key); }
		};
		// The backward window primes 2 entries below the front, and the forward window primes 6
		// ahead.
		cache.setBackwardWindow(2);
		cache.setForwardWindow(6);
		for (int k = 0; k <= 20; k++) cache.fetch(k);
		// A hit at the end primes the forward window ahead, trimming as many at the front.
		assertEquals("v20", cache.fetch(20));
		// A hit at 20 primes 21 to 26. Capacity 21 then forces 0 to 5 out, so the first index
		// becomes 6.
		assertEquals(26, cache.backend.lastIndex);
		assertNull(cache.peek(5));
		assertEquals("v6", cache.peek(6));
		// Farther from the front than the backward window nothing is primed; within it, that window.
		cache.fetch(10);
		// Index 10 is 4 from the front at 6, beyond the backward window of 2, so nothing is
		// primed.
		assertEquals(6, cache.backend.firstIndex);
		cache.fetch(7);
		// Index 7 is within 2 of the front, so the front grows by the backward window to 4.
		assertEquals(4, cache.backend.firstIndex);
		assertEquals("v7", cache.peek(7));
	}
}
