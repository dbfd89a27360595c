/*
 * Checks that ThreadUtils lists live threads, filters them with a ThreadPredicate, enumerates one
 * thread group and refuses a null group. A helper thread waits on a latch, so it stays alive
 * through every check, and is then released and joined.
 */
package thread.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Collection;
import java.util.concurrent.CountDownLatch;

public class ThreadUtilsTest {

    @Test
    public void listsLiveThreadsAndThoseAPredicateAccepts() throws Exception {
        final CountDownLatch stop = new CountDownLatch(1);
        Thread download = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    stop.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }, "DownloadPackageThread");
        download.start();
        try {
            Collection<Thread> all = ThreadUtils.getAllThreads();
            assertTrue(all.contains(Thread.currentThread()));
            assertTrue(all.contains(download));
            Collection<Thread> matching = ThreadUtils.getAllThreadsMatching(new ThreadUtils.ThreadPredicate() {
                @Override
                public boolean test(Thread t) {
                    return t.getName().equals("DownloadPackageThread");
                }
            });
            assertTrue(matching.contains(download));
            // This holds only if at least one listed thread, such as this test's own, has a
            // different name.
            assertTrue(matching.size() < all.size());
            ThreadGroup own = Thread.currentThread().getThreadGroup();
            // The helper was started from this thread without a group of its own, so it is in this
            // thread's group and must be listed here.
            assertTrue(ThreadUtils.enumerateThreads(own, false, ThreadUtils.ACCEPT_ALL).contains(download));
        } finally {
            // This runs in finally, so the helper ends even when an assertion fails, and join
            // waits until it has ended.
            stop.countDown();
            download.join();
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAMissingGroup() {
        ThreadUtils.enumerateThreads(null, true, ThreadUtils.ACCEPT_ALL);
    }
}
