package com.miletor.meteringdevice;

import com.easemob.chat.EMChatManager;
import com.miletor.meteringdevice.util.ContextData;

import android.media.RingtoneManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Base of the tests that run the app against the backend of stubs/server: a fresh backend for
 * each test class, and no user left logged in between tests (the app keeps it in static state).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    /**
     * One backend serves every test of the class: it starts before the first test and stops after
     * the last.
     */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /** The phone's notification sound, which the new-message alert plays. */
    @Before
    public void notificationSound() {
        // Robolectric's media player fails on a data source it has no info for. This registers the
        // default notification sound as a clip of 500 ms, ready with no delay, before each test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void logOut() {
        // Both the app's user and the chat session are cleared, so no test starts logged in as the
        // one before it.
        ContextData.setUser(null);
        EMChatManager.getInstance().logout();
    }

    /** A test that started the backend on more data, or stopped it, leaves the plain one to the next. */
    @After
    public void plainBackend() {
        // Runs after every test, even one that only read the backend.
        Backend.restore();
    }
}
