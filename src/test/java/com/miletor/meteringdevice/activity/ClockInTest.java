/*
 * Drives the clock-in and clock-out buttons on the home screen with simulated GPS fixes. gpsFix
 * moves the shadow clock a minute and pushes one fix through the shadow LocationManager. stayAt
 * repeats fixes every half second until a condition on screen holds or its time limit runs out.
 * The test clocks in and out inside an area, then logs in another account at a distant spot for a
 * field clock-in. Last, it checks in the backend's request log that a home screen torn down early
 * still asked for the server time.
 */
package com.miletor.meteringdevice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.miletor.meteringdevice.App;
import com.miletor.meteringdevice.Backend;
import com.miletor.meteringdevice.BackendTest;
import com.miletor.meteringdevice.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Clocking in inside a clock area and as field work, with the phone's GPS position. */
public class ClockInTest extends BackendTest {

    /** The phone's GPS reports this position (WGS84), as a real fix with satellites. */
    static void gpsFix(double lat, double lng) {
        // Each fix first moves the shadow clock a minute, so the fixes sent in a loop carry
        // increasing times.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        fix.setAltitude(400);
        fix.setSpeed(0.5f);
        fix.setBearing(90);
        // Both the wall time and the elapsed-realtime stamp are read after the advance, so they
        // agree with the moved clock.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        extras.putInt("satellites", 9);
        fix.setExtras(extras);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow manager hands the fix to the location listeners the app registered with it.
        shadowOf(manager).simulateLocation(fix);
    }

    /** The phone stays at this position, giving a fix now and then, until done holds. */
    static void stayAt(double lat, double lng, BooleanSupplier done) {
        // The limit is 20000 ms on System.currentTimeMillis, checked before each fix, so a screen
        // that never reacts fails the assertion instead of looping forever.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer to the position", System.currentTimeMillis() < end);
            gpsFix(lat, lng);
            App.settle(500);
        }
    }

    /** How often the backend has been asked for its time. */
    private static long timeRequests() {
        try {
            // Counts the lines of target/backend.log that start with the server-time path followed
            // by a space; a missing log file turns the IOException into an IllegalStateException.
            return Files.readAllLines(Paths.get("target/backend.log")).stream().filter(l -> l.startsWith("/metering/attendance/getSysTime ")).count();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void clockInInsideAnAreaThenOutAsFieldWork() throws InterruptedException {
        // Phone-state permission is granted alongside location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        App.login("13800000002", "abc123");
        SignInHomeActivity home = App.start(new Intent(RuntimeEnvironment.getApplication(), SignInHomeActivity.class).putExtra("title", "打卡"));
        App.settle(300);
        // The clock-in button's text is checked while fixes from inside the area keep coming.
        TextView signIn = (TextView) home.findViewById(R.id.signindo_start_signin);
        // inside the area: a normal or late clock-in, by the server's time
        stayAt(34.2701, 108.9301, () -> signIn.getText().toString().matches("(正常|迟到)签到 .*"));
        signIn.performClick();
        // The sign-in time line shows a full hh:mm:ss once the clock-in has gone through.
        stayAt(34.2701, 108.9301, () -> ((TextView) home.findViewById(R.id.signindo_start_timemsg)).getText().toString().matches("签到时间：\\d\\d:\\d\\d:\\d\\d"));
        TextView signOut = (TextView) home.findViewById(R.id.signindo_end_signout);
        // After the clock-in, the sign-out button is visible.
        assertEquals(View.VISIBLE, signOut.getVisibility());
        signOut.performClick();
        stayAt(34.2701, 108.9301, () -> ((TextView) home.findViewById(R.id.signindo_end_timemsg)).getText().toString().matches("签退时间：.*"));
        logOut();

        // far from every clock area: field work (a day later, so the move is no GPS jump)
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        App.login("13800000004", "abc123");
        // This home screen gets no title extra.
        SignInHomeActivity field = App.start(new Intent(RuntimeEnvironment.getApplication(), SignInHomeActivity.class));
        TextView fieldSignIn = (TextView) field.findViewById(R.id.signindo_start_signin);
        // Far from every area, the button offers a field clock-in.
        stayAt(39.9087, 116.3975, () -> fieldSignIn.getText().toString().startsWith("外勤签到"));
        fieldSignIn.performClick();
        stayAt(39.9087, 116.3975, () -> ((TextView) field.findViewById(R.id.signindo_start_timemsg)).getText().toString().startsWith("签到时间："));

        // a clock screen left after its position, before the server's time came
        ActivityController<SignInHomeActivity> left = Robolectric.buildActivity(SignInHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignInHomeActivity.class)).setup();
        // The count taken before the loop is the baseline that one more time request must exceed.
        long asked = timeRequests();
        // Up to 200 rounds send a fix, idle the main looper 20 ms and sleep 50 ms of real time.
        // The loop stops as soon as the log shows a new time request.
        for (int i = 0; i < 200 && timeRequests() == asked; i++) {
            gpsFix(39.9087, 116.3975);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(50);
        }
        // The screen set up last asked the backend for its time.
        assertTrue(timeRequests() > asked);
        // The screen is torn down, and the settle lets the late answer come in with no live
        // screen.
        left.pause().stop().destroy();
        App.settle(1000);
    }
}
