/*
 * Drives the attendance screens through Robolectric against the test backend: the records tab with
 * its month calendar and appeals, the clock-area list with its place search and range dialog, and
 * the daily work-hour form with its project picker. Each test logs in, starts SignInHomeActivity
 * with a title extra, then waits with Backend.idleUntil until the backend's answers show on
 * screen. A screen opened for a result is started from the intent App.nextStarted returns. Its
 * result is fed back by hand with receiveResult, so the calling screen's onActivityResult runs.
 * Every test starts with fine-location permission granted.
 */
package com.miletor.meteringdevice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miletor.meteringdevice.App;
import com.miletor.meteringdevice.Backend;
import com.miletor.meteringdevice.BackendTest;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.ProjectModel;
import com.miletor.meteringdevice.modle.SignInAddressModel;
import com.miletor.meteringdevice.modle.WorkHourModel;
import com.miletor.meteringdevice.view.MonthDateView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Attendance records and appeals, clock areas and work hours. */
public class AttendanceTest extends BackendTest {

    /**
     * Runs before each test; the grant is made on the application's shadow, so every activity
     * started afterwards in the test sees the permission.
     */
    @Before
    public void locationAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Logs in the first test account and opens the home screen; the tests pass 打卡 for the clock
     * and records pages and 日报 for the work-hour list.
     */
    private static SignInHomeActivity home(String title) {
        App.login("13800000001", "abc123");
        return App.start(new Intent(RuntimeEnvironment.getApplication(), SignInHomeActivity.class).putExtra("title", title));
    }

