/*
 * Runs at most one background build per identity and publishes its result only if the shared
 * generation counter has not changed since the request. cancelAll() increments the generation and
 * clears the pending jobs, so builds still running finish without publishing.
 */
package com.example.keybindatlas.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.function.IntFunction;

/**
 * Per-identity background geometry jobs with stale publication suppressed.
 * Old workers are allowed to finish, but their generation no longer matches.
 */
final class GeometryJobs<K, V> {
    private final Object lock;
    private final Executor executor;
    private final AtomicInteger generation;
    private final Map<K, CompletableFuture<V>> pending = new HashMap<>();

    GeometryJobs(Object lock, Executor executor, AtomicInteger generation) {
        this.lock = lock;
        this.executor = executor;
        this.generation = generation;
    }

    boolean containsKey(K identity) {
        synchronized (lock) { return pending.containsKey(identity); }
    }

    int size() {
        synchronized (lock) { return pending.size(); }
    }

    boolean isEmpty() { return size() == 0; }

    void request(K identity, IntFunction<V> build, BiConsumer<V, Throwable> publish) {
        synchronized (lock) {
            // A repeat request for an identity that is still in flight is ignored, even if it
            // passes a different build or publish callback.
            if (pending.containsKey(identity)) return;
            int requestGeneration = generation.get();
            CompletableFuture<V> future = CompletableFuture.supplyAsync(() -> build.apply(requestGeneration), executor);
            pending.put(identity, future);
            // The future is put in the map before this callback is registered. If the future has
            // already completed, the callback runs here under the reentrant lock, and remove still
            // finds the entry.
            future.whenComplete((value, error) -> {
                synchronized (lock) {
                    // Replaced or cleared entries are left; this job's entry goes, and a job from an
                    // older generation is dropped without publishing.
                    if (!pending.remove(identity, future) || generation.get() != requestGeneration) return;
                    publish.accept(value, error);
                }
            });
        }
    }

    void cancelAll() {
        synchronized (lock) {
            generation.incrementAndGet();
            ArrayList<CompletableFuture<V>> cancelled = new ArrayList<>(pending.values());
            pending.clear();
            // Cancelling completes each future with a CancellationException and runs its callback.
            // Its entry is already gone, so nothing is published. The build itself is not
            // interrupted.
            for (CompletableFuture<V> future : cancelled) future.cancel(false);
        }
    }
}
