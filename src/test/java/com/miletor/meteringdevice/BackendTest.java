package com.miletor.meteringdevice;

import com.easemob.chat.EMChatManager;
import com.miletor.meteringdevice.util.ContextData;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests that run the app against the backend of stubs/server: a fresh backend for
 * each test class, and no user left logged in between tests (the app keeps it in static state).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @After
    public void logOut() {
        ContextData.setUser(null);
        EMChatManager.getInstance().logout();
    }
}
