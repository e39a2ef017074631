// Stand-in for applandeo material-calendar-view's CalendarView (the library is not served): a month
// page of days with arrows (and, when enabled, horizontal swipes) to the other months, a minimum and
// maximum date outside which days are greyed, one selected day, and a listener told of day taps.
package com.applandeo.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Draws six weeks of plain TextViews in fixed colours and leaves out-of-month cells blank. A tap
 * on such a cell does nothing. A tap on an in-month day is reported to the listener, with
 * isEnabled false when the day is outside the range, and the day is selected only when it is
 * inside the range.
 */
public class CalendarView extends LinearLayout {
    private static final int WEEKS = 6;
    private static final int COLOR_TEXT = 0xDE000000;
    private static final int COLOR_DISABLED = 0x42000000;
    private static final int COLOR_ACCENT = 0xFF1E88E5;

    private final Calendar shownMonth = Calendar.getInstance();
    private final TextView title;
    private final TextView previous;
    private final TextView next;
    private final TextView[] cells = new TextView[WEEKS * 7];
    private final GestureDetector swipeDetector;
    private Calendar minimumDate;
    private Calendar maximumDate;
    private Calendar selectedDate;
    private OnDayClickListener onDayClickListener;
    private boolean swipeEnabled = true;

    /**
     * attrs is only passed to LinearLayout, so the library's layout attributes, such as the
     * calendar type and the header and selection colours, have no effect in this stub.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();

        LinearLayout header = row(48);
        previous = cell(header, "\u2039", 1);
        title = cell(header, "", 5);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        next = cell(header, "\u203A", 1);
        previous.setOnClickListener(v -> showMonth(-1));
        next.setOnClickListener(v -> showMonth(1));

        LinearLayout weekDays = row(32);
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            cell(weekDays, names[(firstDayOfWeek - 1 + i) % 7 + 1], 1).setTextColor(COLOR_DISABLED);
        }
        for (int week = 0; week < WEEKS; week++) {
            LinearLayout days = row(40);
            for (int i = 0; i < 7; i++) {
                TextView day = cell(days, "", 1);
                int index = week * 7 + i;
                day.setOnClickListener(v -> onDayClick(index));
                cells[index] = day;
            }
        }

        swipeDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                showMonth(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
        showCurrentMonthPage();
    }

    public void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        this.onDayClickListener = onDayClickListener;
    }

    /**
     * Days before this one are greyed and can't be picked or set.
     */
    public void setMinimumDate(Calendar calendar) {
        minimumDate = midnight(calendar);
        render();
    }

    /**
     * Days after this one are greyed and can't be picked or set.
     */
    public void setMaximumDate(Calendar calendar) {
        maximumDate = midnight(calendar);
        render();
    }

    /**
     * Selects the day and shows its month.
     */
    public void setDate(Calendar date) throws OutOfDateRangeException {
        Calendar day = midnight(date);
        if (!inRange(day)) {
            throw new OutOfDateRangeException("Date " + day.getTime() + " is out of the calendar's range");
        }
        selectedDate = day;
        shownMonth.setTimeInMillis(day.getTimeInMillis());
        render();
    }

    /**
     * Shows the month of today.
     */
    public void showCurrentMonthPage() {
        shownMonth.setTimeInMillis(System.currentTimeMillis());
        render();
    }

    /**
     * Whether a horizontal swipe turns the page to the next or previous month.
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A fling that turns the page takes the gesture from the day it started on.
        return swipeEnabled && swipeDetector.onTouchEvent(ev) && ev.getActionMasked() != MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled ? swipeDetector.onTouchEvent(event) : super.onTouchEvent(event);
    }

    private void showMonth(int step) {
        Calendar month = firstOfShownMonth();
        month.add(Calendar.MONTH, step);
        if (monthInRange(month)) {
            shownMonth.setTimeInMillis(month.getTimeInMillis());
            render();
        }
    }

    private void onDayClick(int index) {
        Calendar day = dayAt(index);
        if (day.get(Calendar.MONTH) != shownMonth.get(Calendar.MONTH)) {
            return;
        }
        EventDay eventDay = new EventDay(day);
        eventDay.setEnabled(inRange(day));
        if (eventDay.isEnabled()) {
            selectedDate = midnight(day);
            render();
        }
        if (onDayClickListener != null) {
            onDayClickListener.onDayClick(eventDay);
        }
    }

    private void render() {
        title.setText(new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(shownMonth.getTime()));
        Calendar month = firstOfShownMonth();
        month.add(Calendar.MONTH, -1);
        previous.setAlpha(monthInRange(month) ? 1f : 0.3f);
        month.add(Calendar.MONTH, 2);
        next.setAlpha(monthInRange(month) ? 1f : 0.3f);

        Calendar today = midnight(Calendar.getInstance());
        for (int i = 0; i < cells.length; i++) {
            Calendar day = dayAt(i);
            TextView cell = cells[i];
            if (day.get(Calendar.MONTH) != shownMonth.get(Calendar.MONTH)) {
                cell.setText("");
                cell.setBackground(null);
                continue;
            }
            cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            boolean selected = selectedDate != null && sameDay(selectedDate, day);
            cell.setTypeface(sameDay(day, today) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            if (selected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(COLOR_ACCENT);
                cell.setBackground(circle);
                cell.setTextColor(Color.WHITE);
            } else {
                cell.setBackground(null);
                cell.setTextColor(!inRange(day) ? COLOR_DISABLED : sameDay(day, today) ? COLOR_ACCENT : COLOR_TEXT);
            }
        }
    }

    /**
     * The day shown in this cell: the grid starts on the week's first day on or before the 1st.
     */
    private Calendar dayAt(int index) {
        Calendar day = firstOfShownMonth();
        int offset = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
        day.add(Calendar.DAY_OF_MONTH, index - offset);
        return day;
    }

    private Calendar firstOfShownMonth() {
        Calendar month = midnight(shownMonth);
        month.set(Calendar.DAY_OF_MONTH, 1);
        return month;
    }

    private boolean inRange(Calendar day) {
        return (minimumDate == null || !day.before(minimumDate))
                && (maximumDate == null || !day.after(maximumDate));
    }

    /**
     * True when some day of the month starting at firstDay lies in the range.
     */
    private boolean monthInRange(Calendar firstDay) {
        Calendar lastDay = (Calendar) firstDay.clone();
        lastDay.add(Calendar.MONTH, 1);
        lastDay.add(Calendar.DAY_OF_MONTH, -1);
        return (minimumDate == null || !lastDay.before(minimumDate))
                && (maximumDate == null || !firstDay.after(maximumDate));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.getTimeInMillis() == b.getTimeInMillis();
    }

    private static Calendar midnight(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private LinearLayout row(int heightDp) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(heightDp)));
        return row;
    }

    private TextView cell(LinearLayout row, String text, int weight) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        cell.setTextColor(COLOR_TEXT);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, weight));
        return cell;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
