/*
 * Custom-drawn month grid that keeps the chosen year, 0-based month and day in three fields. Every
 * way of moving (updateTime, the arrow methods, going to today, and taps) ends in setSelection.
 * setSelection clamps the day to the month's length, refreshes the optional date and weekday
 * TextViews, and redraws. onDraw places each day by firstColumn and looks up its mark in dayList.
 * onTouchEvent reverses the same layout to turn a tap back into a day.
 */
package com.miletor.meteringdevice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.miletor.meteringdevice.modle.DayModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历: one month of days in 6 rows of 7 (Sunday first). Today is drawn in blue, the chosen day
 * in a blue circle, and a day of the day list (clockDate "yyyy-MM-dd") gets a dot below it: green
 * for clockStatus 0, yellow otherwise. Tapping a day, or going to today, chooses it and tells the
 * DateClick.
 */
public class MonthDateView extends View {
    private static final int ROWS = 6;
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSelYear;
    private int mSelMonth;
    private int mSelDay;
    private List<DayModel> dayList = new ArrayList<DayModel>();
    private TextView tvDate;
    private TextView tvWeek;
    private DateClick dateClick;
    private float downX;
    private float downY;

    public interface DateClick {
        void onClickOnDate();
    }

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // dateClick is still null at this point, so this only sets the selection and notifies no
        // one.
        setTodayToView();
    }

    public int getmSelYear() {
        return mSelYear;
    }

    /** 0-based, as Calendar counts months. */
    public int getmSelMonth() {
        return mSelMonth;
    }

    public int getmSelDay() {
        return mSelDay;
    }

    public void setTextView(TextView tvDate, TextView tvWeek) {
        this.tvDate = tvDate;
        this.tvWeek = tvWeek;
        showSelection();
    }

    public void setDateClick(DateClick dateClick) {
        this.dateClick = dateClick;
    }

    public void setDayList(List<DayModel> dayList) {
        this.dayList = dayList;
        invalidate();
    }

    /** Shows the month of the given day and chooses it; month is 1-based, as the callers keep it. */
    public void updateTime(int year, int month, int day) {
        // Converts to Calendar's 0-based month; month 2 with day 30 selects day 28 (or 29) of
        // February, because setSelection clamps the day.
        setSelection(year, month - 1, day);
    }

    public void onLeftClick() {
        // From January (0) this steps to December (11) of the previous year, since (0 + 11) % 12
        // is 11. The day is kept but clamped, so the 31st becomes the 30th in a 30-day month.
        setSelection(mSelMonth == 0 ? mSelYear - 1 : mSelYear, (mSelMonth + 11) % 12, mSelDay);
    }

    public void onRightClick() {
        setSelection(mSelMonth == 11 ? mSelYear + 1 : mSelYear, (mSelMonth + 1) % 12, mSelDay);
    }

    public void setTodayToView() {
        Calendar today = Calendar.getInstance();
        setSelection(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        if (dateClick != null) {
            dateClick.onClickOnDate();
        }
    }

    private void setSelection(int year, int month, int day) {
        mSelYear = year;
        mSelMonth = month;
        // Clamping keeps mSelDay a real day of the new month, so later Calendar.set calls and
        // drawing never see an overflowing day.
        mSelDay = Math.min(day, daysInMonth(year, month));
        showSelection();
        invalidate();
    }

    private void showSelection() {
        if (tvDate != null) {
            tvDate.setText(mSelYear + "年" + (mSelMonth + 1) + "月" + mSelDay + "日");
        }
        if (tvWeek != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(mSelYear, mSelMonth, mSelDay);
            tvWeek.setText(WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        }
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The column (0 = Sunday) of the month's first day. */
    private int firstColumn() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(mSelYear, mSelMonth, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private Integer markOf(int day) {
        // Uses the same zero-padded form as clockDate, so day 5 of month index 2 ends in "-03-05"
        // after the selected year.
        String date = String.format("%04d-%02d-%02d", mSelYear, mSelMonth + 1, day);
        // Linear scan: the first entry with a matching date decides the mark. A day with no entry
        // returns null, so no dot is drawn.
        for (DayModel model : dayList) {
            if (date.equals(model.getClockDate())) {
                return model.getClockStatus();
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / (float) ROWS;
        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == mSelYear && today.get(Calendar.MONTH) == mSelMonth;
        paint.setTextSize(cellH / 3);
        int first = firstColumn();
        for (int day = 1; day <= daysInMonth(mSelYear, mSelMonth); day++) {
            // Cell index counted from the month's first column. Six rows always fit: the largest
            // index, for a 31-day month starting on Saturday, is 6 + 30 = 36, below 42.
            int cell = first + day - 1;
            float cx = (cell % 7 + 0.5f) * cellW;
            float cy = (cell / 7 + 0.5f) * cellH;
            int textColor = Color.rgb(0x33, 0x33, 0x33);
            // The selected day takes priority over today's colour. The circle is drawn first so
            // the white number sits on top of it.
            if (day == mSelDay) {
                paint.setColor(Color.rgb(0x1C, 0x3C, 0x87));
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) / 2.4f, paint);
                textColor = Color.WHITE;
            } else if (thisMonth && day == today.get(Calendar.DAY_OF_MONTH)) {
                textColor = Color.rgb(0x1C, 0x3C, 0x87);
            }
            paint.setColor(textColor);
            String text = String.valueOf(day);
            canvas.drawText(text, cx - paint.measureText(text) / 2, cy + paint.getTextSize() / 3, paint);
            Integer mark = markOf(day);
            if (mark != null) {
                paint.setColor(mark == 0 ? Color.rgb(0x99, 0xCC, 0x33) : Color.rgb(0xFF, 0xB4, 0x00));
                canvas.drawCircle(cx, cy + cellH / 3, cellH / 16, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            // The view consumes ACTION_DOWN so that it receives the matching ACTION_UP. The down
            // position is kept because the tap counts where the finger went down, not where it
            // lifted.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            int column = (int) (downX / (getWidth() / 7f));
            int row = (int) (downY / (getHeight() / (float) ROWS));
            // Reverses the drawing layout: if the month starts on Wednesday (first = 3), a tap at
            // row 1, column 2 gives 7 + 2 - 3 + 1 = 7. Cells before day 1 or after the last day
            // give out-of-range values and are ignored.
            int day = row * 7 + column - firstColumn() + 1;
            if (day >= 1 && day <= daysInMonth(mSelYear, mSelMonth)) {
                setSelection(mSelYear, mSelMonth, day);
                if (dateClick != null) {
                    dateClick.onClickOnDate();
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
