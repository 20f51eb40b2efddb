/*
 * Drives a project's screens against the test backend. It covers trends with comments and paging,
 * task lists with accept and refuse, and files with search, download, opening and deletion. It
 * also covers member lists and adding a member, and the dynamics feed of all projects with its
 * date filter. The INSPECTOR and p1 fixtures are shared with ContactsTest and the recreation
 * checks, and Backend.startWith seeds extra records from a template to push lists past one page of
 * 20. Another test re-creates screens as after a rotation through recreated and counts the visible
 * fragments with shown.
 */
package com.miletor.meteringdevice.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miletor.meteringdevice.App;
import com.miletor.meteringdevice.Backend;
import com.miletor.meteringdevice.BackendTest;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.AddProjectMemberActivity;
import com.miletor.meteringdevice.activity.AddTrendsActivity;
import com.miletor.meteringdevice.activity.AddressBookActivity;
import com.miletor.meteringdevice.activity.ApprovalAdministrationDetailsActivity;
import com.miletor.meteringdevice.activity.ApprovalTaskDetailsActivity;
import com.miletor.meteringdevice.activity.CommunicateActivity;
import com.miletor.meteringdevice.activity.DemandDetailsActivity;
import com.miletor.meteringdevice.activity.DynamicActivity;
import com.miletor.meteringdevice.activity.DynamicDateilsActivity;
import com.miletor.meteringdevice.activity.FileActivity;
import com.miletor.meteringdevice.activity.MembersDateilsActivity;
import com.miletor.meteringdevice.activity.ProjectDetailsActivity;
import com.miletor.meteringdevice.activity.ProjectDetailsFromMemberActivity;
import com.miletor.meteringdevice.activity.ProjectFileActivity;
import com.miletor.meteringdevice.activity.SpringboardActivity;
import com.miletor.meteringdevice.activity.TaskDetailsActivity;
import com.miletor.meteringdevice.adapter.DynamicAdapter;
import com.miletor.meteringdevice.activity.setting.TransitActivity;
import com.miletor.meteringdevice.modle.File;
import com.miletor.meteringdevice.modle.People;
import com.miletor.meteringdevice.modle.Project;
import com.miletor.meteringdevice.modle.TaskDetails;
import com.miletor.meteringdevice.util.DownFile;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A project's trends, tasks, files and members, and the dynamics of all projects. */
public class ProjectWorkTest extends BackendTest {

    /** An inspector of 张国's enterprise (truename 检测员#). */
    static final String INSPECTOR = "{'userid':'g#','username':'g#','truename':'检测员#','mobile':'139000000#','email':'','password':'abc123','userpic':'',"
            + "'zhicheng':'','positionName':'检测员','userrole':'员工','phone':'','qq':'','enterpriseBelong':'0150eb3d4b51a90a5118','isAdministrator':0,'creatdate':'2025-05-01 09:00:00'}";

    /**
     * Sets only the id, title, a progress of 13 and a manager id. The trends test copies it as p3
     * by changing the id.
     */
    static Project p1() {
        Project project = new Project();
        project.setProjectid("p1");
        project.setProjecttitle("西安北站计量改造");
        project.setShowPercent("13");
        project.setProjectManagerUserid("0150f078d971d5626b1b");
        return project;
    }

    /** The details of project p1, as the project list opens them. */
    private static ProjectDetailsActivity p1Details() {
        // Passes both the id and the project, as the project list does.
        return App.start(new Intent(RuntimeEnvironment.getApplication(), ProjectDetailsActivity.class)
                .putExtra("id", "p1").putExtra("project", p1()));
    }

