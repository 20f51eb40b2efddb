/*
 * Robolectric tests drive the project tab of MainActivity and the screens it leads to, against the
 * test backend set up by BackendTest. projectTab logs in and opens the tab, and titles reads a
 * list's rows as Project objects. The first test pages the project list, pins and unpins a
 * project, and searches. The second opens a project's details and its data screen and checks an
 * indicator popup. The third loads many list screens, stops the backend, asks each for more, waits
 * for the spinners to stop, then restarts the backend and checks that the same pages arrive.
 */
package com.miletor.meteringdevice.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miletor.meteringdevice.App;
import com.miletor.meteringdevice.Backend;
import com.miletor.meteringdevice.BackendTest;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.ApprovalTaskDetailsActivity;
import com.miletor.meteringdevice.activity.DemandActivity;
import com.miletor.meteringdevice.activity.DemandDetailsActivity;
import com.miletor.meteringdevice.activity.FileActivity;
import com.miletor.meteringdevice.activity.MainActivity;
import com.miletor.meteringdevice.activity.ProjectDataActivity;
import com.miletor.meteringdevice.activity.ProjectDetailsActivity;
import com.miletor.meteringdevice.activity.SeachProjectActivity;
import com.miletor.meteringdevice.activity.SpringboardActivity;
import com.miletor.meteringdevice.modle.Project;
import com.miletor.meteringdevice.modle.TaskDetails;
import com.miletor.meteringdevice.xlistview.view.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The project list, pins, search, and a project's details and data. */
public class ProjectsTest extends BackendTest {

    /**
     * Shared start for the tests: log in, open MainActivity, switch to the project radio button,
     * then settle so the first page of projects is in the list before callers read its rows.
     */
    static MainActivity projectTab() {
        App.login("13800000001", "abc123");
        MainActivity main = App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        App.click(main, R.id.main_rb_project);
        App.settle(500);
        return main;
    }

