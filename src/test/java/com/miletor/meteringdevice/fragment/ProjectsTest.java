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

import com.miletor.meteringdevice.App;
import com.miletor.meteringdevice.Backend;
import com.miletor.meteringdevice.BackendTest;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.MainActivity;
import com.miletor.meteringdevice.activity.ProjectDataActivity;
import com.miletor.meteringdevice.activity.ProjectDetailsActivity;
import com.miletor.meteringdevice.activity.SeachProjectActivity;
import com.miletor.meteringdevice.modle.Project;
import com.miletor.meteringdevice.xlistview.view.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The project list, pins, search, and a project's details and data. */
public class ProjectsTest extends BackendTest {

    static MainActivity projectTab() {
        App.login("13800000001", "abc123");
        MainActivity main = App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        App.click(main, R.id.main_rb_project);
        App.settle(500);
        return main;
    }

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
        assertEquals(20, App.rows(list).size());
        // the footer loads the next page
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        Backend.idleUntil(() -> App.rows(list).size() == 22);

        int index = titles(list).indexOf("热量表抽检");
        View row = list.getAdapter().getView(index + 1, null, list);
        row.findViewById(R.id.ll_menu).performClick();
        Backend.idleUntil(() -> "置顶成功".equals(App.toast()));
        Backend.idleUntil(() -> "热量表抽检".equals(titles(list).get(0)));
        assertEquals("1", ((Project) App.rows(list).get(0)).getTop());
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_menu).performClick();
        Backend.idleUntil(() -> "取消置顶成功".equals(App.toast()));

        App.click(main, R.id.projectfragmet_tv);
        SeachProjectActivity search = App.follow();
        App.type(search, R.id.project_ed, "燃气");
        App.click(search, R.id.project_searchbt);
        ListView found = ((com.handmark.pulltorefresh.library.PullToRefreshListView) search.findViewById(R.id.project_a_pulltolistview)).getRefreshableView();
        Backend.idleUntil(() -> App.rows(found).size() == 2);
        assertTrue(titles(found).contains("燃气表抽检"));
    }

    @Test
    public void projectDetailsShowTheTrendsTabAndTheIndicators() {
        MainActivity main = projectTab();
        XListView list = (XListView) main.findViewById(R.id.xListView);
        App.clickRow(list, titles(list).indexOf("西安北站计量改造") + 1);
        ProjectDetailsActivity details = App.follow();
        assertEquals("西安北站计量改造", ((TextView) details.findViewById(R.id.projectdetails_tv_name)).getText().toString());
        assertEquals("张国", ((TextView) details.findViewById(R.id.proUserNameTextView)).getText().toString());
        App.click(details, R.id.projectdetails_layout);
        ProjectDataActivity data = App.follow();
        App.click(data, R.id.project_conomics);
        Backend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("经济指标", ((TextView) popup.getContentView().findViewById(R.id.p_tv)).getText().toString());
        assertEquals(2, App.rows((ListView) popup.getContentView().findViewById(R.id.p_listview)).size());
    }
}
