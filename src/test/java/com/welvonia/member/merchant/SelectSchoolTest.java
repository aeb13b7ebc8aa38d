/*
 * Covers choosing a school on SelectSchoolActivity from the device position and on
 * ManualSelectionActivity by city, with the location manager and permissions driven through
 * Robolectric shadows. The college list request body carries type 1 with longitude and latitude
 * for a located search, or type 2 with a cityId for a manual one; search text adds schoolName. A
 * pick stores the collage id and school name through UserHelper and finishes with RESULT_OK. The
 * manual screen's result is fed back to the selector, which must then finish too. Before each test
 * the LocationUtils singleton is cleared, and after each test the stored school is blanked.
 */
package com.welvonia.member.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvonia.member.R;
import com.welvonia.member.ScreenTest;
import com.welvonia.member.db.UserHelper;
import com.welvonia.member.ui.school.ManualSelectionActivity;
import com.welvonia.member.ui.school.SelectSchoolActivity;
import com.welvonia.member.utils.LocationUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

public class SelectSchoolTest extends ScreenTest {
    private static final String COLLEGES = "member/app/v1/college/getList";
    private static final String CITIES = "member/app/v1/region/getCityList";
    /**
     * Two schools, and the first one is expected to show as the current school.
     */
    private static final String SCHOOLS = "[{\"collageId\":\"c1\",\"name\":\"第一中学\"},{\"collageId\":\"c2\",\"name\":\"第二中学\"}]";

    private Activity activity;

    @Before
    public void freshLocation() throws ReflectiveOperationException {
        loggedInAs(0);
        // LocationUtils keeps the first screen's context for the JVM; each test has a new one.
        Field instance = LocationUtils.class.getDeclaredField("uniqueInstance");
        instance.setAccessible(true);
        // The field is static, so null is passed as the target object.
        instance.set(null, null);
    }

    @After
    public void forgetSchool() {
        // Blanks the stored school so a pick made in this test does not carry into the next.
        UserHelper.getInstance().saveCollageId(context(), "");
        UserHelper.getInstance().saveSchoolName(context(), "");
    }

