/*
 * Drives the approval screens end to end against a backend seeded with extra rows: paging of the
 * request lists, their tabs and filter, a request's approval chain, approving and rejecting on the
 * examine screen, and a project's approvals tab. The helpers find the inner list views, locate
 * rows by task name, open a project on its approvals tab, and hand the examine screen's answer
 * back to its caller. The first test logs out midway and logs in as the next approver, so its
 * second half depends on the approval its first half submitted.
 */
package com.miletor.meteringdevice.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miletor.meteringdevice.App;
import com.miletor.meteringdevice.Backend;
import com.miletor.meteringdevice.BackendTest;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.ApprovalAdministrationActivity;
import com.miletor.meteringdevice.activity.ApprovalAdministrationDetailsActivity;
import com.miletor.meteringdevice.activity.ApprovalHomeActivity;
import com.miletor.meteringdevice.activity.ApprovalTaskActivity;
import com.miletor.meteringdevice.activity.ApprovalTaskDetailsActivity;
import com.miletor.meteringdevice.activity.ExamineActivity;
import com.miletor.meteringdevice.activity.MainActivity;
import com.miletor.meteringdevice.activity.ProjectDetailsActivity;
import com.miletor.meteringdevice.modle.Instructions;
import com.miletor.meteringdevice.modle.Project;
import com.miletor.meteringdevice.modle.TaskDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Approvals: the lists and their filters, the chain, approving and rejecting. */
public class ApprovalsTest extends BackendTest {

    /**
     * The layouts hold a PullToRefreshListView; rows and clicks go to the ListView inside it.
     */
    private static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /**
     * Returns the data index of the first row with that task name; callers add 1 when clicking,
     * because the clickable list puts a header row before the data.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < App.rows(list).size(); i++) {
            if (name.equals(((TaskDetails) App.rows(list).get(i)).gettName())) {
                return i;
            }
        }
        // A name that isn't listed fails the test at once, rather than letting an index of -1
        // become a click on the header.
        throw new AssertionError(name + " not listed");
    }

    /** The project's details, turned to its approvals tab. */
    private static ProjectDetailsActivity approvalsTab(Project project) {
        ProjectDetailsActivity details = App.start(new Intent(RuntimeEnvironment.getApplication(), ProjectDetailsActivity.class)
                .putExtra("id", project.getProjectid()).putExtra("project", project));
        // Clicking this radio button turns the details screen to its approvals tab.
        App.click(details, R.id.projectdetails_rb_instructions);
        return details;
    }

    /** Approves or rejects on the examine screen the result tab opened, and hands its answer back. */
    private static void examine(Activity details, boolean agree, String reason) {
        // The examine screen was started for a result; the same intent is kept so the result can
        // be delivered against it.
        Intent open = App.nextStarted();
        ExamineActivity examine = App.start(open);
        // When rejecting, an empty reason is tried first and must be refused with the
        // empty-content toast; approving with an empty reason is accepted, as the second approver
        // shows.
        if (!agree) {
            App.click(examine, R.id.examine_bt_cancel);
            assertEquals("内容不能为空", App.toast());
        }
        App.type(examine, R.id.examine_ed, reason);
        App.click(examine, agree ? R.id.examine_bt_ok : R.id.examine_bt_cancel);
        // Submitting goes through the backend, so the test waits for the submitted toast.
        Backend.idleUntil(() -> "审批已提交".equals(App.toast()));
        // Passes the examine screen's result code and intent to the details screen as an activity
        // result; the details screen must then be finishing.
        shadowOf(details).receiveResult(open, shadowOf(examine).getResultCode(), shadowOf(examine).getResultIntent());
        App.settle(50);
        assertTrue(details.isFinishing());
    }

    /** An older request of 王萌萌's (tName "#") that waits for 张国; appApproveType 1 is administrative, 0 a task's. */
    private static String request(int type) {
        // The two tests differ only in appApproveType; with isFixedApprove 1 and one unchecked
        // chain step, the request waits on its first approver. The request belongs to project p3.
        return "{'taskid':'g#','projectid':'p3','tName':'#','tType':'审批','tState':'4','tProgress':'0','tBegin':'2026-11-01','tEnd':'2026-11-30',"
                + "'tHour':'0','tMoney':'0','tMaster':'0150f078d971d5626b2c','userid':'0150f078d971d5626b2c','tRemark':'请审批',"
                + "'taskCreateDate':'2026-11-01 09:00:#','date_startcheck':'2026-11-01 09:00:#','users':['0150f078d971d5626b2c'],"
                + "'appApproveType':" + type + ",'isFixedApprove':1,'chain':[{'cid':'0150f078d971d5626b1b','crole':'项目经理','ischeck':0,'result':'','ctime':''}],"
                + "'approveTypeName':'费用','approveTwoType':'差旅费','approveTwoTypeInfo':'100','taskname':'报销'}";
    }

