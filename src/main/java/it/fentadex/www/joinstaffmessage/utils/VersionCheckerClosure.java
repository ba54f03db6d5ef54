/*
 * Blocks the caller until the asynchronous version lookup reports back, or for up to five seconds,
 * and turns the answer into a yes/no flag.
 */
package it.fentadex.www.joinstaffmessage.utils;

import it.fentadex.www.joinstaffmessage.JoinStaffMessages;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class VersionCheckerClosure {

    public static boolean isUpdated() {

        AtomicBoolean updated = new AtomicBoolean(false);
        CountDownLatch answered = new CountDownLatch(1);

        // The check is asynchronous, so this waits up to five seconds for its answer.
        new VersionChecker(JoinStaffMessages.getInstance(), 23496).getVersion(s -> {
            // This is exact string equality, so any fetched version that differs from the
            // installed one, higher or lower, counts as not updated.
            if (JoinStaffMessages.getInstance().getDescription().getVersion().equals(s)) {
                updated.set(true);
                System.out.println("IO: " + JoinStaffMessages.getInstance().getDescription().getVersion());
            } 
            else {
                updated.set(false);
                System.out.println("IO: " + JoinStaffMessages.getInstance().getDescription().getVersion());
            }
            // Counting down after set() lets the waiting thread read the stored value once await
            // returns.
            answered.countDown();
        });

        try {
            // If the lookup throws IOException the callback never runs, so this waits out the full
            // timeout.
            answered.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }

        // False when no answer came in time.
        return updated.get();

    }
    

}