    @Test
    public void locatedSchoolsAreListedAndTheCurrentOneIsPicked() {
        answer(COLLEGES, ok(SCHOOLS));
        openLocated(true, 120.15, 30.28);
        // Coordinates are sent as strings, longitude first and then latitude, matching the order
        // they were passed to fix.
        assertEquals("{\"type\":\"1\",\"longitude\":\"120.15\",\"latitude\":\"30.28\"}", backend().last(COLLEGES).body);
        RecyclerView rv = activity.findViewById(R.id.rv_school_list);
        // Waits for the second row, which appears only after the reply is bound.
        await(() -> "第二中学".equals(BalanceTest.rowText(rv, 1, R.id.tv_school_name)));
        assertEquals("第一中学", text(R.id.tv_current_school));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_data).getVisibility());

        // Tapping the current-school bar picks the first school: c1 and its name are stored and
        // RESULT_OK is returned.
        click(activity.findViewById(R.id.rel_current_school));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("c1", UserHelper.getInstance().getCollageId(activity));
        assertEquals("第一中学", UserHelper.getInstance().getSchoolName(activity));
    }

    @Test
    public void aListedSchoolIsPickedByTapping() {
        answer(COLLEGES, ok(SCHOOLS));
        openLocated(true, 120.15, 30.28);
        RecyclerView rv = activity.findViewById(R.id.rv_school_list);
        await(() -> BalanceTest.rowText(rv, 1, R.id.tv_school_name) != null);
        click(rv.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(activity.isFinishing());
        assertEquals("c2", UserHelper.getInstance().getCollageId(activity));
    }

    @Test
    public void onlyAMovedFixAsksAgainAndSearchSendsTheName() {
        answer(COLLEGES, ok(SCHOOLS));
        openLocated(true, 120.15, 30.28);
        backend().clearRequests();
        // A fix at the same coordinates must not repeat the request.
        shadowOf(locationManager()).simulateLocation(fix(120.15, 30.28));
        drain();
        assertNull(backend().last(COLLEGES));
        // One second passes before the moved fix is delivered.
        idleFor(1000);
        // A fix at 121.5, 31.2 must send a fresh request with the new coordinates.
        shadowOf(locationManager()).simulateLocation(fix(121.5, 31.2));
        drain();
        assertEquals("{\"type\":\"1\",\"longitude\":\"121.5\",\"latitude\":\"31.2\"}", backend().last(COLLEGES).body);

        EditText search = activity.findViewById(R.id.et_search);
        // Searching with empty text only shows the prompt toast.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入学校名称", toastText());
        search.setText("二中");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        drain();
        // The search reuses the last fix and adds schoolName after the coordinates.
        assertEquals("{\"type\":\"1\",\"longitude\":\"121.5\",\"latitude\":\"31.2\",\"schoolName\":\"二中\"}",
                backend().last(COLLEGES).body);
    }

    @Test
    public void emptyResultShowsNoDataAndAnErrorToasts() {
        answer(COLLEGES, ok("[]"));
        openLocated(true, 120.15, 30.28);
        // An empty list shows the no-data text. With no current school, tapping the bar does not
        // finish the screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_data).getVisibility());
        click(activity.findViewById(R.id.rel_current_school));
        assertFalse(activity.isFinishing());

        answer(COLLEGES, failure(500, "学校列表失败"));
        // The moved fix triggers a request, and the message from its 500 reply is toasted.
        shadowOf(locationManager()).simulateLocation(fix(121.5, 31.2));
        await(() -> "学校列表失败".equals(toastText()));
    }

    @Test
    public void relocateReadsTheNewPosition() {
        answer(COLLEGES, ok(SCHOOLS));
        openLocated(true, 120.15, 30.28);
        // The relocate button must read the newest last-known GPS position rather than the first
        // one.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(121.5, 31.2));
        click(activity.findViewById(R.id.tv_review_location));
        drain();
        assertEquals("{\"type\":\"1\",\"longitude\":\"121.5\",\"latitude\":\"31.2\"}", backend().last(COLLEGES).body);
    }

    @Test
    public void deniedLocationStopsTheSpinnerWithNoRequest() {
        // GPS is on but the permission is not granted, so opening the screen asks for fine
        // location.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity = open(SelectSchoolActivity.class, new Intent(context(), SelectSchoolActivity.class));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // Denying the permission must stop the refresh spinner without sending any college
        // request.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        drain();
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh)).isRefreshing());
        assertNull(backend().last(COLLEGES));
    }

    @Test
    public void gpsOffAsksToOpenSettingsAndSendsNoRequest() {
        // With GPS off no request is sent and a dialog appears. Confirming it opens the location
        // settings and closes the screen.
        openLocated(false, 0, 0);
        assertNull(backend().last(COLLEGES));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        click(findText(alert.getWindow().getDecorView(), "确定"));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void manualSelectionPicksACityThenASchoolAndBothScreensClose() {
        answer(COLLEGES, ok(SCHOOLS));
        openLocated(true, 120.15, 30.28);
        // The toolbar subtitle opens the manual screen for a result.
        click(activity.findViewById(R.id.toolbar_subtitle));
        ShadowActivity.IntentForResult manual = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ManualSelectionActivity.class.getName(), manual.intent.getComponent().getClassName());

        answer(CITIES, ok("[{\"id\":\"330100\",\"name\":\"杭州\"},{\"id\":\"310100\",\"name\":\"上海\"}]"));
        answer(COLLEGES, ok("[{\"collageId\":\"c3\",\"name\":\"浙江一中\"}]"));
        backend().clearRequests();
        // The manual screen is opened with the intent the selector started, so its result matches
        // the selector's request.
        Activity pick = open(ManualSelectionActivity.class, manual.intent);
        RecyclerView cities = pick.findViewById(R.id.rv_category_list);
        RecyclerView schools = pick.findViewById(R.id.rv_school_list);
        await(() -> "浙江一中".equals(BalanceTest.rowText(schools, 0, R.id.tv_school_name)));
        assertEquals("GET", backend().last(CITIES).method);
        // The schools of the first city, 330100, are loaded without any tap.
        assertEquals("{\"type\":\"2\",\"cityId\":\"330100\"}", backend().last(COLLEGES).body);

        // The new reply is set before the tap, so the second city's request gets a different
        // school.
        answer(COLLEGES, ok("[{\"collageId\":\"c4\",\"name\":\"上海中学\"}]"));
        await(() -> BalanceTest.rowText(cities, 1, R.id.tv_city_name) != null);
        click(cities.findViewHolderForAdapterPosition(1).itemView);
        await(() -> "上海中学".equals(BalanceTest.rowText(schools, 0, R.id.tv_school_name)));
        assertEquals("{\"type\":\"2\",\"cityId\":\"310100\"}", backend().last(COLLEGES).body);
        click(schools.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(pick.isFinishing());
        assertEquals("c4", UserHelper.getInstance().getCollageId(pick));
        assertEquals("上海中学", UserHelper.getInstance().getSchoolName(pick));

        // Passes the manual screen's result code to the selector, which must then finish with
        // RESULT_OK as well.
        shadowOf(activity).receiveResult(manual.intent, shadowOf(pick).getResultCode(), null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void manualSelectionWithNoCitiesOrNoSchoolsShowsTheEmptyView() {
        answer(CITIES, ok("[]"));
        Activity pick = open(ManualSelectionActivity.class, new Intent(context(), ManualSelectionActivity.class));
        RecyclerView schools = pick.findViewById(R.id.rv_school_list);
        await(() -> schools.findViewHolderForAdapterPosition(0) != null);
        // With no cities the school list shows one row without a school name, the empty view. No
        // college request is made, because there is no city id.
        assertNull(schools.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_school_name));
        assertNull(backend().last(COLLEGES));

        answer(CITIES, failure(500, "城市失败"));
        // Tapping the toolbar title asks for the cities again, and the message from the 500 reply
        // is toasted.
        click(pick.findViewById(R.id.toolbar_title));
        await(() -> "城市失败".equals(toastText()));
    }

    /**
     * Grants fine location and sets whether the GPS provider is on. Only when it is on does it set
     * a last known fix. It then opens the selector and drains its first load.
     */
    private void openLocated(boolean gps, double longitude, double latitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = locationManager();
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        if (gps) shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(longitude, latitude));
        activity = open(SelectSchoolActivity.class, new Intent(context(), SelectSchoolActivity.class));
        drain();
    }

    private static LocationManager locationManager() {
        return (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Builds a GPS fix stamped with the current wall-clock and elapsed-realtime values, like a
     * real reading.
     */
    private static Location fix(double longitude, double latitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(longitude);
        l.setLatitude(latitude);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
