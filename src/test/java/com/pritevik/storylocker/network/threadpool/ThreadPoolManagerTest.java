package com.pritevik.storylocker.network.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ThreadPoolManagerTest {

	static class CountTask implements Task {
		final AtomicInteger runs;
		final CountDownLatch gate;
		volatile boolean canceled;

		CountTask(AtomicInteger runs, CountDownLatch gate) {
			this.runs = runs;
			this.gate = gate;
		}

		public void runTask() {
			runs.incrementAndGet();
			try {
				gate.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
		}

		public void cancel() {
			canceled = true;
		}

		public boolean isCanceled() {
			return canceled;
		}
	}

	@Test
	public void oneTaskPerKeyAndCanceledTasksDoNotRun() throws Exception {
		ThreadPoolManager pool = ThreadPoolManager.getInstance(null);
		AtomicInteger runs = new AtomicInteger();
		CountDownLatch gate = new CountDownLatch(1);
		CountTask first = new CountTask(runs, gate);
		pool.execute(new TaskRunner("a", first, pool), "a");
		// same key while the first is still queued or running: dropped
		pool.execute(new TaskRunner("a", new CountTask(runs, gate), pool), "a");
		pool.cancelAllTasks();
		assertTrue(first.isCanceled());
		gate.countDown();
		// the key is free again after cancelAllTasks
		CountDownLatch done = new CountDownLatch(1);
		AtomicInteger later = new AtomicInteger();
		pool.execute(new TaskRunner("a", new CountTask(later, new CountDownLatch(0)) {
			public void runTask() {
				super.runTask();
				done.countDown();
			}
		}, pool), "a");
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals(1, later.get());
		assertTrue(runs.get() <= 1);
	}
}
