/*
 * Shows a project's header (title, creation age, progress, manager name and picture) and a
 * radio-group tab bar that swaps five project fragments inside one container. onCreate reads the
 * id and Project extras, binds the views through init, then adds the trends fragment under its
 * tag. Each tab change runs one transaction: it hides the current fragment, adds the chosen one on
 * first use or shows it again, records it as current and moves the visible marker with setRb.
 * Tapping the header opens the project data screen with the same Project.
 */
package com.miletor.meteringdevice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.fragment.project.FileFragment;
import com.miletor.meteringdevice.fragment.project.InstructionsFragment;
import com.miletor.meteringdevice.fragment.project.MailFragment;
import com.miletor.meteringdevice.fragment.project.TaskFragment;
import com.miletor.meteringdevice.fragment.project.TrendsFragment;
import com.miletor.meteringdevice.modle.Project;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.DateUtils;
import com.miletor.meteringdevice.util.PublicMethod;
import com.miletor.meteringdevice.view.RoundProgressBar;

/**
 * 
 * 项目详情
 *
 */
public class ProjectDetailsActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener{
	private RadioGroup mRadioGroup;
	private TextView mTextViewOne,mTextViewTwo,mTextViewThree,mTextViewFour,mTextViewFive;
	private ImageView mImageView;
	private TextView mTextViewName,mTextViewProject,mTextViewTime,proUserNameTextView;
	private RoundProgressBar process;
	private DisplayImageOptions options;
	private FragmentManager manager;
	/**
	 * Transaction being built; onCreate and each tab change start a new one and commit it before
	 * returning.
	 */
	private FragmentTransaction bt;
	private String id;
	/**
	 * Overwritten in onCreate with the typeFrom extra, or -1 when the Intent lacks it.
	 */
	private int typeId = 1;
	private TrendsFragment trendsFragment;
	private TaskFragment taskFragment;
	private InstructionsFragment instructionsFragment;
	private FileFragment fileFragment;
	private DynamicDateilsActivity dynamicFragment;
	private MailFragment mailFragment;
	/**
	 * Fragment currently shown; the next tab change hides it first, so it has to be set before any
	 * tab is changed.
	 */
	private Fragment fragment;
	private Project project;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priojectdetails);
		PublicMethod.getInstance().init(this, "项目详情");
		// Both extras are needed: id is passed to every tab fragment, and project fills the header
		// and goes on to the data screen; a missing project makes setData throw
		// NullPointerException.
		id = getIntent().getStringExtra("id");
		project = (Project) getIntent().getSerializableExtra("project");
		typeId = getIntent().getIntExtra("typeFrom", -1);
		init();
		
		// The trends tab is added on start and recorded as the current fragment, so the first tab
		// change has a fragment to hide. After a re-creation the fragment manager holds the tabs
		// already, and the restored tab choice shows its own again.
		manager = getSupportFragmentManager();
		bt = manager.beginTransaction();
		trendsFragment = (TrendsFragment) manager.findFragmentByTag("trends");
		// A tag not found leaves its field null, and that tab's fragment is then created on its
		// first selection.
		taskFragment = (TaskFragment) manager.findFragmentByTag("task");
		instructionsFragment = (InstructionsFragment) manager.findFragmentByTag("instructions");
		fileFragment = (FileFragment) manager.findFragmentByTag("file");
		mailFragment = (MailFragment) manager.findFragmentByTag("mail");
		if (trendsFragment == null) {
			trendsFragment = TrendsFragment.newInstance(id);
			bt.add(R.id.projectdetails_content, trendsFragment, "trends");
		}
		fragment = trendsFragment;
		bt.commit();
	}
	public void init() {
		options = ContextData.options_project;
		mRadioGroup = (RadioGroup) findViewById(R.id.projectdetails_radiogroup);
		mRadioGroup.setOnCheckedChangeListener(this);
		// The whole header area is the tap target and forwards the same Project object as an
		// extra.
		findViewById(R.id.projectdetails_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ProjectDetailsActivity.this, ProjectDataActivity.class);
				intent.putExtra("project", project);
				startActivity(intent);
			}
		});
		mTextViewOne = (TextView) findViewById(R.id.projectdetails_rb_one);
		mTextViewTwo = (TextView) findViewById(R.id.projectdetails_rb_two);
		mTextViewThree = (TextView) findViewById(R.id.projectdetails_rb_three);
		mTextViewFour = (TextView) findViewById(R.id.projectdetails_rb_four);
		mTextViewFive = (TextView) findViewById(R.id.projectdetails_rb_five);
		mImageView = (ImageView) findViewById(R.id.projectdetails_iv);
		mTextViewName = (TextView) findViewById(R.id.projectdetails_tv_name);
		mTextViewProject = (TextView) findViewById(R.id.projectdetails_tv_project);
		mTextViewTime = (TextView) findViewById(R.id.projectdetails_tv_time);
		proUserNameTextView = (TextView) findViewById(R.id.proUserNameTextView);
		process = (RoundProgressBar) findViewById(R.id.projectdetails_pgrs);
		setData(project);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The hide is queued before the switch, so choosing the tab already shown hides it and
		// shows it again within the same transaction.
		bt = manager.beginTransaction();
		bt.hide(fragment);
		switch (checkedId) {
		// Every case follows the same steps: create and add under its tag on first selection or
		// show the kept instance, then make it current and mark its label.
		case R.id.projectdetails_rb_trends:
			if (trendsFragment==null) {
				trendsFragment = TrendsFragment.newInstance(id);
				bt.add(R.id.projectdetails_content, trendsFragment, "trends");
			}else{
				bt.show(trendsFragment);
			}
			fragment = trendsFragment;
			setRb(mTextViewOne);
			break;
		case R.id.projectdetails_rb_task:
			if (taskFragment==null) {
				taskFragment = TaskFragment.newInstance(id);
				bt.add(R.id.projectdetails_content, taskFragment, "task");
			}else{
				bt.show(taskFragment);
			}
			fragment = taskFragment;
			setRb(mTextViewTwo);
			break;
		case R.id.projectdetails_rb_instructions:
			if (instructionsFragment==null) {
				// The instructions and file tabs also take the project title, so they read project
				// when first selected.
				instructionsFragment = InstructionsFragment.newInstance(id, project.getProjecttitle());
				bt.add(R.id.projectdetails_content, instructionsFragment, "instructions");
			}else{
				bt.show(instructionsFragment);
			}
			fragment = instructionsFragment;
			setRb(mTextViewThree);
			break;
		case R.id.projectdetails_rb_file:
			if (fileFragment==null) {
				fileFragment = FileFragment.newInstance(id,project.getProjecttitle(), 0);
				bt.add(R.id.projectdetails_content, fileFragment, "file");
			}else{
				bt.show(fileFragment);
			}
			fragment = fileFragment;
			setRb(mTextViewFour);
			break;
		case R.id.projectdetails_rb_mail:
			if (mailFragment==null) {
				mailFragment = MailFragment.newInstance("ProjectDetailsActivity", id,false);
				bt.add(R.id.projectdetails_content, mailFragment, "mail");
			}else{
				bt.show(mailFragment);
			}
			fragment = mailFragment;
			setRb(mTextViewFive);
			break;

		default:
			break;
		}
		bt.commit();
	}

	/**
	 * Shows only the marker whose id matches the given view and sets the other four to INVISIBLE,
	 * so they keep their space in the layout; an id outside the five leaves all markers as they
	 * were.
	 */
	public void setRb(TextView radioButton){
		switch (radioButton.getId()) {
		case R.id.projectdetails_rb_one:
			mTextViewOne.setVisibility(View.VISIBLE);
			mTextViewTwo.setVisibility(View.INVISIBLE);
			mTextViewThree.setVisibility(View.INVISIBLE);
			mTextViewFour.setVisibility(View.INVISIBLE);
			mTextViewFive.setVisibility(View.INVISIBLE);
			break;
		case R.id.projectdetails_rb_two:
			mTextViewOne.setVisibility(View.INVISIBLE);
			mTextViewTwo.setVisibility(View.VISIBLE);
			mTextViewThree.setVisibility(View.INVISIBLE);
			mTextViewFour.setVisibility(View.INVISIBLE);
			mTextViewFive.setVisibility(View.INVISIBLE);
			break;
		case R.id.projectdetails_rb_three:
			mTextViewOne.setVisibility(View.INVISIBLE);
			mTextViewTwo.setVisibility(View.INVISIBLE);
			mTextViewThree.setVisibility(View.VISIBLE);
			mTextViewFour.setVisibility(View.INVISIBLE);
			mTextViewFive.setVisibility(View.INVISIBLE);
			break;
		case R.id.projectdetails_rb_four:
			mTextViewOne.setVisibility(View.INVISIBLE);
			mTextViewTwo.setVisibility(View.INVISIBLE);
			mTextViewThree.setVisibility(View.INVISIBLE);
			mTextViewFour.setVisibility(View.VISIBLE);
			mTextViewFive.setVisibility(View.INVISIBLE);
			break;
		case R.id.projectdetails_rb_five:
			mTextViewOne.setVisibility(View.INVISIBLE);
			mTextViewTwo.setVisibility(View.INVISIBLE);
			mTextViewThree.setVisibility(View.INVISIBLE);
			mTextViewFour.setVisibility(View.INVISIBLE);
			mTextViewFive.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	public void setData(Project project) {
		// The manager name is set only when the master object exists; otherwise the view keeps
		// whatever text the layout gives it.
		if(project.getObjMaster() != null){
			proUserNameTextView.setText(project.getObjMaster().getTruename());
		}
		mTextViewName.setText(project.getProjecttitle());
		// This label is fixed text and does not come from the project.
		mTextViewProject.setText("项目经理");
		mTextViewTime.setText(DateUtils.dateTimeDistance(project.getCreatedate()));
		// As on the data screen, the percent must be an integer string, e.g. "80" gives 80;
		// anything else makes parseInt throw during onCreate.
		process.setProgress(Integer.parseInt(project.getShowPercent()));
		// Uses the project-specific display options loaded in init, unlike the data screen's
		// general options.
		ImageLoader.getInstance().displayImage("https://app.example/upload/userhead/" + project.getProjectHead(), mImageView, options);
	}
}