    /**
     * Casts every row to Project, so it fits only lists whose adapter holds projects; any other
     * row type would throw ClassCastException.
     */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (Object row : App.rows(list)) {
            titles.add(((Project) row).getProjecttitle());
        }
        return titles;
    }

    @Test
    public void projectListLoadsMorePinsAndSearches() {
        MainActivity main = projectTab();
        XListView list = (XListView) main.findViewById(R.id.xListView);
        // The first page holds 20 projects, and the load below expects 22, so the second page adds
        // 2.
        assertEquals(20, App.rows(list).size());
        // the footer loads the next page
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        // Paging is asynchronous, so the test waits on the row count rather than asserting
        // straight after the click.
        Backend.idleUntil(() -> App.rows(list).size() == 22);

        int index = titles(list).indexOf("热量表抽检");
        // Adapter positions run one ahead of the row list, so row index becomes adapter position
        // index + 1; the same offset is used when a row is clicked in the next test.
        View row = list.getAdapter().getView(index + 1, null, list);
        // The row's menu toggles the pin: the success toast must appear, and the project must move
        // to the top with top set to "1".
        row.findViewById(R.id.ll_menu).performClick();
        Backend.idleUntil(() -> "置顶成功".equals(App.toast()));
        Backend.idleUntil(() -> "热量表抽检".equals(titles(list).get(0)));
        assertEquals("1", ((Project) App.rows(list).get(0)).getTop());
        // After pinning, adapter position 1 holds the pinned project, so clicking its menu again
        // unpins it.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_menu).performClick();
        Backend.idleUntil(() -> "取消置顶成功".equals(App.toast()));

        // Opens the search screen from the tab's search field; App.follow returns the activity the
        // click started.
        App.click(main, R.id.projectfragmet_tv);
        SeachProjectActivity search = App.follow();
        App.type(search, R.id.project_ed, "燃气");
        App.click(search, R.id.project_searchbt);
        ListView found = ((com.handmark.pulltorefresh.library.PullToRefreshListView) search.findViewById(R.id.project_a_pulltolistview)).getRefreshableView();
        // The search for "燃气" matches 2 projects, and the gas meter sampling project must be among
        // them.
        Backend.idleUntil(() -> App.rows(found).size() == 2);
        assertTrue(titles(found).contains("燃气表抽检"));
    }

    @Test
    public void projectDetailsShowTheTrendsTabAndTheIndicators() {
        MainActivity main = projectTab();
        XListView list = (XListView) main.findViewById(R.id.xListView);
        // Opens the details screen of a named project, again with the one-position adapter offset.
        App.clickRow(list, titles(list).indexOf("西安北站计量改造") + 1);
        ProjectDetailsActivity details = App.follow();
        assertEquals("西安北站计量改造", ((TextView) details.findViewById(R.id.projectdetails_tv_name)).getText().toString());
        assertEquals("张国", ((TextView) details.findViewById(R.id.proUserNameTextView)).getText().toString());
        App.click(details, R.id.projectdetails_layout);
        ProjectDataActivity data = App.follow();
        App.click(data, R.id.project_conomics);
        // The popup opens asynchronously, so the test waits until one exists before reading the
        // latest one.
        Backend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("经济指标", ((TextView) popup.getContentView().findViewById(R.id.p_tv)).getText().toString());
        // The economic indicators popup lists 2 rows.
        assertEquals(2, App.rows((ListView) popup.getContentView().findViewById(R.id.p_listview)).size());
    }

    /** Loads the next page of the list at its footer, as a finger does. */
    private static void loadMore(XListView list) {
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    /** A demand of 张国's (demName 检定需求#). */
    private static final String DEMAND = "{'demId':'g#','demName':'检定需求#','demDetail':'第#批','demPhone':'13800000001','demState':'0','isTop':'0',"
            + "'createdate':'2026-11-01 09:00:#','createpeople':'0150f078d971d5626b1b','beginDate':'2026-12-10 09:00','giveDate':'2026-12-31 18:00','isdelete':'0'}";

    /** The footer's spinner of a list that loads more at its end. */
    private static View footerSpinner(XListView list) {
        // The footer is the adapter's last position, and its progress bar turns GONE once a load
        // stops. This gives a way to tell that an XListView's load has ended.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.xlistview_footer_progressbar);
    }

    @Test
    public void listsWhoseLoadFailsStopAndAskForThePageAgain() {
        // Seeds 20 demands from the DEMAND template so the demand list fills exactly one page.
        Backend.startWith(20, "demands", DEMAND);
        MainActivity main = projectTab();
        XListView projects = (XListView) main.findViewById(R.id.xListView);
        // Every list screen is opened while the server is up so each can load its first page
        // before the outage.
        FileActivity pick = App.start(new Intent(RuntimeEnvironment.getApplication(), FileActivity.class));
        PullToRefreshListView pickList = (PullToRefreshListView) pick.findViewById(R.id.dynamicactivity_pulltolistview);
        PullToRefreshListView tasks = (PullToRefreshListView) App.start(new Intent(RuntimeEnvironment.getApplication(), SpringboardActivity.class)
                .putExtra("title", "任务")).findViewById(R.id.pulltolistview);
        PullToRefreshListView members = (PullToRefreshListView) App.start(new Intent(RuntimeEnvironment.getApplication(), SpringboardActivity.class)
                .putExtra("title", "成员")).findViewById(R.id.pulltolistview);
        PullToRefreshListView files = (PullToRefreshListView) App.start(new Intent(RuntimeEnvironment.getApplication(), SpringboardActivity.class)
                .putExtra("title", "文件")).findViewById(R.id.pulltolistview);
        PullToRefreshExpandableListView feed = (PullToRefreshExpandableListView) App.start(new Intent(RuntimeEnvironment.getApplication(),
                SpringboardActivity.class).putExtra("title", "动态")).findViewById(R.id.dynamic_listview);
        MainActivity demandTab = App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        App.click(demandTab, R.id.main_rb_demand);
        XListView demands = (XListView) demandTab.findViewById(R.id.xListView);
        DemandDetailsActivity demand = App.start(new Intent(RuntimeEnvironment.getApplication(), DemandDetailsActivity.class)
                .putExtra("demands", DemandsTest.demand("d2", "出租车计价器检定", "1")));
        PullToRefreshExpandableListView thread = (PullToRefreshExpandableListView) demand.findViewById(R.id.demdetailsfg_pulltoListView);
        App.click(demand, R.id.demanddetails_rb_Track);
        PullToRefreshListView progress = (PullToRefreshListView) demand.findViewById(R.id.pulltolistview);
        ProjectDetailsActivity project = App.start(new Intent(RuntimeEnvironment.getApplication(), ProjectDetailsActivity.class)
                .putExtra("id", "p1").putExtra("project", ProjectWorkTest.p1()));
        App.click(project, R.id.projectdetails_rb_mail);
        PullToRefreshListView projectMembers = (PullToRefreshListView) project.findViewById(R.id.mail_lv);
        TaskDetails t5 = new TaskDetails();
        t5.setTaskid("t5");
        t5.setBelongProject("p1");
        // A task built by hand in state "4" and opened on the approval tab, so its file list can
        // be refreshed.
        t5.settState("4");
        ApprovalTaskDetailsActivity approval = App.start(new Intent(RuntimeEnvironment.getApplication(), ApprovalTaskDetailsActivity.class)
                .putExtra("task", t5).putExtra("tabType", "shenpi"));
        App.click(approval, R.id.instructions_rb_details);
        PullToRefreshListView taskFiles = (PullToRefreshListView) approval.findViewById(R.id.pulltonullListview);
        // Waits for every first page before stopping the server, so the loads below are next-page
        // or refresh requests, not first loads. The tasks list holds 3 rows, while the demand list
        // and the file picker hold 20.
        Backend.idleUntil(() -> App.rows(demands).size() == 20 && App.rows(progress.getRefreshableView()).size() > 0
                && App.rows(projectMembers.getRefreshableView()).size() > 0 && App.rows(taskFiles.getRefreshableView()).size() > 0);
        Backend.idleUntil(() -> App.rows(pickList.getRefreshableView()).size() == 20 && App.rows(tasks.getRefreshableView()).size() == 3
                && App.rows(members.getRefreshableView()).size() > 0 && App.rows(files.getRefreshableView()).size() > 0
                && feed.getRefreshableView().getExpandableListAdapter().getGroupCount() > 0);

        // with the server out of reach the next pages fail, and the spinners stop
        Backend.stop();
        // Each list is asked for more in the way its widget supports: a footer click for
        // XListView, and a pull up or pull down for the pull-to-refresh lists.
        loadMore(projects);
        App.pullUp(pickList);
        App.pullDown(tasks);
        App.pullDown(members);
        App.pullDown(files);
        App.pullDown(feed);
        loadMore(demands);
        App.pullDown(thread);
        App.pullDown(progress);
        App.pullDown(projectMembers);
        App.pullDown(taskFiles);
        // the demand list asked for more before its first page came
        loadMore((XListView) App.start(new Intent(RuntimeEnvironment.getApplication(), DemandActivity.class)).findViewById(R.id.xListView));
        // The pull-to-refresh lists report isRefreshing, but the demand XListView has no such flag
        // and is checked by its footer spinner instead. The project list and the file picker are
        // left out of this wait and are checked by the reload further down.
        Backend.idleUntil(() -> !tasks.isRefreshing() && !members.isRefreshing() && !files.isRefreshing() && !feed.isRefreshing()
                && footerSpinner(demands).getVisibility() == View.GONE && !thread.isRefreshing() && !progress.isRefreshing()
                && !projectMembers.isRefreshing() && !taskFiles.isRefreshing());
        // Lets any late callbacks from the failed requests run before the backend is restarted.
        App.settle(500);

        // once it is back, the same pages come
        Backend.startWith(20, "demands", DEMAND);
        // Logs out and back in before asking for the pages again.
        logOut();
        App.login("13800000001", "abc123");
        loadMore(projects);
        // The project list reaches 22 rows as in the first test, so the page that failed is
        // requested again rather than skipped.
        Backend.idleUntil(() -> App.rows(projects).size() == 22);
        App.pullUp(pickList);
        // The file picker's next page likewise brings it from 20 to 22 rows.
        Backend.idleUntil(() -> App.rows(pickList.getRefreshableView()).size() == 22);
        loadMore(demands);
        // The demand list grows from its 20-row first page to 23 once the next page loads.
        Backend.idleUntil(() -> App.rows(demands).size() == 23);
    }
}