    /** Taps a day of this month on the calendar. */
    private static void tapDay(MonthDateView calendar, int day) {
        // The first day of the current month gives the weekday the calendar grid starts from.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Counts cells from the grid's first cell with Sunday as column 0: DAY_OF_WEEK runs from 1
        // for Sunday to 7, so if the 1st is a Wednesday (4) it sits in cell 3, and day 10 lands in
        // cell 3 + 9 = 12.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        // Aims at the cell's centre on a 7-column, 6-row grid: cell 12 is column 5, row 1, so x is
        // 5.5/7 of the width and y is 1.5/6 of the height.
        float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7f;
        float y = (cell / 7 + 0.5f) * calendar.getHeight() / 6f;
        // A down event and an up event 50 ms later at the same point make a tap; both carry the
        // same down time, as one gesture needs.
        long t = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The attendance page (pager child) that holds the view: the pages share the calendar's ids. */
    private static View page(View inside) {
        // The view must sit inside the pager, because the walk has no stop at the root; the page
        // returned is the pager's direct child.
        View page = inside;
        while (!(page.getParent() instanceof android.support.v4.view.ViewPager)) {
            page = (View) page.getParent();
        }
        return page;
    }

    /**
     * Looks the id up in the whole activity, so it suits ids that occur on one page only; the view
     * must be a TextView or the cast fails.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the row of the bottom picker dialog (dialog_range) shown last. */
    private static void pickFromDialog(int row) {
        // The most recent dialog is taken to be the bottom picker. The row is a list position
        // handed to App.clickRow, and the settle gives the pick time to reach the screen before
        // the caller reads it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        App.clickRow((ListView) dialog.findViewById(R.id.range_list), row);
        App.settle(300);
    }

    /** Opens the project picker from the work-hour form; returns it once its first page shows. */
    private static WorktimeProjectActivity projectPicker(SignInAddWorkTimeActivity add) {
        // Tapping the project row opens the picker, and App.follow returns the activity that was
        // started.
        App.click(add, R.id.signinaddworktime_projectlayout);
        WorktimeProjectActivity projects = App.follow();
        // The picker counts as loaded once it holds 20 rows; waiting for that count keeps a later
        // search from racing the first load.
        Backend.idleUntil(() -> App.rows(projectRows(projects)).size() == 20);
        return projects;
    }

    private static ListView projectRows(WorktimeProjectActivity projects) {
        // The pull-to-refresh widget wraps the real ListView, and rows are read from that inner
        // list.
        return ((PullToRefreshListView) projects.findViewById(R.id.worktimeproject_list)).getRefreshableView();
    }

    /** Searches the picker until it lists just that project. */
    private static void find(WorktimeProjectActivity projects, String words, String id) {
        EditText search = (EditText) projects.findViewById(R.id.worktimeproject_search);
        search.setText(words);
        // The search runs through the keyboard's search action on the field, not through a button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait ends only when exactly one row is left and its project id matches. A result
        // left over from an earlier search therefore does not pass.
        Backend.idleUntil(() -> App.rows(projectRows(projects)).size() == 1
                && id.equals(((ProjectModel) App.rows(projectRows(projects)).get(0)).getProjectid()));
    }

    /** Picks the picker's one project and hands it back to the form. */
    private static void pick(SignInAddWorkTimeActivity add, WorktimeProjectActivity projects) {
        // Position 1 is the single result, because the pull-to-refresh list keeps position 0 for
        // its header row.
        App.clickRow(projectRows(projects), 1);
        App.settle(300);
        // Passes the picker's result code and intent to the form's onActivityResult, which fills
        // the project field.
        shadowOf(add).receiveResult(projects.getIntent(), shadowOf(projects).getResultCode(), shadowOf(projects).getResultIntent());
    }

    @Test
    public void recordsShowTheMonthAndADayAndTakeAnAppeal() {
        SignInHomeActivity home = home("打卡");
        App.click(home, R.id.signinhome_tab_records);
        assertEquals("记录", text(home, R.id.view_control_title));
        // The records tab loads today's record from the backend; the wait ends when the seeded
        // sign-in time shows.
        Backend.idleUntil(() -> text(home, R.id.signinrecods_starttime).contains("08:52:30"));
        // Both pager pages carry a calendar with the same id. The calendar is therefore looked up
        // inside the records page, which is reached from its start-time view.
        MonthDateView calendar = (MonthDateView) page(home.findViewById(R.id.signinrecods_starttime)).findViewById(R.id.monthDateView);
        // On the 1st of the month yesterday is 0, so the tap on the previous day and the return to
        // today are skipped.
        int yesterday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
        if (yesterday >= 1) {
            tapDay(calendar, yesterday);
            // Yesterday's seeded sign-out time differs from today's, so this text showing proves
            // the tap loaded that day.
            Backend.idleUntil(() -> text(home, R.id.signinrecods_endtime).contains("17:45:40"));
            // 今天 goes back to today's details
            page(calendar).findViewById(R.id.tv_today).performClick();
            // Today's details are back once yesterday's sign-out time is gone from the page.
            Backend.idleUntil(() -> !text(home, R.id.signinrecods_endtime).contains("17:45:40"));
        }
        // The intent the records page fired is kept, so that the appeal's result can later be
        // passed back against it.
        App.click(home, R.id.signinrecods_appeallayout);
        Intent open = App.nextStarted();
        SignInAppealActivity appeal = App.start(open);
        // With the content empty, confirming only shows a toast, and the screen stays open for the
        // text typed next.
        App.click(appeal, R.id.signinappeal_makesure);
        assertEquals("请填写申诉内容", App.toast());
        App.type(appeal, R.id.signinappeal_content, "忘记签退，实际 18:00 离开");
        App.click(appeal, R.id.signinappeal_makesure);
        Backend.idleUntil(() -> "申诉成功".equals(App.toast()));
        // Once the appeal's result goes back to the home screen, the appeal label on the records
        // page changes to 申诉中.
        shadowOf(home).receiveResult(open, shadowOf(appeal).getResultCode(), shadowOf(appeal).getResultIntent());
        Backend.idleUntil(() -> "申诉中".equals(text(home, R.id.signinrecods_appeal)));

        // an administrator views another employee, whose record cannot be appealed here
        page(home.findViewById(R.id.signinrecods_starttime)).findViewById(R.id.userinfo_name).performClick();
        // Tapping the user name opens the same bottom list dialog; the wait needs both the dialog
        // and its list to exist.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.range_list) != null);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.range_list);
        // The user list fills in from the backend, so rows are awaited before they are searched by
        // name.
        Backend.idleUntil(() -> App.rows(list).size() > 1);
        // Scans the rows for the wanted employee's real name. The loop has no bound, so a name
        // missing from the list ends in an exception from get.
        int wang = 0;
        while (!"王萌萌".equals(((com.miletor.meteringdevice.modle.UserInAppModel) App.rows(list).get(wang)).getTruename())) {
            wang++;
        }
        pickFromDialog(wang);
        Backend.idleUntil(() -> "王萌萌".equals(((TextView) page(home.findViewById(R.id.signinrecods_starttime)).findViewById(R.id.userinfo_name)).getText().toString()));
        // For another employee the appeal row is no longer shown, so records of others take no
        // appeal from this screen.
        Backend.idleUntil(() -> home.findViewById(R.id.signinrecods_appeallayout).getVisibility() != View.VISIBLE);

        // a month without clock-ins: the calendar turns to it
        page(calendar).findViewById(R.id.userinfo_name_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so this picks June 2025, a month with no seeded
        // clock-ins.
        picker.getDatePicker().updateDate(2025, 5, 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The calendar's selected year and month follow the picked date, and the calendar reports
        // the same 0-based month, 5.
        Backend.idleUntil(() -> calendar.getmSelYear() == 2025 && calendar.getmSelMonth() == 5);

        // the pages left before the day's records and the user list came
        ActivityController<SignInHomeActivity> left = Robolectric.buildActivity(SignInHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignInHomeActivity.class).putExtra("title", "打卡")).setup();
        // A second home screen is set up, and the user names on both of its pages are tapped. It
        // is then torn down before either answer can come back.
        page(left.get().findViewById(R.id.signinworkhour_list)).findViewById(R.id.userinfo_name).performClick();
        page(left.get().findViewById(R.id.signinrecods_starttime)).findViewById(R.id.userinfo_name).performClick();
        left.pause().stop().destroy();
        // The settle lets the late answers arrive with no live screen; the test passes as long as
        // nothing throws.
        App.settle(1000);
    }

    @Test
    public void clockAreasAreListedDeletedAndAddedFromAPlaceSearch() {
        SignInHomeActivity home = home("打卡");
        // For this account the title bar's action button is visible and leads to the clock-area
        // list.
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_control_todo).getVisibility());
        App.click(home, R.id.view_control_todo);
        SignInAddressListActivity areas = App.follow();
        ListView list = (ListView) areas.findViewById(R.id.signinaddresslist_list);
        Backend.idleUntil(() -> App.rows(list).size() == 2);
        // Calls the long-press handler directly with position 1, the second of the two areas, and
        // a null row view. The positive button of the confirm dialog then deletes that area, which
        // leaves one row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> App.rows(list).size() == 1);

        App.click(areas, R.id.view_control_todo);
        Intent addIntent = App.nextStarted();
        SignInAddAddressActivity add = App.start(addIntent);
        // With no address chosen, confirming only shows a toast.
        App.click(add, R.id.signaddaddress_makesure);
        assertEquals("请选择地址", App.toast());
        App.click(add, R.id.signaddaddress_address);
        Intent pickIntent = App.nextStarted();
        SignInMapPoiActivity map = App.start(pickIntent);
        EditText keywords = (EditText) map.findViewById(R.id.signinmappoi_keywords);
        // The map screen's search for 北站 returns a single place.
        keywords.setText("北站");
        App.click(map, R.id.signinmappoi_search);
        ListView places = ((PullToRefreshListView) map.findViewById(R.id.signinmappoi_list)).getRefreshableView();
        Backend.idleUntil(() -> App.rows(places).size() == 1);
        // Position 1 is that place, past the pull-to-refresh header row.
        App.clickRow(places, 1);
        App.settle(300);
        // The map's result fills in the form's address name.
        shadowOf(add).receiveResult(pickIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("西安北站", text(add, R.id.signaddaddress_addressname));
        App.click(add, R.id.signaddaddress_makesure);
        assertEquals("请选择范围", App.toast());
        App.click(add, R.id.signaddaddress_range);
        // Row 3 of the range dialog is the 500-metre choice, as the assertion below checks.
        pickFromDialog(3);
        assertEquals("500米", text(add, R.id.signaddaddress_rangename));
        // Both time fields open the same hour-picker dialog: 8 is set for the start and 17 for the
        // end. Each dialog is confirmed and settled before the next opens, so getLatestAlertDialog
        // returns the right one.
        for (int id : new int[]{R.id.signaddaddress_starttime, R.id.signaddaddress_endtime}) {
            App.click(add, id);
            AlertDialog time = ShadowAlertDialog.getLatestAlertDialog();
            ((TimePicker) time.findViewById(R.id.selecthour_timepicker)).setCurrentHour(id == R.id.signaddaddress_starttime ? 8 : 17);
            time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            App.settle(100);
        }
        App.click(add, R.id.signaddaddress_makesure);
        // With every field set, confirming finishes the form at once.
        assertTrue(add.isFinishing());
        // The form's result makes the area list show the new area as its second row.
        shadowOf(areas).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Backend.idleUntil(() -> App.rows(list).size() == 2);
        SignInAddressModel added = (SignInAddressModel) App.rows(list).get(1);
        assertEquals("西安北站", added.getClockArea());
        assertEquals(500, (int) added.getClockRange());
    }

    @Test
    public void workHoursAreAddedEditedAndDeleted() {
        // The 日报 title opens the home screen on the work-hour list.
        SignInHomeActivity home = home("日报");
        ListView entries = (ListView) home.findViewById(R.id.signinworkhour_list);
        App.click(home, R.id.signinworkhour_addnew);
        Intent addIntent = App.nextStarted();
        SignInAddWorkTimeActivity add = App.start(addIntent);
        // The task row refuses to open until a project is picked.
        App.click(add, R.id.signinaddworktime_targetlayout);
        assertEquals("请先选择项目", App.toast());
        WorktimeProjectActivity projects = projectPicker(add);
        find(projects, "北站", "p1");
        // a second search, then the box cleared: the whole list comes back
        find(projects, "莲湖", "p2");
        // The clear button brings all 20 rows back at once, as the assertion follows it with no
        // wait.
        App.click(projects, R.id.worktimeproject_search_claer);
        assertEquals(20, App.rows(projectRows(projects)).size());
        find(projects, "北站", "p1");
        pick(add, projects);
        assertEquals("西安北站计量改造", text(add, R.id.signinaddworktime_project));
        App.click(add, R.id.signinaddworktime_targetlayout);
        // The task dialog for the first project lists three tasks; row 0 takes the first one.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.range_list) != null
                && App.rows((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.range_list)).size() == 3);
        pickFromDialog(0);
        // Hours are checked first: with none typed, only a toast shows.
        App.click(add, R.id.signinaddworktime_makesure);
        assertEquals("请输入工时", App.toast());
        // one decimal at most, wherever it is typed; a bare point is no number of hours
        EditText hours = (EditText) add.findViewById(R.id.signinaddworktime_worktime);
        // Inserting 1 in front of 2.5 gives 12.5, and appending 3 is refused as a second decimal.
        // After 2., appending 55 keeps a single digit, which gives 2.5.
        hours.setText("2.5");
        hours.getText().insert(0, "1");
        hours.getText().append("3");
        assertEquals("12.5", hours.getText().toString());
        hours.setText("2.");
        hours.getText().append("55");
        assertEquals("2.5", hours.getText().toString());
        // A lone point is treated like an empty field and gets the same toast.
        hours.setText(".");
        App.click(add, R.id.signinaddworktime_makesure);
        assertEquals("请输入工时", App.toast());
        // 30 passes the number check but is refused for being over 24.
        App.type(add, R.id.signinaddworktime_worktime, "30");
        App.click(add, R.id.signinaddworktime_makesure);
        assertEquals("输入的工时不能大于24小时", App.toast());
        App.type(add, R.id.signinaddworktime_worktime, "6");
        App.type(add, R.id.signinaddworktime_work_content, "二号楼检定");
        App.click(add, R.id.signinaddworktime_makesure);
        Backend.idleUntil(() -> "添加成功".equals(App.toast()));
        // The add form's result is passed back with no data intent, and the list then shows the
        // single new entry.
        shadowOf(home).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        Backend.idleUntil(() -> App.rows(entries).size() == 1);

        // The first row is built through the adapter, so that its own edit button can be clicked.
        entries.getAdapter().getView(0, null, entries).findViewById(R.id.worktime_edit).performClick();
        App.settle(300);
        Intent editIntent = App.nextStarted();
        SignInAddWorkTimeActivity edit = App.start(editIntent);
        // The edit form opens filled with the saved 6 hours.
        assertEquals("6", text(edit, R.id.signinaddworktime_worktime));
        App.type(edit, R.id.signinaddworktime_worktime, "8");
        App.click(edit, R.id.signinaddworktime_makesure);
        Backend.idleUntil(() -> "编辑成功".equals(App.toast()));
        shadowOf(home).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        // The list shows the edited value once the backend has it.
        Backend.idleUntil(() -> ((WorkHourModel) App.rows(entries).get(0)).getCurrentWorktime() == 8);

        entries.getAdapter().getView(0, null, entries).findViewById(R.id.worktime_delete).performClick();
        App.settle(300);
        // The positive button of the delete confirmation sends the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> "删除成功".equals(App.toast()));
        // After the delete toast the list is already empty, with no further wait.
        assertEquals(0, App.rows(entries).size());

        // a task picked for one project does not go with the project picked after it
        App.click(home, R.id.signinworkhour_addnew);
        Intent againIntent = App.nextStarted();
        SignInAddWorkTimeActivity again = App.start(againIntent);
        WorktimeProjectActivity first = projectPicker(again);
        find(first, "北站", "p1");
        pick(again, first);
        App.click(again, R.id.signinaddworktime_targetlayout);
        // A dialog already exists from the earlier picks, so only its list and the three task rows
        // are awaited.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.range_list) != null
                && App.rows((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.range_list)).size() == 3);
        pickFromDialog(1);
        // A second picker is opened from the same form, once a task is already chosen.
        WorktimeProjectActivity second = projectPicker(again);
        find(second, "莲湖", "p2");
        pick(again, second);
        App.type(again, R.id.signinaddworktime_worktime, "2");
        App.click(again, R.id.signinaddworktime_makesure);
        Backend.idleUntil(() -> "添加成功".equals(App.toast()));
        shadowOf(home).receiveResult(againIntent, shadowOf(again).getResultCode(), null);
        Backend.idleUntil(() -> App.rows(entries).size() == 1);
        // The saved entry carries the second project, and its task is empty, so the earlier task
        // was dropped when the project changed.
        assertEquals("p2", ((WorkHourModel) App.rows(entries).get(0)).getBelongproject());
        assertTrue(TextUtils.isEmpty(((WorkHourModel) App.rows(entries).get(0)).getBelongtask()));
    }

    @Test
    public void aDayWithOnlyASignOutIsAppealed() {
        // The backend restarts seeded with one clock record for the second test account, with a
        // clock time and no other clock-in.
        Backend.startWith(1, "clocks", "{'clockId':'g#','userid':'0150f078d971d5626b2c','enterpriseBelong':'0150eb3d4b51a90a5118','clockWay':1,"
                + "'clockDate':'@0 00:00:#','clockAddress':'西安计量检测大厦','isFieldPersonnel':0,'longitude':108.93,'dimension':34.27}");
        App.login("13800000002", "abc123");
        SignInHomeActivity home = App.start(new Intent(RuntimeEnvironment.getApplication(), SignInHomeActivity.class).putExtra("title", "打卡"));
        App.click(home, R.id.signinhome_tab_records);
        // The record shows as a sign-out at 00:00:01, so today has a sign-out but no sign-in.
        Backend.idleUntil(() -> text(home, R.id.signinrecods_endtime).contains("00:00:01"));
        App.click(home, R.id.signinrecods_appeallayout);
        Intent open = App.nextStarted();
        SignInAppealActivity appeal = App.start(open);
        // The appeal screen dates itself with today in the 年月日 pattern and marks the missing
        // sign-in.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), text(appeal, R.id.userinfo_name_time));
        assertEquals("签到时间：未签到", text(appeal, R.id.signinappeal_signintime));
        // the same screen after a logout asks for a login instead of sending
        logOut();
        // The same appeal intent is started again after the logout; sending from it gives a 未登录
        // toast.
        SignInAppealActivity loggedOut = App.start(open);
        App.type(loggedOut, R.id.signinappeal_content, "早上忘记签到");
        App.click(loggedOut, R.id.signinappeal_makesure);
        assertEquals("未登录", App.toast());
    }
}
