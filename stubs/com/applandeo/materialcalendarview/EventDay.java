// Stand-in for applandeo material-calendar-view's EventDay (the library is not served): a day of
// the calendar, and whether it can be picked.
package com.applandeo.materialcalendarview;

import java.util.Calendar;

public class EventDay {
    private final Calendar day;
    private boolean enabled = true;

    public EventDay(Calendar day) {
        this.day = day;
    }

    public Calendar getCalendar() {
        return day;
    }

    /**
     * False for a day outside the calendar's minimum and maximum dates.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
