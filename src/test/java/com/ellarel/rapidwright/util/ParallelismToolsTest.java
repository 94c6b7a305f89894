/*
 * Checks the shared task pool: joinFirst takes futures from the front of a deque,
 * invokeFirstSubmitRest runs its first task on the caller, nested submit-and-join trees finish,
 * and serial mode runs tasks inline. The class-wide timeout turns a deadlock into a failure.
 */
package com.ellarel.rapidwright.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(10)
public class ParallelismToolsTest {

	@Test
	public void joinFirstKeepsSubmissionOrder() throws Exception {
		CompletableFuture<Void> release = new CompletableFuture<>();
		Deque<Future<Integer>> futures = new ArrayDeque<>();
		futures.add(ParallelismTools.submit(() -> {
			release.get();
			return 1;
		}));
		futures.add(ParallelismTools.submit(() -> 2));
		// Waiting on the second task while the first still blocks shows that they run
		// concurrently.
		futures.getLast().get();
		assertFalse(futures.getFirst().isDone());
		release.complete(null);
		// joinFirst removes the front future, so results come back in submission order, not
		// completion order.
		assertEquals(1, ParallelismTools.joinFirst(futures));
		assertEquals(2, ParallelismTools.joinFirst(futures));
	}

	@Test
	public void invokeFirstSubmitRestRunsFirstOnCaller() {
		Thread caller = Thread.currentThread();
		Deque<Future<Thread>> futures = ParallelismTools.invokeFirstSubmitRest(
				Thread::currentThread, Thread::currentThread);
		assertSame(caller, ParallelismTools.joinFirst(futures));
		// The remaining task is submitted to the pool, so it runs on another thread.
		assertNotSame(caller, ParallelismTools.joinFirst(futures));
	}

	/** Each task waits on the tasks it submitted; far more tasks wait at once than the pool has threads. */
	private static int tree(int depth) {
		if (depth == 0) {
			return 1;
		}
		List<Future<Integer>> children = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			children.add(ParallelismTools.submit(() -> tree(depth - 1)));
		}
		ParallelismTools.join(children);
		return children.stream().mapToInt(ParallelismTools::get).sum();
	}

	@Test
	public void nestedSubmitAndJoinDoNotDeadlock() {
		// Three children per level over six levels give 3^6 = 729 leaves, each returning 1.
		assertEquals(729, ParallelismTools.get(ParallelismTools.submit(() -> tree(6))));
	}

	@Test
	public void serialModeRunsInlineInArgumentOrder() {
		ParallelismTools.setParallel(false);
		try {
			Thread caller = Thread.currentThread();
			List<Integer> order = new ArrayList<>();
			Deque<Future<Thread>> futures = ParallelismTools.invokeFirstSubmitRest(() -> {
				order.add(1);
				return Thread.currentThread();
			}, () -> {
				order.add(2);
				return Thread.currentThread();
			});
			// Serial mode runs both tasks before invokeFirstSubmitRest returns, first argument
			// first.
			assertEquals(List.of(1, 2), order);
			assertSame(caller, ParallelismTools.joinFirst(futures));
			assertSame(caller, ParallelismTools.joinFirst(futures));
		} finally {
			// Restores the shared setting even on failure, so later tests run in parallel again.
			ParallelismTools.setParallel(true);
		}
	}
}
