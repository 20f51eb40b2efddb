package com.miletor.meteringdevice.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.fragment.MainMailFragment;

/**
 * 通讯录
 */
public class AddressBookActivity extends FragmentActivity implements  View.OnClickListener {
    private FragmentManager manager;
    private String tag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressbook);
        String fromTag =getIntent().getStringExtra("fromtag");
        // The mail fragment is only added when launched with fromtag "communicate"; any other
        // caller sees an empty container. After a re-creation it is back already.
        if("communicate".equals(fromTag) && savedInstanceState == null){
            manager = getSupportFragmentManager();
            FragmentTransaction bt = manager.beginTransaction();
            bt.add(R.id.addressbook_content, MainMailFragment.newInstance(fromTag));
            bt.commit();
        }


    }

    @Override
    public void onClick(View v) {

    }
}
