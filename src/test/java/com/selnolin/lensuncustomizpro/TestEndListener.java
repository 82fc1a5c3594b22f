package com.selnolin.lensuncustomizpro;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Ends a test's requests when the test ends, as the end of its process would: an answer still on
 * its way must not run in the next test, whose new application idles its main looper before any
 * of the test's own code. The stop is made in the test's sandbox (AppTestSupport.startServer) and
 * left under a system property; this listener (surefire's, outside the sandbox) runs it.
 */
public class TestEndListener extends RunListener {

    static final String STOP_REQUESTS = "lensuncustomizpro.stopRequests";

    @Override
    public void testFinished(Description description) {
        Object stop = System.getProperties().remove(STOP_REQUESTS);
        if (stop instanceof Runnable) {
            ((Runnable) stop).run();
        }
    }
}