    @Test
    public void administrativeRequestPassesAFixedChainOfTwo() {
        // With the extra seeded requests, the first page of the list fills to 20 rows, and a
        // pull-up loads the remaining 3, for 23 in all.
        Backend.startWith(21, "tasks", request(1));
        App.login("13800000001", "abc123");
        MainActivity main = App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Grid cell 4 of the main screen opens the approval home.
        App.clickRow((android.widget.AdapterView<?>) main.findViewById(R.id.gridview), 4);
        ApprovalHomeActivity home = App.follow();
        App.click(home, R.id.approval_administration);
        ApprovalAdministrationActivity requests = App.follow();
        ListView list = list(requests, R.id.meintructions_pullLixtView);
        Backend.idleUntil(() -> App.rows(list).size() == 20);
        App.pullUp((PullToRefreshListView) requests.findViewById(R.id.meintructions_pullLixtView));
        Backend.idleUntil(() -> App.rows(list).size() == 23);
        // The applications tab narrows the list to one row, checked by its task name.
        App.click(requests, R.id.approval_tabshenqing);
        Backend.idleUntil(() -> App.rows(list).size() == 1 && "张国的报销".equals(((TaskDetails) App.rows(list).get(0)).gettName()));
        App.click(requests, R.id.approval_tabshenpi);
        // Back on the approvals tab, the not-yet-handled filter again fills a first page of 20.
        App.click(requests, R.id.approval_shenpifilternodo);
        Backend.idleUntil(() -> App.rows(list).size() == 20);
        App.clickRow(list, indexOf(list, "王萌萌的请假") + 1);
        ApprovalAdministrationDetailsActivity details = App.follow();
        ListView chain = list(details, R.id.ipf_pulltolistview);
        // The chain shows three rows, the first with the initiator role.
        Backend.idleUntil(() -> App.rows(chain).size() == 3);
        assertEquals("发起人", ((Instructions) App.rows(chain).get(0)).getCrole());
        // a row drawn for a waiting step and then for the request itself shows the request's circle
        Adapter steps = ((HeaderViewListAdapter) chain.getAdapter()).getWrappedAdapter();
        View row = steps.getView(1, null, chain);
        ImageView circle = (ImageView) steps.getView(0, row, chain).findViewById(R.id.topcircle);
        assertEquals(R.drawable.circle_blue, shadowOf(circle.getDrawable()).getCreatedFromResId());
        // The examine button is visible because the logged-in user is the step the chain waits on.
        assertEquals(View.VISIBLE, details.findViewById(R.id.ipf_examine).getVisibility());
        App.click(details, R.id.instructions_rb_details);
        // Every non-digit is stripped from the day-count text, so a label such as "2" plus a unit
        // still reduces to exactly "2".
        Backend.idleUntil(() -> "2".equals(((TextView) details.findViewById(R.id.fragment_approval_administrationo_details_daycount)).getText().toString().replaceAll("\\D", "")));
        App.click(details, R.id.instructions_rb_examine);
        App.click(details, R.id.ipf_examine);
        examine(details, true, "同意请假");
        // Clears the user and the chat login mid-test so the next approver can log in.
        logOut();

        // the next approver of the fixed chain now decides
        App.login("13800000004", "abc123");
        ApprovalAdministrationActivity second = App.start(new Intent(RuntimeEnvironment.getApplication(), ApprovalAdministrationActivity.class));
        ListView secondList = list(second, R.id.meintructions_pullLixtView);
        // The second approver's list holds just the request the first approval passed on.
        Backend.idleUntil(() -> App.rows(secondList).size() == 1);
        App.clickRow(secondList, 1);
        ApprovalAdministrationDetailsActivity last = App.follow();
        Backend.idleUntil(() -> last.findViewById(R.id.ipf_examine).getVisibility() == View.VISIBLE);
        App.click(last, R.id.ipf_examine);
        examine(last, true, "");
        // Hands the list a result with code 7 from the details screen; the poll below expects the
        // row's state to read "5" after that.
        shadowOf(second).receiveResult(new Intent(second, ApprovalAdministrationDetailsActivity.class), 7, null);
        Backend.idleUntil(() -> "5".equals(((TaskDetails) App.rows(secondList).get(0)).gettState()));
    }

