// Stand-in for applandeo material-calendar-view's OnDayClickListener (the library is not served):
// told of each tap on a day of the calendar.
package com.applandeo.materialcalendarview.listeners;

import com.applandeo.materialcalendarview.EventDay;

public interface OnDayClickListener {

    void onDayClick(EventDay eventDay);
}