    /**
     * Unwraps the inner ListView of a pull-to-refresh list so App.rows and clickRow can use it.
     */
    private static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    @Test
    public void trendsAreReadCommentedAndPublished() {
        // Seeds 21 trends for p3, one past the 20 a page holds; p1 keeps its own two.
        Backend.startWith(21, "says", "{'sayid':'g#','belong':'p3','createpeople':'0150f078d971d5626b2c','remark':'第#次巡检','createdate':'2026-11-30 08:00:#'}");
        App.login("13800000001", "abc123");
        ProjectDetailsActivity details = p1Details();
        ExpandableListView trends = ((PullToRefreshExpandableListView) details.findViewById(R.id.trends_listview)).getRefreshableView();
        Backend.idleUntil(() -> trends.getExpandableListAdapter() != null && trends.getExpandableListAdapter().getGroupCount() == 2);
        // the older post has one reply
        View group = trends.getExpandableListAdapter().getGroupView(1, false, null, trends);
        assertEquals("1", ((TextView) group.findViewById(R.id.dynamic_group_commentNumber)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.dynamic_comment_layout).getVisibility());
        // Tapping a group's comment label reveals the comment bar, which is gone before the tap.
        group.findViewById(R.id.dynamic_group_view).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.dynamic_comment_layout).getVisibility());
        App.click(details, R.id.dynamic_btn);
        // An empty comment is refused before any request.
        assertEquals("内容不能为空", App.toast());
        App.type(details, R.id.dynamic_ed, "好的，明天继续");
        App.click(details, R.id.dynamic_btn);
        Backend.idleUntil(() -> "评论成功".equals(App.toast()));
        // After the reload, the older post's reply count goes from 1 to 2.
        Backend.idleUntil(() -> "2".equals(((TextView) trends.getExpandableListAdapter().getGroupView(1, false, null, trends)
                .findViewById(R.id.dynamic_group_commentNumber)).getText().toString()));

        App.click(details, R.id.addtrends_tv);
        Intent add = App.nextStarted();
        AddTrendsActivity publish = App.start(add);
        App.type(publish, R.id.addtrends_ed, "三号楼开工");
        App.click(publish, R.id.addtrends_release);
        Backend.idleUntil(() -> "发布成功".equals(App.toast()));
        // The post screen's own result code is handed to the details screen, which then reloads to
        // 3 trends.
        shadowOf(details).receiveResult(add, shadowOf(publish).getResultCode(), null);
        Backend.idleUntil(() -> trends.getExpandableListAdapter().getGroupCount() == 3);

        // a project with more trends than a page shows them a page at a time
        Project p3 = p1();
        p3.setProjectid("p3");
        ProjectDetailsActivity many = App.start(new Intent(RuntimeEnvironment.getApplication(), ProjectDetailsActivity.class)
                .putExtra("id", "p3").putExtra("project", p3));
        PullToRefreshExpandableListView pages = (PullToRefreshExpandableListView) many.findViewById(R.id.trends_listview);
        Backend.idleUntil(() -> pages.getRefreshableView().getExpandableListAdapter() != null
                && pages.getRefreshableView().getExpandableListAdapter().getGroupCount() == 20);
        App.pullUp(pages);
        // Pulling up loads p3's 21st trend as a second page.
        Backend.idleUntil(() -> pages.getRefreshableView().getExpandableListAdapter().getGroupCount() == 21);
    }

    @Test
    public void tasksAreListedOpenedAcceptedAndRefused() {
        App.login("13800000001", "abc123");
        SpringboardActivity mine = App.start(new Intent(RuntimeEnvironment.getApplication(), SpringboardActivity.class).putExtra("title", "任务"));
        ListView tasks = list(mine, R.id.pulltolistview);
        Backend.idleUntil(() -> App.rows(tasks).size() == 3);
        // a task in progress has no accept/refuse bar
        int busy = 0;
        // Walks the rows until the named task. If the name is absent, get runs past the end and
        // throws, failing the test.
        while (!"设备清点".equals(((TaskDetails) App.rows(tasks).get(busy)).gettName())) {
            busy++;
        }
        // The +1 turns the data index into this list's adapter position.
        App.clickRow(tasks, busy + 1);
        TaskDetailsActivity inProgress = App.follow();
        Backend.idleUntil(() -> ((TextView) inProgress.findViewById(R.id.taskStateTextView)).getText().length() > 0);
        // The wait on the state text ensures the task has loaded before checking that a task in
        // progress hides the accept/refuse bar.
        assertEquals(View.GONE, inProgress.findViewById(R.id.taskdetails_task).getVisibility());
        int index = 0;
        while (!"检定方案编制".equals(((TaskDetails) App.rows(tasks).get(index)).gettName())) {
            index++;
        }
        App.clickRow(tasks, index + 1);
        TaskDetailsActivity task = App.follow();
        Backend.idleUntil(() -> "待处理".equals(((TextView) task.findViewById(R.id.taskStateTextView)).getText().toString()));
        // A task in the 待处理 state shows the bar.
        assertEquals(View.VISIBLE, task.findViewById(R.id.taskdetails_task).getVisibility());
        GridView people = (GridView) task.findViewById(R.id.mGridView);
        Backend.idleUntil(() -> people.getAdapter() != null && people.getAdapter().getCount() == 1);
        // The grid holds one member. Clicking position 0 with no view opens that member's details
        // with their user id.
        people.performItemClick(null, 0, 0);
        assertEquals("0150f078d971d5626b1b", App.<MembersDateilsActivity>follow().getIntent().getStringExtra("userId"));
        App.click(task, R.id.agreeTaskTextView);
        Backend.idleUntil(() -> "任务已接受".equals(App.toast()));
        // Accepting closes the task screen.
        assertTrue(task.isFinishing());
        logOut();

        App.login("13800000002", "abc123");
        ProjectDetailsActivity details = p1Details();
        App.click(details, R.id.projectdetails_rb_task);
        ListView projectTasks = list(details, R.id.pulltolistview);
        // The second user sees p1's five tasks on the project's task tab and refuses one of them.
        Backend.idleUntil(() -> App.rows(projectTasks).size() == 5);
        int t1 = 0;
        while (!"电能表现场检定".equals(((TaskDetails) App.rows(projectTasks).get(t1)).gettName())) {
            t1++;
        }
        App.clickRow(projectTasks, t1 + 1);
        TaskDetailsActivity first = App.follow();
        Backend.idleUntil(() -> first.findViewById(R.id.taskdetails_task).getVisibility() == View.VISIBLE);
        App.click(first, R.id.refuseTaskTextView);
        Backend.idleUntil(() -> "任务已拒绝".equals(App.toast()));
    }

    @Test
    public void filesAreListedSearchedDownloadedOpenedAndDeleted() throws Exception {
        // One extra file for p1, whose template name 说明# becomes 说明01, with no extension. This
        // brings the list to 4.
        Backend.startWith(1, "files", "{'fileid':'g#','father':'p1','filename':'说明#','filetruename':'g#','filesize':'1',"
                + "'filesourcetype':'项目文件','createdate':'2026-11-01 09:00:#','createpeople':'0150f078d971d5626b1b','content':'#'}");
        App.login("13800000001", "abc123");
        // a files screen closed lets go of the download news
        ActivityController<SpringboardActivity> closed = Robolectric.buildActivity(SpringboardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpringboardActivity.class).putExtra("title", "文件")).setup();
        Object closedFiles = closed.get().getSupportFragmentManager().findFragmentById(R.id.spingboard_content);
        closed.destroy();
        // The files fragment of a screen built and then destroyed must no longer be registered on
        // the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(closedFiles));
        SpringboardActivity board = App.start(new Intent(RuntimeEnvironment.getApplication(), SpringboardActivity.class).putExtra("title", "文件"));
        ListView files = list(board, R.id.pulltolistview);
        Backend.idleUntil(() -> App.rows(files).size() == 4);
        // a name without an extension has a row too
        int plain = 0;
        while (!"说明01".equals(((File) App.rows(files).get(plain)).getFilename())) {
            plain++;
        }
        assertEquals("说明01", ((TextView) files.getAdapter().getView(plain + 1, null, files).findViewById(R.id.downfile_name)).getText().toString());
        EditText search = (EditText) board.findViewById(R.id.file_search);
        // Searching with an empty box is refused with a toast and no request.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入要搜索的文件名称", App.toast());
        search.setText("方案");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.idleUntil(() -> App.rows(files).size() == 1);
        File plan = (File) App.rows(files).get(0);
        assertEquals("检定方案.docx", plan.getFilename());

        // not downloaded yet: opening it says so
        App.clickRow(files, 1);
        assertEquals("文件没有找到,请您先下载文件", App.toast());
        files.getAdapter().getView(1, null, files).findViewById(R.id.downfile_down).performClick();
        // The download button only records a service start under Robolectric. The test therefore
        // builds DownFile from the recorded intent and runs startCommand with flags 0 and start id
        // 1.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DownFile.class, download).create().startCommand(0, 1);
        Backend.idleUntil(() -> "下载成功".equals(App.toast()));
        // The download is expected at this path under external storage, with the file's content as
        // UTF-8 text.
        java.io.File local = new java.io.File(Environment.getExternalStorageDirectory(), "1380000000151jiliang/f1_jdfa.docx");
        assertEquals("西安北站计量改造检定方案", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
        // Once the file exists, tapping the row opens it with an ACTION_VIEW intent on the local
        // path.
        App.clickRow(files, 1);
        Intent open = App.nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(local.getPath(), open.getData().getPath());

        // the Me tab's downloaded files: open, then delete with the swipe menu
        TransitActivity downloads = App.start(new Intent(RuntimeEnvironment.getApplication(), TransitActivity.class).putExtra("intent", "download"));
        // A plain ListView, so rows are taken at position 0 with no offset. It lists the one
        // downloaded file.
        ListView mine = (ListView) downloads.findViewById(R.id.listView);
        assertEquals(1, App.rows(mine).size());
        App.clickRow(mine, 0);
        assertEquals(local.getPath(), App.nextStarted().getData().getPath());
        // The swipe menu's delete removes the file from disk and its row from the list.
        mine.getAdapter().getView(0, null, mine).findViewById(R.id.ll_menu).performClick();
        assertFalse(local.exists());
        assertEquals(0, App.rows(mine).size());

        // the files of one project, picked from the project list
        App.click(board, R.id.title_back_control);
        // Back from the files screen opens the project picker, and p2's files page then shows one
        // file.
        FileActivity pick = App.follow();
        ListView projects = list(pick, R.id.dynamicactivity_pulltolistview);
        Backend.idleUntil(() -> App.rows(projects).size() == 20);
        int p2 = App.rows(projects).indexOf("p2");
        App.clickRow(projects, p2 + 1);
        ProjectFileActivity projectFiles = App.follow();
        ListView p2files = list(projectFiles, R.id.pulltolistview);
        Backend.idleUntil(() -> App.rows(p2files).size() == 1);
    }

    @Test
    public void membersAreListedAndTheManagerAddsOne() {
        // Twenty inspectors seeded into the enterprise fill the add-member list's first page.
        Backend.startWith(20, "users", INSPECTOR);
        App.login("13800000001", "abc123");
        ProjectDetailsActivity details = p1Details();
        App.click(details, R.id.projectdetails_rb_mail);
        ListView members = list(details, R.id.mail_lv);
        // p1 starts with three members.
        Backend.idleUntil(() -> App.rows(members).size() == 3);

        SpringboardActivity board = App.start(new Intent(RuntimeEnvironment.getApplication(), SpringboardActivity.class).putExtra("title", "成员"));
        ListView newMembers = list(board, R.id.pulltolistview);
        Backend.idleUntil(() -> App.rows(newMembers).size() == 20);
        App.pullUp((PullToRefreshListView) board.findViewById(R.id.pulltolistview));
        // Pulling up the new-members list adds a second page, giving 23 projects.
        Backend.idleUntil(() -> App.rows(newMembers).size() == 23);
        int index = 0;
        while (!"p1".equals(((Project) App.rows(newMembers).get(index)).getProjectid())) {
            index++;
        }
        App.clickRow(newMembers, index + 1);
        ProjectDetailsFromMemberActivity project = App.follow();
        // Opened from the new-members list, the project starts on its members tab with the add
        // button shown.
        assertEquals(View.VISIBLE, project.findViewById(R.id.mailfragment_add).getVisibility());
        assertEquals(R.id.projectdetails_rb_mail, ((RadioGroup) project.findViewById(R.id.projectdetails_radiogroup)).getCheckedRadioButtonId());
        App.click(project, R.id.mailfragment_add);
        App.click(project, R.id.mailfragment_mail_add);
        AddProjectMemberActivity add = App.follow();
        ListView colleagues = list(add, R.id.mainmail_pulltolistview);
        Backend.idleUntil(() -> App.rows(colleagues).size() == 20);
        App.pullUp((PullToRefreshListView) add.findViewById(R.id.mainmail_pulltolistview));
        // A second page brings 4 more colleagues, 24 in all. 孙七 is found among them, and the
        // confirmation dialog adds them to the project.
        Backend.idleUntil(() -> App.rows(colleagues).size() == 24);
        int sun = 0;
        while (!"孙七".equals(((People) App.rows(colleagues).get(sun)).getTruename())) {
            sun++;
        }
        App.clickRow(colleagues, sun + 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> "加入项目成功".equals(App.toast()));
        // the friends tab starts at its own first page
        App.click(add, R.id.demanddetails_rb_Friends);
        Backend.idleUntil(() -> App.rows(colleagues).size() == 1);
        // a fresh members tab shows the new member
        ProjectDetailsActivity again = p1Details();
        App.click(again, R.id.projectdetails_rb_mail);
        // With the added colleague, p1 now has four members.
        Backend.idleUntil(() -> App.rows(list(again, R.id.mail_lv)).size() == 4);
        // the project opened from a new member turns to its trends at the first tap
        App.click(project, R.id.projectdetails_rb_trends);
        assertTrue(project.findViewById(R.id.trends_listview).isShown());
    }

    /** Re-creates the screen as the system does after a rotation; returns its fragments' container. */
    private static ViewGroup recreated(ActivityController<? extends Activity> screen, int container) {
        // Lets pending work settle before recreating, then idles the main looper so the new
        // screen's posted work runs before the container is read.
        App.settle(800);
        Activity again = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewGroup) again.findViewById(container);
    }

    /** How many of the container's fragments show. */
    private static int shown(ViewGroup container) {
        int shown = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            // Only children set to VISIBLE are counted; GONE and INVISIBLE ones are not.
            shown += container.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void reCreatedScreensKeepOneFragmentForEachTab() {
        App.login("13800000001", "abc123");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A single-fragment screen must hold exactly one child in its container after recreation,
        // not a second copy on top of the restored one.
        ViewGroup tasks = recreated(Robolectric.buildActivity(SpringboardActivity.class,
                new Intent(app, SpringboardActivity.class).putExtra("title", "任务")).setup(), R.id.spingboard_content);
        assertEquals(1, tasks.getChildCount());
        ViewGroup demand = recreated(Robolectric.buildActivity(SpringboardActivity.class,
                new Intent(app, SpringboardActivity.class).putExtra("title", "发布需求").putExtra("loginstate", 1)).setup(), R.id.spingboard_content);
        assertEquals(1, demand.getChildCount());
        // loginstate 1 still hides the phone field after recreation.
        assertEquals(View.GONE, demand.findViewById(R.id.add_demand_phone).getVisibility());
        ViewGroup book = recreated(Robolectric.buildActivity(AddressBookActivity.class,
                new Intent(app, AddressBookActivity.class).putExtra("fromtag", "communicate")).setup(), R.id.addressbook_content);
        assertEquals(1, book.getChildCount());
        ViewGroup chats = recreated(Robolectric.buildActivity(CommunicateActivity.class).setup(), R.id.communicate_content);
        assertEquals(1, chats.getChildCount());
        // what was typed stays
        ActivityController<TransitActivity> feedback = Robolectric.buildActivity(TransitActivity.class,
                new Intent(app, TransitActivity.class).putExtra("intent", "feedback")).setup();
        App.type(feedback.get(), R.id.feedback_ed, "打卡页面很好用");
        // The feedback text survives the recreation.
        assertEquals("打卡页面很好用", ((TextView) recreated(feedback, R.id.transit_content).findViewById(R.id.feedback_ed)).getText().toString());

        // screens with tabs: each tab once, and only the chosen one shows
        ActivityController<ProjectDetailsActivity> project = Robolectric.buildActivity(ProjectDetailsActivity.class,
                new Intent(app, ProjectDetailsActivity.class).putExtra("id", "p1").putExtra("project", p1())).setup();
        App.click(project.get(), R.id.projectdetails_rb_task);
        ViewGroup projectTabs = recreated(project, R.id.projectdetails_content);
        // After a second tab is tapped, the container holds both tabs' fragments, and only the
        // chosen one is visible.
        assertEquals(2, projectTabs.getChildCount());
        assertEquals(1, shown(projectTabs));
        ActivityController<ProjectDetailsFromMemberActivity> fromMember = Robolectric.buildActivity(ProjectDetailsFromMemberActivity.class,
                new Intent(app, ProjectDetailsFromMemberActivity.class).putExtra("typeFrom", 1).putExtra("id", "p1").putExtra("project", p1())).setup();
        App.click(fromMember.get(), R.id.projectdetails_rb_trends);
        ViewGroup memberTabs = recreated(fromMember, R.id.projectdetails_content);
        assertEquals(2, memberTabs.getChildCount());
        assertEquals(1, shown(memberTabs));
        ActivityController<DemandDetailsActivity> demandDetails = Robolectric.buildActivity(DemandDetailsActivity.class,
                new Intent(app, DemandDetailsActivity.class).putExtra("demands", DemandsTest.demand("d2", "出租车计价器检定", "1"))).setup();
        App.click(demandDetails.get(), R.id.demanddetails_rb_Track);
        ViewGroup demandTabs = recreated(demandDetails, R.id.demanddetails_content);
        assertEquals(2, demandTabs.getChildCount());
        assertEquals(1, shown(demandTabs));
        // A task fixture in state 4 with its project ids set opens both approval screens with the
        // same extras.
        TaskDetails task = new TaskDetails();
        task.setTaskid("t5");
        task.setProjectid("p1");
        task.setBelongProject("p1");
        task.settState("4");
        // Each approval screen runs the same tab-and-recreate check.
        for (Class<? extends Activity> approval : java.util.Arrays.asList(ApprovalTaskDetailsActivity.class, ApprovalAdministrationDetailsActivity.class)) {
            ActivityController<? extends Activity> details = Robolectric.buildActivity(approval,
                    new Intent(app, approval).putExtra("task", task).putExtra("tabType", "shenpi")).setup();
            App.click(details.get(), R.id.instructions_rb_details);
            ViewGroup approvalTabs = recreated(details, R.id.instructionsdetails_content);
            assertEquals(2, approvalTabs.getChildCount());
            assertEquals(1, shown(approvalTabs));
        }
    }

    /** Filters the dynamics feed by a day of December 2026. */
    private static void filter(Activity feed, int day) {
        App.click(feed, R.id.dynamic_filter_time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 11 is December.
        picker.getDatePicker().updateDate(2026, 11, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void dynamicsFeedFiltersByDateAndTakesComments() {
        App.login("13800000001", "abc123");
        SpringboardActivity board = App.start(new Intent(RuntimeEnvironment.getApplication(), SpringboardActivity.class).putExtra("title", "动态"));
        ExpandableListView feed = ((PullToRefreshExpandableListView) board.findViewById(R.id.dynamic_listview)).getRefreshableView();
        Backend.idleUntil(() -> feed.getExpandableListAdapter() != null && feed.getExpandableListAdapter().getGroupCount() >= 3);
        // At least three posts load; the unfiltered count is kept to check that clearing the
        // filter restores it.
        int all = feed.getExpandableListAdapter().getGroupCount();
        filter(board, 5);
        // December 5 has exactly one post.
        Backend.idleUntil(() -> feed.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("今天完成了一号楼的电能表检定", ((DynamicAdapter) feed.getExpandableListAdapter()).getData().get(0).getRemark());
        App.click(board, R.id.dynamic_filter_clear);
        // Clearing brings back the full count with no wait on the backend.
        assertEquals(all, feed.getExpandableListAdapter().getGroupCount());
        // a day without posts, then the whole feed again
        filter(board, 1);
        // December 1 has no posts, so the feed is empty until the filter is cleared.
        Backend.idleUntil(() -> feed.getExpandableListAdapter().getGroupCount() == 0);
        App.click(board, R.id.dynamic_filter_clear);
        assertEquals(all, feed.getExpandableListAdapter().getGroupCount());
        // The comment bar shows only after a post's comment label is tapped.
        assertEquals(View.GONE, board.findViewById(R.id.dynamic_comment_layout).getVisibility());

        feed.getExpandableListAdapter().getGroupView(0, false, null, feed).findViewById(R.id.dynamic_group_comment).performClick();
        App.type(board, R.id.dynamic_ed, "收到");
        App.click(board, R.id.dynamic_btn);
        Backend.idleUntil(() -> "评论成功".equals(App.toast()));
        // The new reply becomes the first reply of the first post.
        assertEquals("收到", ((DynamicAdapter) feed.getExpandableListAdapter()).getData().get(0).getReplys().get(0).getRemark());

        App.click(board, R.id.title_back_control);
        DynamicActivity byProject = App.follow();
        ListView projects = list(byProject, R.id.dynamicactivity_pulltolistview);
        // Back from the feed opens the by-project list: two projects, narrowed to one by the
        // search.
        Backend.idleUntil(() -> App.rows(projects).size() == 2);
        EditText search = (EditText) byProject.findViewById(R.id.dynamicactivity_search);
        search.setText("莲湖");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.idleUntil(() -> App.rows(projects).size() == 1);
        // Adapter position 1 is the only data row. Its details show the one post at once, with no
        // wait.
        App.clickRow(projects, 1);
        DynamicDateilsActivity one = App.follow();
        ExpandableListView posts = ((PullToRefreshExpandableListView) one.findViewById(R.id.dynamic_listview)).getRefreshableView();
        assertEquals(1, posts.getExpandableListAdapter().getGroupCount());
        assertEquals(View.GONE, one.findViewById(R.id.dynamic_comment_layout).getVisibility());
        // Commenting on the project's own post takes the same path as in the feed.
        posts.getExpandableListAdapter().getGroupView(0, false, null, posts).findViewById(R.id.dynamic_group_comment).performClick();
        App.type(one, R.id.dynamic_ed, "已看到");
        App.click(one, R.id.dynamic_btn);
        Backend.idleUntil(() -> "评论成功".equals(App.toast()));
    }
}
