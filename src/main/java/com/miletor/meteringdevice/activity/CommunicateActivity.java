/*
 * Hosts a CommunicateFragment in communicate_content below a header with back and add images, and
 * handles both image clicks itself.
 */
package com.miletor.meteringdevice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.fragment.CommunicateFragment;

public class CommunicateActivity extends FragmentActivity implements View.OnClickListener {

	private FragmentManager manager;
	private ImageView iv_back;
	private ImageView iv_add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_communicate);
		
		manager = getSupportFragmentManager();
		FragmentTransaction bt = manager.beginTransaction();
		// Added on a fresh create; after a re-creation the fragment manager has it back already.
		if (savedInstanceState == null) {
			bt.add(R.id.communicate_content, new CommunicateFragment());
			bt.commit();
		}
		
		iv_back = (ImageView)findViewById(R.id.communicate_back);
		iv_add = (ImageView)findViewById(R.id.communicate_add);
		iv_add.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	/**
	 * Matches the clicked view by identity: back finishes this activity, and add opens
	 * AddressBookActivity with fromtag set to "communicate", leaving this screen on the back
	 * stack.
	 */
	public void onClick(View v) {
		if(v==iv_back){
			finish();
		}else if(v==iv_add){
			Intent intent = new Intent(this,AddressBookActivity.class);
			intent.putExtra("fromtag", "communicate");
			startActivity(intent);
		}
	}

}
