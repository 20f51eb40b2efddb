/*
 * Shows one Demands record, taken from the "demands" intent extra, in two tabs that share one
 * content container and are switched by a radio group. onCreate reads the record, wires the views,
 * then adds the details fragment unless the fragment manager already holds one under the tag
 * "details". Each later tab change opens its own transaction: it hides the fragment held in
 * currentF, then shows the chosen fragment or adds it the first time. The two text views mark
 * which tab is active.
 */
package com.miletor.meteringdevice.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.fragment.DemandDetailsFragment;
import com.miletor.meteringdevice.fragment.DemandPregressFragment;
import com.miletor.meteringdevice.modle.Demands;
import com.miletor.meteringdevice.util.PublicMethod;

/***
 * 需求详情和需求跟踪
 */
public class DemandDetailsActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	
	/**
	 * The fragment on screen now; onCheckedChanged hides it before showing another, so
	 * setDefaultFragment sets it before any tab can change.
	 */
	private Fragment currentF;
	private FragmentManager manager;
	private FragmentTransaction ft;
	
	private TextView mTextViewPro;
	private TextView mTextViewDel;
	
	private DemandPregressFragment deMandPregressFragment;
	private DemandDetailsFragment demandDetaisFragment;
	
	private Demands demands;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demanddetails);
			PublicMethod.getInstance().init(this, "需求详情");
		// Both fragments get this record through newInstance; it is null if the intent carried no
		// such extra.
		demands = (Demands)getIntent().getSerializableExtra("demands");
		init();
		setDefaultFragment();
	}

	public void init() {
		RadioGroup radio_group= (RadioGroup) findViewById(R.id.demanddetails_rg);
		mTextViewDel =(TextView) findViewById(R.id.demand_tv_one);
		mTextViewDel.setVisibility(View.VISIBLE);
		mTextViewPro =(TextView) findViewById(R.id.demand_tv_two);
		radio_group.setOnCheckedChangeListener(this);
		
	}
	
	/**
	 * 设置默认的fragment
	 */
	private void setDefaultFragment() {
		manager = getSupportFragmentManager();
		ft = manager.beginTransaction();		
		// After a re-creation the fragment manager holds the tabs already; on a fresh create the
		// details fragment is added here.
		demandDetaisFragment = (DemandDetailsFragment) manager.findFragmentByTag("details");
		deMandPregressFragment = (DemandPregressFragment) manager.findFragmentByTag("progress");
		if(demandDetaisFragment == null){
			demandDetaisFragment = DemandDetailsFragment.newInstance(demands);
			ft.add(R.id.demanddetails_content, demandDetaisFragment, "details");
		}
		currentF = demandDetaisFragment;
		ft.commit();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A committed transaction cannot be used again, so every tab change begins a new one and
		// commits it at the end.
		ft = manager.beginTransaction();
		ft.hide(currentF);
		switch (checkedId) {
			case R.id.demanddetails_rb_details:
				mTextViewPro.setVisibility(View.INVISIBLE);
				mTextViewDel.setVisibility(View.VISIBLE);
				if(demandDetaisFragment != null) {
					ft.show(demandDetaisFragment);
	            }
	            currentF = demandDetaisFragment;
	            break;
	        case R.id.demanddetails_rb_Track:
	        	mTextViewDel.setVisibility(View.INVISIBLE);
	        	mTextViewPro.setVisibility(View.VISIBLE);
	        	// The progress fragment is made only on the first Track pick and then hidden and
	        	// shown, so its state lasts across tab switches.
	        	if(deMandPregressFragment == null){
	        		deMandPregressFragment = DemandPregressFragment.newInstance(demands);
	        		ft.add(R.id.demanddetails_content, deMandPregressFragment, "progress");
	            } else {
	                ft.show(deMandPregressFragment);            	
	            }
	        	currentF = deMandPregressFragment;
	            break;
	        default:
	            break;
        }
		ft.commit();
	}

    @Override
    public void onBackPressed() {
    	 super.onBackPressed();
    }
}
