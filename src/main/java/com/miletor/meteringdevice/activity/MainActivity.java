/*
 * Hosts the main screen, where a radio group of five tabs swaps fragments in one content
 * container. While this screen is active, a chat event listener plays the notification sound and
 * vibrates, as the saved settings allow. onCreate stores shared screen sizes, binds the tab views,
 * adds the home fragment and starts the chat service. After that, tab checks drive
 * onCheckedChanged, which builds each other fragment on first use and keeps it in a field for
 * reuse. The back key needs two presses within two seconds, and the second press sends a logout
 * request before the activity finishes.
 */
package com.miletor.meteringdevice.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.chat.service.ChatService;
import com.miletor.meteringdevice.fragment.DemandFragment;
import com.miletor.meteringdevice.fragment.HomeFragment;
import com.miletor.meteringdevice.fragment.MainMailFragment;
import com.miletor.meteringdevice.fragment.MeFragment;
import com.miletor.meteringdevice.fragment.ProjectFragment;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.StartApplication;

import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener, EMEventListener {
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButtonHome, mRadioButtonDemand, mRadioButtonProject, mRadioButtonAddress, mRadioButtonMe;
    /**
     * The fragment last placed in the content container, updated on every tab switch.
     */
    private Fragment fragment;
    private HomeFragment homeFragment;
    private MeFragment meFragment;
    private DemandFragment demandFragment;
    private ProjectFragment projectFragment;
    private MainMailFragment mainMailFragment;
    private FragmentManager manager;
    /**
     * Reassigned for each change, since a FragmentTransaction can be committed only once.
     */
    private FragmentTransaction transaction;
    private TextView home, contact, xiangmu, xuqiu;
    private BroadcastReceiver broadcastReceiver;
    private LocalBroadcastManager broadcastManager;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press always shows the hint.
     */
    private long mExitTime;
    /**
     * One player kept across chat events and reset before each use, rather than a new player for
     * every message.
     */
    private MediaPlayer mp;
    /**
     * Settings file read on every chat event for the sound and vibration switches.
     */
    private SharedPreferences sharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Clears the activities tracked by StartApplication before adding this one to that list.
        StartApplication.finishAll();
        StartApplication.addActivity(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stores a third of the screen size, and MembersDateilsActivity multiplies it back by 3
        // for its popup, so a width of 1080 pixels is kept as 360. Integer division drops up to 2
        // pixels: 1081 becomes 360, which gives back 1080.
        ContextData.setWidth(dm.widthPixels / 3);
        ContextData.setHeight(dm.heightPixels / 3);
        init();
        ChatService.startChatService(MainActivity.this);
    }

    public void init() {
        sharedPreferences = getSharedPreferences("51JiLingSetting", MODE_PRIVATE);
        mRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
        mRadioGroup.setOnCheckedChangeListener(this);
        mRadioButtonHome = (RadioButton) findViewById(R.id.main_rb_home);
        mRadioButtonDemand = (RadioButton) findViewById(R.id.main_rb_demand);
        mRadioButtonProject = (RadioButton) findViewById(R.id.main_rb_project);
        mRadioButtonAddress = (RadioButton) findViewById(R.id.main_rb_address);
        mRadioButtonMe = (RadioButton) findViewById(R.id.main_rb_me);

        manager = getSupportFragmentManager();
        // The first transaction adds a home fragment to the content container and is committed at
        // the end of init.
        transaction = manager.beginTransaction();

        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            transaction.add(R.id.Main_content, new HomeFragment(), null);
        }
        fragment = homeFragment;
        transaction.commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab change gets its own transaction; replace takes out whatever the container holds
        // and puts the chosen fragment there.
        transaction = manager.beginTransaction();
        switch (checkedId) {
            case R.id.main_rb_home:
                if (homeFragment != null)
                    transaction.replace(R.id.Main_content, homeFragment);
                fragment = homeFragment;
                break;
            case R.id.main_rb_demand:
                // Fragments other than home are built on first selection and then kept, so a tab
                // shows the same instance each time it is chosen.
                if (demandFragment == null) {
                    demandFragment = new DemandFragment();
                    transaction.replace(R.id.Main_content, demandFragment, null);
                } else {
                    transaction.replace(R.id.Main_content, demandFragment, null);
                }
                fragment = demandFragment;
                break;
            case R.id.main_rb_project:
                if (projectFragment == null) {
                    projectFragment = new ProjectFragment();
                    transaction.replace(R.id.Main_content, projectFragment, null);
                } else {
                    transaction.replace(R.id.Main_content, projectFragment, null);
                }
                fragment = projectFragment;
                break;
            case R.id.main_rb_address:
                if (mainMailFragment == null) {
                    mainMailFragment = new MainMailFragment();
                    transaction.replace(R.id.Main_content, mainMailFragment, null);
                } else {
                    transaction.replace(R.id.Main_content, mainMailFragment, null);
                }
                fragment = mainMailFragment;
                break;
            case R.id.main_rb_me:
                if (meFragment == null) {
                    meFragment = MeFragment.newInstance("");
                    transaction.replace(R.id.Main_content, meFragment, null);
                } else {
                    transaction.replace(R.id.Main_content, meFragment, null);
                }
                fragment = meFragment;
                break;
            // An unknown id commits an empty transaction and leaves the content as it is.
            default:
                break;
        }
        transaction.commit();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Maps page positions 0 to 4 onto the five tabs in layout order, and other positions change
     * nothing. Checking a button in the group fires onCheckedChanged, which swaps the fragment.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                mRadioButtonHome.setChecked(true);
                break;
            case 1:
                mRadioButtonDemand.setChecked(true);
                break;
            case 2:
                mRadioButtonProject.setChecked(true);
                break;
            case 3:
                mRadioButtonAddress.setChecked(true);
                break;
            case 4:
                mRadioButtonMe.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns true so the default back handling does not run; any other key goes
        // to the superclass.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Presses more than 2000 ms apart only show the hint and restart the window. For
            // example, a press at 10,000 ms after one at 9,000 ms is 1,000 ms apart, so it exits.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                mExitTime = System.currentTimeMillis();
            } else {
                // The logout request is sent before finishing, and its callbacks do not touch the
                // activity.
                exitLoginApiUpdate();
                MainActivity.this.finish();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
    }


    public void exitLoginApiUpdate() {
        // A parameterless GET through HttpUtil to the logout address.
        String url = "http://www.metering.example/logout";
        HttpUtil.get(url, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }
        });
    }


    /**
     * Registers for new, offline and conversation-list events each time the screen resumes, so
     * onEvent alerts the user while the app runs on this screen; the listener goes when the
     * screen is destroyed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[]{
                EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage,
                EMNotifierEvent.Event.EventConversationListChanged,});
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onResume, and nothing unregisters on pause. Each
        // resume calls registerEventListener again with this same object.
        EMChatManager.getInstance().unregisterEventListener(this);
        super.onDestroy();
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // Both switches default to true when the settings file lacks the key.
        boolean sound = sharedPreferences.getBoolean("sound", true);
        boolean shock = sharedPreferences.getBoolean("shock", true);

        System.out.println(shock + "=shock======全局的监听====sound=" + sound);
        if (sound) {
            if (mp == null) {
                mp = new MediaPlayer();
            }
            // reset returns the reused player to its idle state, which setDataSource requires,
            // including right after a previous sound.
            mp.reset();
            try {
                // prepare runs synchronously, so the default notification sound is loaded on the
                // calling thread before start. An IOException skips the sound but not the
                // vibration.
                mp.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                mp.prepare();
                mp.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (shock) {
            Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 1000 ms.
            vibrator.vibrate(1000);
        }
    }


}
