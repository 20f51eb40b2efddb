/*
 * Checks that syncing one user's profile from the backend puts that user's avatar URL and nickname
 * into the chat profile provider. The class starts and stops the backend itself instead of
 * extending BackendTest, so no logout or backend restore runs after its test.
 */
package com.miletor.meteringdevice.chat;

import static org.junit.Assert.assertEquals;

import com.easemob.easeui.domain.EaseUser;
import com.miletor.meteringdevice.Backend;
import com.miletor.meteringdevice.chat.provider.UserProfileProvider;
import com.miletor.meteringdevice.chat.service.SyncUserService;
import com.miletor.meteringdevice.finals.StrValues;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncUserServiceTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @Test
    public void syncedProfileReachesTheChatProvider() {
        String userid = "0150f078d971d5626b2c";
        new SyncUserService().sync(userid);
        String avatar = StrValues.BASE_URL + "/upload/userhead/wangmm.png";
        // The sync completes asynchronously; polling until the avatar equals BASE_URL plus the
        // upload path shows that the provider holds the synced user before the nickname is
        // checked.
        Backend.idleUntil(() -> avatar.equals(UserProfileProvider.getProvider().getUser(userid).getAvatar()));
        EaseUser user = UserProfileProvider.getProvider().getUser(userid);
        assertEquals("王萌萌", user.getNick());
    }
}
