/*
 * Lists the live threads in the runtime. It climbs to the root thread group, enumerates that group
 * recursively, filters the threads with a predicate and returns an unmodifiable snapshot. The
 * thread count can change between counting and enumerating, so the array is grown until one pass
 * fits with room to spare.
 */
package thread.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.Validate;

/**
 * ThreadUtils provides utility methods to deal with the set of all threads in the system.
 */
public class ThreadUtils {

	/** An interface to be used with {@link ThreadUtils#getAllThreadsMatching(ThreadPredicate)}. */
	public static interface ThreadPredicate {
		/**
		 * Returns true for each thread that should be included in the result.
		 */
		boolean test(Thread t);
	}

	// a ThreadPredicate that accepts all threads
	private static final class AcceptAllPredicate implements ThreadPredicate {
		@Override
		public boolean test(Thread t) { return true; }
	}
	/** A predicate that accepts all threads */
	public static final AcceptAllPredicate ACCEPT_ALL = new AcceptAllPredicate();

	/** Obtain the set of all currently executing threads */
	public static Collection<Thread> getAllThreads() {
		return getAllThreadsMatching(ACCEPT_ALL);
	}

	/** Obtain the set of all currently executing threads that match criteria specified by a ThreadPredicate */
	public static Collection<Thread> getAllThreadsMatching(ThreadPredicate predicate) {
		return enumerateThreads(getRootThreadGroup(), true, predicate);
	}

	/** Obtain the set of all currently executing threads that are members of the specified
	 *	threadGroup.
	 */
	public static Collection<Thread> enumerateThreads(ThreadGroup threadGroup, boolean recurse, ThreadPredicate predicate) {
		// check the arguments
		Validate.isTrue(threadGroup != null, "The group must not be null");
		// Validate.isTrue throws IllegalArgumentException with the given message when the
		// condition is false.
		Validate.isTrue(predicate != null, "The predicate must not be null");

		int nThreadsApprox = threadGroup.activeCount();
		Thread[] threads;
		int nThreads;
		// enumerate silently drops threads that do not fit, so a completely full array may be
		// truncated and the pass is repeated. Example: 10 active threads give capacity 16; if 16
		// come back, the next capacity is 16 + 8 + 1 = 25.
		while (true) {
			// estimate the number of threads in the group and add a little just in case.
			int capa = nThreadsApprox + (nThreadsApprox / 2) + 1;
			// allocate the storage
			threads = new Thread[capa];
			// fill the array with the group's threads
			nThreads = threadGroup.enumerate(threads, recurse);
			// break out of the loop if this time we got all of them
			if (nThreads < capa) break;
			// try again
			nThreadsApprox = nThreads;
		}

		// Only the first nThreads slots hold threads; the rest of the array is null.
		List<Thread> list = new ArrayList<Thread>(nThreads);
		for (int i = 0; i < nThreads; ++i) {
			if (predicate.test(threads[i])) {
				list.add(threads[i]);
			}
		}
		// A snapshot: threads may end or start after it is taken, and callers cannot modify it.
		return Collections.<Thread>unmodifiableCollection(list);
	}

	/** Obtain a reference to the root of the runtime's ThreadGroup "tree".
	 *
	 *	@return the runtime's root ThreadGroup.
	 */
	public static ThreadGroup getRootThreadGroup() {
		// Follows parent links until a group has no parent; that group is the root of all thread
		// groups.
		ThreadGroup tg = Thread.currentThread().getThreadGroup();
		while (tg.getParent() != null) {
			tg = tg.getParent();
		}
		return tg;
	}
}
