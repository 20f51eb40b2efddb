/*
 * Shows the downloaded-file rows stored for the current user's mobile number, and opens a tapped
 * row's file in a viewing app. onViewCreated wires the list view to an adapter built on the files
 * list. onResume refills that same list from the database each time the fragment returns, then
 * tells the adapter to redraw. onItemClick reads the same list by position, so the adapter and the
 * click handler always see the same rows in the same order.
 */
package com.miletor.meteringdevice.fragment.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.ListViewAdapter;
import com.miletor.meteringdevice.chat.domain.DownFileModel;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.util.AndroidFileUtil;
import com.miletor.meteringdevice.util.ContextData;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载文件: the files the logged-in user downloaded to this phone; a tap opens one, its swipe menu deletes it.
 */
public class DownFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Final and shared with the adapter by reference, so it is cleared and refilled in place and
     * never replaced; a new list would leave the adapter showing the old rows.
     */
    private final List<DownFileModel> files = new ArrayList<DownFileModel>();
    private ListViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.down, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        // Shown whenever files is empty, for example while no user is logged in.
        listView.setEmptyView(view.findViewById(R.id.empty));
        adapter = new ListViewAdapter(getActivity(), files);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so that coming back to the screen does not append a second copy of every
        // row.
        files.clear();
        User user = ContextData.getUser();
        if (user != null) {
            // The username column is matched against the user's mobile number, not against
            // User.getUsername().
            files.addAll(new Select().from(DownFileModel.class).where("username = ?", user.getMobile()).execute());
        }
        // Required after changing the list in place; without it the ListView keeps its old row
        // count and can read past the new end.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes files directly because the adapter is built on the same list; openFile
        // returns null when downfile is not an existing regular file.
        Intent intent = AndroidFileUtil.openFile(files.get(position).downfile);
        if (intent == null) {
            Toast.makeText(getActivity(), "文件没有找到,请您先下载文件", Toast.LENGTH_SHORT).show();
        } else {
            startActivity(intent);
        }
    }
}