    @Test
    public void taskApprovalIsRejectedWithAReasonAndShowsItsProject() {
        // Extra file rows under project p1 make its file list run past one page: 20 rows first,
        // then 23 after a pull-up.
        Backend.startWith(21, "tasks", request(0), "files", "{'fileid':'g#','father':'p1','filename':'记录#.txt','filetruename':'g#.txt','filesize':'1',"
                + "'filesourcetype':'项目文件','createdate':'2026-11-01 09:00:#','createpeople':'0150f078d971d5626b1b','content':'#'}");
        App.login("13800000001", "abc123");
        ApprovalTaskActivity tasks = App.start(new Intent(RuntimeEnvironment.getApplication(), ApprovalTaskActivity.class));
        ListView list = list(tasks, R.id.meintructions_pullLixtView);
        Backend.idleUntil(() -> App.rows(list).size() == 20);
        App.pullUp((PullToRefreshListView) tasks.findViewById(R.id.meintructions_pullLixtView));
        Backend.idleUntil(() -> App.rows(list).size() == 23);
        App.clickRow(list, indexOf(list, "一号楼检定结果") + 1);
        Intent open = App.nextStarted();
        // left at once, before its answers came
        Robolectric.buildActivity(ApprovalTaskDetailsActivity.class, open).setup().pause().stop().destroy();
        App.settle(1000);
        ApprovalTaskDetailsActivity details = App.start(open);
        GridView people = (GridView) details.findViewById(R.id.mGridView);
        // The members grid is ready once its adapter exists and holds one person.
        Backend.idleUntil(() -> people.getAdapter() != null && people.getAdapter().getCount() == 1);
        Backend.idleUntil(() -> details.findViewById(R.id.ipf_examine).getVisibility() == View.VISIBLE);
        App.click(details, R.id.instructions_rb_details);
        // The details tab names the task's project, which is also the project whose files are
        // paged below.
        Backend.idleUntil(() -> "西安北站计量改造".equals(((TextView) details.findViewById(R.id.taskdetails_tv_name)).getText().toString()));
        // the project's files, 23 of them
        PullToRefreshListView projectFiles = (PullToRefreshListView) details.findViewById(R.id.pulltonullListview);
        Backend.idleUntil(() -> App.rows(projectFiles.getRefreshableView()).size() == 20);
        App.pullUp(projectFiles);
        Backend.idleUntil(() -> App.rows(projectFiles.getRefreshableView()).size() == 23);
        App.click(details, R.id.instructions_rb_examine);
        App.click(details, R.id.ipf_examine);
        examine(details, false, "数据不全，请补充");
        shadowOf(tasks).receiveResult(new Intent(tasks, ApprovalTaskDetailsActivity.class), 7, null);
        // The row is found by name again instead of by a kept index; after the rejection, its
        // state must read "6".
        Backend.idleUntil(() -> "6".equals(((TaskDetails) App.rows(list).get(indexOf(list, "一号楼检定结果"))).gettState()));

        // the project's approvals tab lists the tasks under approval or approved
        Project p1 = new Project();
        // Only the fields the details screen is given here are set on the hand-built project.
        p1.setProjectid("p1");
        p1.setProjecttitle("西安北站计量改造");
        p1.setShowPercent("13");
        ListView approvals = list(approvalsTab(p1), R.id.pulltolistview);
        Backend.idleUntil(() -> App.rows(approvals).size() == 1);
        assertEquals("设备采购", ((TaskDetails) App.rows(approvals).get(0)).gettName());
        // a project with more of them than a page shows them a page at a time
        p1.setProjectid("p3");
        ProjectDetailsActivity many = approvalsTab(p1);
        ListView pages = list(many, R.id.pulltolistview);
        Backend.idleUntil(() -> App.rows(pages).size() == 20);
        App.pullUp((PullToRefreshListView) many.findViewById(R.id.pulltolistview));
        Backend.idleUntil(() -> App.rows(pages).size() == 21);
    }
}
