package com.calrevex.one;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import portal.PortalServer;

/**
 * Test side: the portal stand-in as a test's rule. After each test it is stopped, if the test started
 * it, and the contacts repository the test filled is forgotten.
 */
public class TestPortal extends PortalServer implements TestRule {

    @Override
    public Statement apply(Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                try {
                    test.evaluate();
                } finally {
                    if (port != 0) {
                        stop();
                    }
                    // This runs after the stop even when the test itself failed.
                    LoggedIn.forgetContacts();
                }
            }
        };
    }
}
