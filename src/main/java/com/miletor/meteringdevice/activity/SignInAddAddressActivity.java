/*
 * Form screen that gathers an address, a range and start and end times, each through its own
 * picker. The address comes back from SignInMapPoiActivity through onActivityResult, the range
 * from a bottom dialog list through a Handler message, and each time from a TimePicker dialog
 * whose target field is chosen by timeType. On confirmation the four text views are checked in
 * order and their text is copied into cacheModel, which already holds the coordinates from the map
 * result.
 */
package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.RangeAdapter;
import com.miletor.meteringdevice.finals.IntValues;
import com.miletor.meteringdevice.modle.AddressCacheModel;
import com.miletor.meteringdevice.util.ContextData;

import java.text.SimpleDateFormat;

/**
 * Collects an address, a range and start and end work times, then returns them as an
 * AddressCacheModel with result code ADD_ADDRESS_RESPONSE_CODE.
 */
public class SignInAddAddressActivity extends Activity implements View.OnClickListener,TimePicker.OnTimeChangedListener{
    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_todo ;
    private LinearLayout  layout_checkAddress;
    private TextView tv_addressName ;
    private LinearLayout  layout_checkrange;
    private TextView tv_range ;
    private TextView  tv_makeSure ;
    private TextView tv_startTime;
    private TextView  tv_endTime ;
    /**
     * Built in onTimeChanged and used only as the live title of the time dialog; the confirmed
     * time is taken from the picker when OK is pressed.
     */
    private String goWorkTime = null;
    private String outWorkTime = null;
    private SimpleDateFormat   format = null;

