package com.ellarel.rapidwright.util;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;

/**
 * Runs tasks on a shared pool, or inline on the calling thread when parallelism is off. None of
 * the methods throw checked exceptions: a task's RuntimeException or Error is rethrown as is, any
 * other failure wrapped in a RuntimeException.
 */
public class ParallelismTools {
	/**
	 * Tasks wait on tasks they submitted; a ForkJoinPool worker that waits on a pool task runs
	 * queued tasks or adds a spare thread, so a small pool does not deadlock.
	 */
	private static final ForkJoinPool pool = new ForkJoinPool(Runtime.getRuntime().availableProcessors());
	private static volatile boolean parallel = true;

	public static boolean getParallel() {
		return parallel;
	}

	/**
	 * With false, every task runs inline on the calling thread.
	 */
	public static void setParallel(boolean parallel) {
		ParallelismTools.parallel = parallel;
	}

	/**
	 * The number of threads the pool aims to keep busy; 1 when parallelism is off.
	 */
	public static int maxParallelism() {
		return parallel ? pool.getParallelism() : 1;
	}

	/**
	 * Runs all tasks and returns once every one has finished, then rethrows the first failure.
	 */
	public static void invokeAll(Runnable... tasks) {
		if (!parallel) {
			for (Runnable task : tasks) {
				task.run();
			}
			return;
		}
		pool.invokeAll(Arrays.stream(tasks).map(Executors::callable).toList()).forEach(ParallelismTools::get);
	}

	/**
	 * Submits tasks 2..n, runs the first on the calling thread and returns all futures in argument
	 * order. With parallelism off the tasks run in argument order.
	 */
	@SafeVarargs
	public static <T> Deque<Future<T>> invokeFirstSubmitRest(Callable<T>... tasks) {
		boolean par = parallel;
		RunnableFuture<T> first = adapt(tasks[0]);
		if (!par) {
			first.run();
		}
		Deque<Future<T>> futures = new ArrayDeque<>();
		futures.add(first);
		for (int i = 1; i < tasks.length; i++) {
			futures.add(submit(tasks[i]));
		}
		if (par) {
			first.run();
		}
		return futures;
	}

	/**
	 * Removes the head of the deque (the earliest submitted) and waits for its result.
	 */
	public static <T> T joinFirst(Deque<Future<T>> futures) {
		return get(futures.removeFirst());
	}

	/**
	 * Wraps the task without scheduling it; the caller runs it.
	 */
	public static <T> RunnableFuture<T> adapt(Callable<T> task) {
		return new FutureTask<>(task);
	}

	public static <T> Future<T> submit(Callable<T> task) {
		if (parallel) {
			return pool.submit(task);
		}
		RunnableFuture<T> future = adapt(task);
		future.run();
		return future;
	}

	public static <T> void join(List<Future<T>> futures) {
		futures.forEach(ParallelismTools::get);
	}

	public static <T> T get(Future<T> future) {
		try {
			return future.get();
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException re) {
				throw re;
			}
			if (cause instanceof Error err) {
				throw err;
			}
			throw new RuntimeException(cause);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new RuntimeException(e);
		}
	}
}
