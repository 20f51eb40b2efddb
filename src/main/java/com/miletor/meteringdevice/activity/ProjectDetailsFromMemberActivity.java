/*
 * Shows one project's header (manager name, title, age, progress ring, head image) and five tabs
 * whose fragments share one container, opening on the members tab. onCreate reads the "id",
 * "project" and "typeFrom" extras. It then calls init to bind views and fill the header through
 * setData, and attaches the mail fragment. onCheckedChanged hides the fragment held in the
 * fragment field, shows or lazily adds the chosen one, and moves the indicator through setRb. The
 * project extra must be present, since both setData and the manager check dereference it.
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
 * 项目详情页
 * 
 */
public class ProjectDetailsFromMemberActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener {
	
	private RadioGroup mRadioGroup;
	private TextView mTextViewOne, mTextViewTwo, mTextViewThree, mTextViewFour,
			mTextViewFive, mTextViewName, mTextViewProject, mTextViewTime;
	private ImageView mImageView;

	/**
	 * Reassigned to a fresh transaction on every tab change; each one is committed once and not
	 * reused.
	 */
	private FragmentTransaction bt;
	private TrendsFragment trendsFragment;
	private TaskFragment taskFragment;
	private InstructionsFragment instructionsFragment;
	private FileFragment fileFragment;
	private MailFragment mailFragment;
	private Project project;
	private DynamicDateilsActivity dynamicFragment;
	private FragmentManager manager;
	private String id;
	/**
	 * The initial 1 never survives onCreate, which always overwrites it from the "typeFrom" extra.
	 */
	private int typeId = 1;
	/**
	 * The tab fragment currently visible; every tab change hides it first, and onCreate sets it to
	 * the mail fragment before any tab change can run.
	 */
	private Fragment fragment;
	private DisplayImageOptions options;
	private RoundProgressBar process;
	private TextView proUserNameTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priojectdetails);
		PublicMethod.getInstance().init(this, "项目详情");
		// The project id that each tab fragment is built from.
		id = getIntent().getStringExtra("id");
		project = (Project) getIntent().getSerializableExtra("project");
		// When the extra is absent, getIntExtra returns -1.
		typeId = getIntent().getIntExtra("typeFrom", -1);
		// Fills the header from the project extra, so a missing extra fails here, inside setData,
		// with a null dereference.
		init();
		manager = getSupportFragmentManager();
		// The mail tab is built first and shown first. The last argument is true only when the
		// signed-in user is this project's manager. After a re-creation the fragment manager
		// holds the tabs already, and the restored tab choice shows its own again.
		trendsFragment = (TrendsFragment) manager.findFragmentByTag("trends");
		taskFragment = (TaskFragment) manager.findFragmentByTag("task");
		instructionsFragment = (InstructionsFragment) manager.findFragmentByTag("instructions");
		fileFragment = (FileFragment) manager.findFragmentByTag("file");
		mailFragment = (MailFragment) manager.findFragmentByTag("mail");
		// Committed even when the mail fragment was restored and nothing is added, which gives an
		// empty transaction.
		bt = manager.beginTransaction();
		if (mailFragment == null) {
			mailFragment = MailFragment.newInstance("ProjectDetailsActivity",
					id, project.getProjectManagerUserid().equals(ContextData.getUserId()));
			bt.add(R.id.projectdetails_content, mailFragment, "mail");
		}
		bt.commit();
		// Seeds the hide target for the first tab change.
		fragment = mailFragment;
	}

	/**
	 * Binds the radio group, the header views and the five indicator views, then fills the header
	 * and shows the fifth indicator to match the mail tab.
	 */
	public void init() {
		options = ContextData.options;
		mRadioGroup = (RadioGroup) findViewById(R.id.projectdetails_radiogroup);
		// The shared layout checks 动态; here the members tab shows first.
		mRadioGroup.check(R.id.projectdetails_rb_mail);
		// Registered after check so that moving off the layout's default button does not call
		// onCheckedChanged while manager is still null.
		mRadioGroup.setOnCheckedChangeListener(this);

		// Tapping the header opens ProjectDataActivity with the same Project object as its
		// "project" extra.
		findViewById(R.id.projectdetails_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(
						ProjectDetailsFromMemberActivity.this,
						ProjectDataActivity.class);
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
		process= (RoundProgressBar) findViewById(R.id.projectdetails_pgrs);
		setData(project);
		// Matches the indicator to the mail tab checked above.
		setRb(mTextViewFive);
	}

	/**
	 * Each of the first four tabs is created on its first selection, added with the tag onCreate
	 * looks up, and only shown after that. The mail tab is never added here, because onCreate
	 * always provides it. An id matching no case commits a transaction holding only the hide.
	 */
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		bt = manager.beginTransaction();
		bt.hide(fragment);
		switch (checkedId) {
		case R.id.projectdetails_rb_trends:
			if (trendsFragment == null) {
				trendsFragment = TrendsFragment.newInstance(id);
				bt.add(R.id.projectdetails_content, trendsFragment, "trends");
			} else {
				bt.show(trendsFragment);
			}
			fragment = trendsFragment;
			setRb(mTextViewOne);
			break;
		case R.id.projectdetails_rb_task:
			if (taskFragment == null) {
				taskFragment = TaskFragment
						.newInstance(id);
				bt.add(R.id.projectdetails_content, taskFragment, "task");
			} else {
				bt.show(taskFragment);
			}
			fragment = taskFragment;
			setRb(mTextViewTwo);
			break;
		case R.id.projectdetails_rb_instructions:
			if (instructionsFragment == null) {
				// Unlike the other tabs, this one also receives the project title.
				instructionsFragment = InstructionsFragment.newInstance(id,project.getProjecttitle());
				bt.add(R.id.projectdetails_content, instructionsFragment, "instructions");
			} else {
				bt.show(instructionsFragment);
			}
			fragment = instructionsFragment;
			setRb(mTextViewThree);
			break;
		case R.id.projectdetails_rb_file:
			if (fileFragment == null) {
				// Uses the same arguments that ProjectFileActivity passes for its file list.
				fileFragment = FileFragment.newInstance(id, 1);
				bt.add(R.id.projectdetails_content, fileFragment, "file");
			} else {
				bt.show(fileFragment);
			}
			fragment = fileFragment;
			setRb(mTextViewFour);
			break;
		case R.id.projectdetails_rb_mail:
			// mailFragment is set in onCreate, so this check only guards the show.
			if (mailFragment != null) {
				bt.show(mailFragment);
			}
			fragment = mailFragment;
			setRb(mTextViewFive);
			break;
		}
		bt.commit();
	}

	/**
	 * Makes only the given indicator visible and hides the other four. An id outside these five
	 * changes nothing.
	 */
	public void setRb(TextView indicator) {
		switch (indicator.getId()) {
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
		}

	}

	/**
	 * 设置数据
	 */
	public void setData(Project project) {
		proUserNameTextView.setText(project.getProjectManagerName());
		mTextViewName.setText(project.getProjecttitle());
		// The role label is fixed text and is not read from the project.
		mTextViewProject.setText("项目经理");
		mTextViewTime.setText(DateUtils.dateTimeDistance(project.getCreatedate()));
		// showPercent must be whole-number text: "45" sets the ring to 45, while "45.5", an empty
		// string or null makes parseInt throw and aborts onCreate.
		process.setProgress(Integer.parseInt(project.getShowPercent()));
		// The image path is the project's head value appended to a fixed upload address, loaded
		// asynchronously with the shared display options taken in init.
		ImageLoader.getInstance().displayImage("https://www.metering-app.example/upload/userhead/"+project.getProjectHead(), mImageView, options);
	}
}
