/*
 * Builds and shows a date-and-time picker dialog tied to one TextView. dateTimePicKDialog seeds
 * both pickers from the TextView's text, or from dateTime when that text does not parse, and
 * registers this object on both pickers. Every picker change goes through onDateChanged, which
 * reads the pickers back into chosen and into the dialog title. The positive button copies chosen
 * into the TextView, and cancelling leaves the TextView unchanged.
 */
package com.miletor.meteringdevice.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.miletor.meteringdevice.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择: a dialog with a date and a time picker that writes "yyyy-MM-dd HH:mm" into a
 * TextView. Its title shows the choice as "yyyy年MM月dd日 HH:mm".
 */
public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    private final Activity activity;
    /**
     * Shown only until onDateChanged first runs, which happens as soon as the dialog is shown.
     */
    private final String initDateTime;
    private final String dateTime;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private AlertDialog dialog;
    private String chosen;

    /**
     * @param initDateTime the first title, "yyyy年MM月dd日 HH:mm"
     * @param dateTime     the time to start from when the TextView holds none, "yyyy-MM-dd HH:mm"
     */
    public DateTimePickDialogUtil(Activity activity, String initDateTime, String dateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
        this.dateTime = dateTime;
    }

    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
        datePicker = (DatePicker) layout.findViewById(R.id.datepicker);
        timePicker = (TimePicker) layout.findViewById(R.id.timepicker);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // Text in yyyy-MM-dd HH:mm form reopens the pickers on that value; anything else, such
            // as empty text, falls back to dateTime.
            calendar.setTime(format.parse(inputDate.getText().toString()));
        } catch (ParseException notATime) {
            try {
                calendar.setTime(format.parse(dateTime));
            } catch (ParseException e) {
                // If dateTime does not parse either, the calendar keeps the current time, so the
                // pickers start at now.
                e.printStackTrace();
            }
        }
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(this);
        dialog = new AlertDialog.Builder(activity).setTitle(initDateTime).setView(layout)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int whichButton) {
                        // Re-reading the pickers here makes the written text match what they show
                        // at the moment of the tap.
                        onDateChanged(null, 0, 0, 0);
                        inputDate.setText(chosen);
                    }
                }).setNegativeButton("取消", null).show();
        // Must run after show() has assigned dialog, because onDateChanged sets the dialog's
        // title.
        onDateChanged(null, 0, 0, 0);
        return dialog;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // The callback's own arguments are ignored, and both pickers are read directly, so date
        // and time changes can share this method.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        chosen = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime());
        dialog.setTitle(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(calendar.getTime()));
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        onDateChanged(null, 0, 0, 0);
    }
}
