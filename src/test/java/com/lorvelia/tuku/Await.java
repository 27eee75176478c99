package com.lorvelia.tuku;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Runs the main looper until the condition holds: requests answer from threads of their own. */
final class Await {
    private Await() {
    }

    /**
     * Tries up to 400 times, 20 ms apart, about 8 s in all. Then it fails if the condition still
     * doesn't hold.
     */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }
}