    /**
     * Receives the latitude, longitude and place title in onActivityResult, and the remaining
     * fields only when the form is confirmed.
     */
    private AddressCacheModel cacheModel = null;
    /**
     * -1 means the picker has not reported a change for that time yet.
     */
    private int intGoWorkTimeHour = -1;
    private int intGoWorkTimeMinute = -1;
    private int intOutWorkTimeHour = -1;
    private int intOutWorkTimeMinute = -1;
    /**
     * Static, so it is shared by every instance of this activity; each rangeDialog call replaces
     * it with a new dialog.
     */
    private static   Dialog rangeDialog =null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signinaddaddress);
        format = new SimpleDateFormat("HH:mm");
        cacheModel = new AddressCacheModel();
        initViews();
    }

    private void initViews() {
        iv_back = (ImageView) findViewById(R.id.view_control_back);
        tv_title = (TextView) findViewById(R.id.view_control_title);
        iv_todo = (ImageView) findViewById(R.id.view_control_todo);
        iv_back.setOnClickListener(this);
        tv_title.setText("新增位置");
        iv_todo.setOnClickListener(this);

        layout_checkAddress = (LinearLayout) findViewById(R.id.signaddaddress_address);
        layout_checkAddress.setOnClickListener(this);
        tv_addressName = (TextView) findViewById(R.id.signaddaddress_addressname);

        layout_checkrange = (LinearLayout) findViewById(R.id.signaddaddress_range);
        layout_checkrange.setOnClickListener(this);
        tv_range = (TextView) findViewById(R.id.signaddaddress_rangename);

        tv_makeSure = (TextView) findViewById(R.id.signaddaddress_makesure);
        tv_makeSure.setOnClickListener(this);
        tv_startTime = (TextView) findViewById(R.id.signaddaddress_starttime);
        tv_endTime = (TextView) findViewById(R.id.signaddaddress_endtime);
        tv_endTime.setOnClickListener(this);
        tv_startTime.setOnClickListener(this);
    }

    /**
     * Views are matched by reference with separate if blocks; a view matches at most one block,
     * and only the back button returns early.
     */
    public void onClick(View v) {
        if(v == iv_back){
            finish();
            return;
        }
        if(v== layout_checkAddress){
            Intent intent = new Intent();
            intent.setClass(this,SignInMapPoiActivity.class);
            // The request code is matched in onActivityResult, which accepts only
            // SELECT_ADDRESS_RESPONSE_CODE from the map screen.
            startActivityForResult(intent, IntValues.SELECT_ADDRESS_REQUEST_CODE);
        }
        if(v == tv_startTime){
            // Must be set before timeDialog, because both the dialog title and its OK handler read
            // timeType to decide which field to fill.
            timeType = 0;
            timeDialog();
        }
        if(v == tv_endTime){
            timeType = 1;
            timeDialog();
        }
        if(v == tv_makeSure){
            // Validation reads the text views, not cacheModel, so a field counts as chosen as soon
            // as its text is non-empty; the first empty field shows a toast and stops the
            // confirmation.
            String addressName = tv_addressName.getText().toString().trim();
            if(TextUtils.isEmpty(addressName)){
                toastTip(this,"请选择地址");
                return ;
            }
            String rangeName = tv_range.getText().toString().trim();
            if(TextUtils.isEmpty(rangeName)){
                toastTip(this,"请选择范围");
                return ;
            }
            String startTime = tv_startTime.getText().toString().trim();
            if(TextUtils.isEmpty(startTime)){
                toastTip(this,"请选择上班时间");
                return ;
            }
            String endTime = tv_endTime.getText().toString().trim();
            if(TextUtils.isEmpty(endTime)){
                toastTip(this,"请选择下班时间");
                return ;
            }

            // The address name is overwritten with the trimmed text view content, replacing the
            // title stored from the map result.
            cacheModel.setAddressName(addressName);
            cacheModel.setRange(rangeName);
            cacheModel.setStartWorkTime(startTime);
            cacheModel.setEndWorkTime(endTime);

            Intent intent  = new Intent();
            intent.putExtra("address_all_message",cacheModel);
            // The caller must check for ADD_ADDRESS_RESPONSE_CODE rather than RESULT_OK to receive
            // the model.
            setResult(IntValues.ADD_ADDRESS_RESPONSE_CODE,intent);
            finish();
        }

        if(v==layout_checkrange){
            rangeDialog(this,handler,getScreenWidth());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
    }

    private void toastTip(Context context,String tipstr){
        Toast.makeText(context,tipstr, Toast.LENGTH_SHORT).show();
    }

    //接收地址位置方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A map screen closed without returning data arrives here with null data and leaves the
        // form unchanged.
        if(data == null){
            return ;
        }
        if(requestCode == IntValues.SELECT_ADDRESS_REQUEST_CODE){
            if(resultCode == IntValues.SELECT_ADDRESS_RESPONSE_CODE){
                Bundle bundle = data.getExtras();
                // The map screen must put a PoiItem under the key "address"; when it is null,
                // neither the label nor the coordinates change.
                PoiItem poiItem = (PoiItem) bundle.getParcelable("address");
                if(poiItem != null){
                    ContextData.progressBar(this);
                    tv_addressName.setText(poiItem.getTitle());
                    //位置
                    cacheModel.setLat(poiItem.getLatLonPoint().getLatitude());
                    cacheModel.setLog(poiItem.getLatLonPoint().getLongitude());
                    cacheModel.setAddressName(poiItem.getTitle());
                }
            }
        }
    }

    private int timeType = 0;
    private AlertDialog alertDialog = null;

    public void timeDialog() {
        // A new layout and TimePicker are inflated for every dialog, so no earlier choice is
        // carried over into the picker.
        final View view = getLayoutInflater().inflate(R.layout.view_select_hour,null);
        final TimePicker timePicker = (TimePicker)view.findViewById(R.id.selecthour_timepicker);

        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);
        // alertDialog is kept so onTimeChanged can retitle the dialog that is currently showing.
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(timeType == 0? "请选择上班时间" : "请选择下班时间").setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        int hour = timePicker.getCurrentHour();
                        int minute = timePicker.getCurrentMinute();
                        String hourStr  ;
                        // Hour and minute are zero-padded and ":00" appended, so picking 8:05
                        // writes "08:05:00" into the chosen field.
                        if(hour<10){
                            hourStr = "0"+hour;
                        }else{
                            hourStr = ""+hour;
                        }
                        String miniteStr ;
                        if(minute <10){
                            miniteStr = "0"+minute;
                        }else {
                            miniteStr = ""+minute;
                        }
                        if(timeType== 0){
                            tv_startTime.setText(hourStr+":"+miniteStr+":00");
                        }else{
                            tv_endTime.setText(hourStr+":"+miniteStr+":00");
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).show();
    }

    @Override
    public void onTimeChanged(TimePicker picker, int hourOfDay, int minute) {
        // Pads the same way as the OK handler and shows the result as the dialog title, so moving
        // the picker to 17:30 retitles the dialog "17:30:00" before it is confirmed.
        if(timeType== 0) {
            intGoWorkTimeHour = hourOfDay;
            intGoWorkTimeMinute = minute;

            String hourStr;
            if (intGoWorkTimeHour < 10) {
                hourStr = "0" + intGoWorkTimeHour;
            } else {
                hourStr = intGoWorkTimeHour + "";
            }
            String miniteStr;
            if (intGoWorkTimeMinute < 10) {
                miniteStr = "0" + intGoWorkTimeMinute;
            } else {
                miniteStr = intGoWorkTimeMinute + "";
            }
            goWorkTime = hourStr + ":" + miniteStr + ":00";
            alertDialog.setTitle(goWorkTime);
        }else{
            // Any timeType other than 0 is treated as the end time.
            intOutWorkTimeHour = hourOfDay;
            intOutWorkTimeMinute = minute;

            String hourStr;
            if (intOutWorkTimeHour < 10) {
                hourStr = "0" + intOutWorkTimeHour;
            } else {
                hourStr = intOutWorkTimeHour + "";
            }
            String miniteStr;
            if (intOutWorkTimeMinute < 10) {
                miniteStr = "0" + intOutWorkTimeMinute;
            } else {
                miniteStr = intOutWorkTimeMinute + "";
            }
            outWorkTime = hourStr + ":" + miniteStr + ":00";
            alertDialog.setTitle(outWorkTime);
        }
    }
    //接收范围选择结果
    private Handler handler = new Handler(){
        // Created during field initialization on the main thread, so handleMessage runs on the
        // main looper where the range label can be updated.
        @Override
        public void handleMessage(Message msg) {
            // The message code must match the code the range list sends below.
            if(msg.what == IntValues.CHECK_RANGE_ITEM_CODE){
                String result = (String) msg.obj;
                // An empty range string is ignored and the previous label stays.
                if(!TextUtils.isEmpty(result)){
                    //去更新


                    tv_range.setText(result);

                }
            }
        }
    };
    /**
     * The dialog is as wide as the screen and half as tall as that width, so a 1080-pixel-wide
     * screen gives a 1080 by 540 dialog anchored at the bottom.
     */
    private void rangeDialog(Context context, final Handler handler, int screenWidth){
        rangeDialog = new Dialog(context, R.style.DialogTheme);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_range, null);
        rangeDialog.setContentView(contentView);
        Window dialogWindow = rangeDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (screenWidth * 1.0);
        lp.height = (int) (screenWidth * 0.5);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
      //range_list
        ListView list_view = (ListView) contentView.findViewById(R.id.range_list);
        final RangeAdapter adapter = new RangeAdapter(context);
        list_view.setAdapter(adapter);
        TextView btn_cancle = (TextView) contentView.findViewById(R.id.range_cancle);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message msg = Message.obtain();
                msg.what = IntValues.CHECK_RANGE_ITEM_CODE;
                // The message carries the string at the tapped position of the adapter's
                // getResources array, so list order and that array must stay aligned.
                msg.obj  = adapter.getResources()[position];
                // The label updates 200 ms after the tap, by which time the dialog has already
                // been dismissed.
                handler.sendMessageDelayed(msg,200);
                rangeDialog.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rangeDialog.dismiss();
            }
        });
        // Tapping outside or pressing cancel closes the dialog without sending any message, so the
        // range label keeps its previous value.
        rangeDialog.setCanceledOnTouchOutside(true);
        rangeDialog.show();
    }

    /**
     * Returns only the width.
     */
    private int getScreenWidth(){
        // Reads the default display's size into a Point, and x is the width in pixels that
        // rangeDialog uses for its own size.
        WindowManager  wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Point  point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return  point.x;
    }
}
