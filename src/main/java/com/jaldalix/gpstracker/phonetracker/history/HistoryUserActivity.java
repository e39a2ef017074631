/*
 * Shows one user's location history for a day between today and two days back, on a map and in a
 * sliding list. onCreate reads the user id and sets the date without loading anything. The first
 * load starts only after loadUserInfo succeeds. A load fetches that day's records. showLocations
 * then resets the list and map, and drawRoute emits the records 60 ms apart on the main thread.
 * Each record adds a list row, a marker and a polyline point, and the polyline is drawn when the
 * stream completes. The calendar and header panels slide in and out according to the state of the
 * sliding panel.
 */
package com.jaldalix.gpstracker.phonetracker.history;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivity;
import com.jaldalix.gpstracker.phonetracker.view.MapViewerHistory;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.mindorks.placeholderview.PlaceHolderView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import pl.tajchert.sample.DotsTextView;

import unnamed.Analytics;
import unnamed.AnimatorGroup;
import unnamed.AndroidUtils;
import unnamed.LocationItem;
import unnamed.LocationRecord;
import unnamed.ResultCallback;
import unnamed.SchedulerProvider;
import unnamed.TimeUtils;
import unnamed.UserDatabase;
import unnamed.UserInfo;

public class HistoryUserActivity extends BaseActivity {

    @BindView(R.id.kq)
    MapViewerHistory mapViewerHistory;
    @BindView(R.id.o_)
    SlidingUpPanelLayout mSlidingPanelView;
    @BindView(R.id.da)
    CalendarView calendarView;
    @BindView(R.id.sb)
    TextView tvTitle;
    @BindView(R.id.hx)
    ImageView ivAvatar;
    @BindView(R.id.to)
    ViewGroup mHeaderView;
    @BindView(R.id.qf)
    TextView tvCalendarTime;
    @BindView(R.id.s_)
    TextView tvTitleCountHistory;
    @BindView(R.id.t4)
    DotsTextView viewDotLoading;
    @BindView(R.id.ie)
    ImageView ivHistoryNext;
    @BindView(R.id.ic)
    ImageView ivHistoryPrev;

    @BindView(R.id.m9)
    PlaceHolderView placeHolderHistory;
    @BindView(R.id.qt)
    TextView tvHistoryEmpty;
    @BindView(R.id.id)
    ImageView ivHistoryEmpty;
    @BindView(R.id.im)
    ImageView ivMapOffline;
    @BindView(R.id.po)
    Toolbar toolbarHistory;

    private UserDatabase userDatabase;
    /**
     * The selected day. changeDay and calendar clicks change it in place, and loadHistory passes
     * it to the database query.
     */
    private Calendar calendar;
    private String userId = "";
    /**
     * Null until loadUserInfo succeeds. While it is null, addMapMarker adds neither markers nor
     * route points.
     */
    private UserInfo user;

    Analytics analytics;

    /**
     * Starts false, and setupCalendar's toggleCalendar flips it, so the calendar starts hidden.
     */
    private boolean calendarHidden = false;
    private boolean headerHidden = false;
    /**
     * Both heights stay 0 until measured after layout, so an earlier animation slides by 0.
     */
    private float headerHeight = 0;
    private float calendarHeight = 0;
    private int todayDayOfYear;
    private int todayYear;
    /**
     * Counts the records shown in the current load and is reset to 0 before each draw.
     */
    private int pointCount = 0;
    /**
     * Cleared in onStop. drawRoute drops records that arrive while this is false, so they never
     * appear.
     */
    private boolean started = true;
    private AnimatorGroup panelAnimator;
    /**
     * Cleared in onDestroy so a stream finishing later does not draw the polyline.
     */
    private boolean drawing = true;

    /**
     * One PolylineOptions is reused for every load. Its points are cleared in showLocations before
     * new ones are added.
     */
    private PolylineOptions routeOptions;
    private List<Polyline> polylines;
    private List<LatLng> points;
    /**
     * The records of the day being drawn; disposed when another day is loaded.
     */
    private Disposable routeDisposable;

    /**
     * An expanded panel is collapsed first so the map is visible when it moves to the record.
     */
    private LocationItem.OnItemClickListener itemListener = new LocationItem.OnItemClickListener() {
        @Override
        public void onItemClick(LocationRecord record) {
            if (mSlidingPanelView == null) {
                return;
            }
            if (mSlidingPanelView.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                mSlidingPanelView.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
            focusPoint(record);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.a8;
    }

    @Override
    protected Toolbar getToolbar() {
        return toolbarHistory;
    }

    @OnClick(R.id.qf)
    public void onViewCalendarClick() {
        toggleCalendar();
    }

    @OnClick({R.id.ic, R.id.ie})
    public void onViewHistory(View view) {
        switch (view.getId()) {
            case R.id.ic:
                // changeDay itself refuses to move past today or more than two days back.
                changeDay(-1);
                break;
            case R.id.ie:
                changeDay(1);
                break;
        }
        if (!calendarHidden) {
            hideCalendar();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userDatabase = UserDatabase.getInstance();
        calendar = Calendar.getInstance();
        analytics = Analytics.getInstance();
        // Fixed at creation. All day distances are measured from these values.
        todayDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        todayYear = calendar.get(Calendar.YEAR);


        calendarView.setSwipeEnabled(false);
        // The height is read after the view is laid out, because before layout it is 0.
        calendarView.post(() -> calendarHeight = calendarView.getHeight());

        // setupCalendar must run before changeDay, which calls setDate on the calendar view.
        // readIntentExtras must run before loadUserInfo, which needs userId.
        setupCalendar();
        setupViews();
        readIntentExtras();
        // With 0, changeDay sets the calendar and the label but loads nothing. The first load
        // comes from loadUserInfo.
        changeDay(0);
        loadUserInfo();
        setupListeners();
    }

    private void setupViews() {
        points = new ArrayList<>();
        polylines = new ArrayList<>();
        placeHolderHistory.getBuilder()
                .setHasFixedSize(false)
                .setItemViewCacheSize(10)
                .setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The header height is sampled one second after setup. Until then hideHeader slides it by
        // 0.
        mHeaderView.postDelayed(() -> headerHeight = mHeaderView.getHeight(), 1000);

        routeOptions = new PolylineOptions()
                .width(14)
                .clickable(false)
                .jointType(JointType.ROUND)
                .startCap(new RoundCap())
                .endCap(new RoundCap())
                .color(ContextCompat.getColor(this, R.color.a8));
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel or calendar. The activity is left only when the panel is
        // collapsed and the calendar is already hidden.
        boolean leave = false;
        if ((mSlidingPanelView != null)
                && ((mSlidingPanelView.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
                || (mSlidingPanelView.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED))) {
            mSlidingPanelView.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            leave = true;
        }
        if (!this.calendarHidden) {
            hideCalendar();
            leave = false;
        }
        if (leave) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    protected void onDestroy() {
        // The drawing flag is cleared first so an unfinished stream does not draw onto the map.
        stopDrawing();
        super.onDestroy();
    }

    private void setupListeners() {
        mSlidingPanelView.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                final boolean anchored = newState == SlidingUpPanelLayout.PanelState.ANCHORED;
                final boolean expanded = newState == SlidingUpPanelLayout.PanelState.EXPANDED;
                final boolean collapsed = newState == SlidingUpPanelLayout.PanelState.COLLAPSED;
                // Opening the panel hides the calendar. Full expansion also hides the header, and
                // anchoring or collapsing brings the header back.
                if ((anchored || expanded) && !calendarHidden) {
                    hideCalendar();
                }
                if (expanded && !headerHidden) {
                    hideHeader();
                }
                if ((anchored || collapsed) && headerHidden) {
                    showHeader();
                }
            }
        });

        mapViewerHistory.setMapClickListener(latLng -> {
            if (!calendarHidden) {
                hideCalendar();
            }
        });
    }

    private void setupCalendar() {
        Calendar minDate = Calendar.getInstance();
        // The calendar spans three days back through today, while the arrows in changeDay stop at
        // two days back.
        minDate.add(Calendar.DAY_OF_MONTH, -3);
        minDate.set(Calendar.HOUR_OF_DAY, 1);
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.DAY_OF_MONTH, 0);
        maxDate.set(Calendar.HOUR_OF_DAY, 23);
        calendarView.setMinimumDate(minDate);
        calendarView.setMaximumDate(maxDate);
        calendarView.setOnDayClickListener(eventDay -> {
            if (!eventDay.isEnabled()) {
                return;
            }
            Calendar clickedDayCalendar = eventDay.getCalendar();

            int dayNumber = dayNumber(clickedDayCalendar);
            // For example, today as day 45 and a click on day 43 give a distance of 2, which hides
            // the previous arrow.
            int dayDistance = todayDayOfYear - dayNumber;
            // Only the date fields are set, so the time of day in calendar is kept.
            calendar.set(clickedDayCalendar.get(Calendar.YEAR), clickedDayCalendar.get(Calendar.MONTH),
                    clickedDayCalendar.get(Calendar.DAY_OF_MONTH));

            updateDateLabel(dayDistance, clickedDayCalendar.getTimeInMillis());
            loadHistory();
            hideCalendar();
        });
        calendarView.showCurrentMonthPage();
        // calendarHidden starts false, so this hides the calendar when the screen opens.
        toggleCalendar();
    }

    private void toggleCalendar() {
        if (calendarHidden) {
            showCalendar();
        } else {
            hideCalendar();
        }
    }

    private void hideCalendar() {
        calendarHidden = true;
        animateView(calendarView, false, false, 0, -calendarHeight);
    }

    private void showCalendar() {
        calendarHidden = false;
        animateView(calendarView, true, true, -calendarHeight, 0);
    }

    private void hideHeader() {
        headerHidden = true;
        animateView(mHeaderView, false, false, 0, -headerHeight);
    }

    private void showHeader() {
        headerHidden = false;
        animateView(mHeaderView, true, true, -headerHeight, 0);
    }

    /**
     * ys gives the translationY start and end values. One shared animator means a calendar
     * animation cancels a running header animation and the other way round. Upward runs alpha from
     * 0.7 to 1 and downward from 1 to 0.7. Visibility is set at the start when showing and at the
     * end when hiding.
     */
    private void animateView(final View v, final boolean show, final boolean upward, float... ys) {
        float primaryAlpha = upward ? 0.7f : 1;
        float secondaryAlpha = upward ? 1 : 0.7f;
        if (panelAnimator != null) {
            panelAnimator.cancel();
        }

        panelAnimator = AnimatorGroup.create(v).setDuration(300)
                .addStartListener(() -> {
                    if (show) {
                        v.setVisibility(View.VISIBLE);
                    }
                })
                .addEndListener(() -> {
                    if (!show) {
                        v.setVisibility(View.GONE);
                    }
                }).translationY(ys)
                .alpha(primaryAlpha, secondaryAlpha)
                .build().start();
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userId = extras.getString("user_id");
        }

        // isEmpty also covers a null extra. After finish, onCreate carries on, and loadUserInfo
        // then returns at its own empty check.
        if (TextUtils.isEmpty(userId)) {
            finish();
        }
    }

    /**
     * Example: with today as day 45 and calendar on 45, +1 gives 46, which is past today and is
     * undone. From 43, -1 gives 42 at distance 3, which is also undone. This keeps the day between
     * today and two days back.
     */
    private void changeDay(int days) {
        calendar.add(Calendar.DAY_OF_MONTH, days);

        int dayNumber = dayNumber(calendar);

        if (days == 1 && dayNumber > todayDayOfYear) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            return;
        }

        int dayDistance = todayDayOfYear - dayNumber;

        if (days == -1 && dayDistance > 2) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            return;
        }
        long time = calendar.getTimeInMillis();

        try {
            // An out-of-range date is only printed, and the label still updates.
            calendarView.setDate(calendar);
        } catch (OutOfDateRangeException e) {
            e.printStackTrace();
        }
        updateDateLabel(dayDistance, time);
        if (days != 0) {
            loadHistory();
        }
    }

    /**
     * The day's number in today's year: a day of the previous year counts back from 0, so seen
     * from early January, 31 December is 0 and 30 December is -1.
     */
    private int dayNumber(Calendar day) {
        int dayNumber = day.get(Calendar.DAY_OF_YEAR);
        if (day.get(Calendar.YEAR) < todayYear) {
            // getActualMaximum gives 365 or 366 for that year, so leap years shift correctly.
            dayNumber -= day.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        return dayNumber;
    }

    private void updateDateLabel(int days, long time) {
        String formatted = TimeUtils.formatDate("dd - MM", time);
        // Distance 0 hides the next arrow and distance 2 hides the previous one, matching the
        // limits in changeDay.
        if (days == 0) {
            tvCalendarTime.setText(String.format("%s, %s", getString(R.string.fl), formatted));
            ivHistoryNext.setVisibility(View.GONE);
            ivHistoryPrev.setVisibility(View.VISIBLE);
        } else {
            ivHistoryNext.setVisibility(View.VISIBLE);
            ivHistoryPrev.setVisibility(days == 2 ? View.GONE : View.VISIBLE);
            tvCalendarTime.setText(String.format("%s %s", getString(R.string.fk), formatted));
        }
    }

    private void loadUserInfo() {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // loadHistory runs only here after the user arrives, so the first markers get the user's
        // name.
        userDatabase.getUserInfo(userId, new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (userInfo == null) {
                    return;
                }
                user = userInfo;

                tvTitle.setText(userInfo.name);
                ivAvatar.setImageResource(AndroidUtils.getDrawableId(HistoryUserActivity.this, userInfo.avatar));
                loadHistory();
            }

            @Override
            public void onFailure() {
                showLoading(false);
                showEmptyState(true);
            }
        });
    }

    private void loadHistory() {
        if (routeDisposable != null) {
            // Records of the previous day still waiting to be emitted are dropped.
            routeDisposable.dispose();
        }
        showLoading(true);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        analytics.logEvent("LOAD_HISTORY");
        // The calendar object is passed as it is, so the query uses whichever day is selected when
        // it runs.
        userDatabase.getLocationsForDay(userId, calendar, new ResultCallback<List<LocationRecord>>() {
            @Override
            public void onSuccess(List<LocationRecord> locations) {
                ivMapOffline.setVisibility(View.GONE);
                showLocations(locations);
            }

            @Override
            public void onFailure() {
                ivMapOffline.setVisibility(View.VISIBLE);
                showLoading(false);
                showEmptyState(true);
            }
        });
    }

    private void showEmptyState(final boolean show) {
        tvHistoryEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
        ivHistoryEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
        tvTitleCountHistory.setText(getString(R.string.fj));
    }


    private void showLoading(boolean show) {
        if (show) {
            viewDotLoading.setVisibility(View.VISIBLE);
            tvTitleCountHistory.setVisibility(View.GONE);
            viewDotLoading.showAndPlay();
            return;
        }
        viewDotLoading.hideAndStop();
        viewDotLoading.setVisibility(View.GONE);
        new Handler().postDelayed(() -> tvTitleCountHistory.setVisibility(View.VISIBLE), 300);
    }

    private void focusPoint(LocationRecord record) {
        mapViewerHistory.showHistoryPoint(record);
    }

    private void showLocations(List<LocationRecord> locations) {
        // The list and map are cleared before the empty check, so an empty day shows neither
        // markers nor rows.
        placeHolderHistory.removeAllViews();
        mapViewerHistory.clearMap();
        if (locations.size() <= 0) {
            showEmptyState(true);
            showLoading(false);
            return;
        } else {
            showEmptyState(false);
        }
        int locationCount = locations.size();
        tvTitleCountHistory.setText(getString(R.string.fi, locationCount));
        routeOptions.getPoints().clear();
        points.clear();
        // The reset makes the first record emitted in this load count as 1.
        pointCount = 0;
        drawRoute(locations, locationCount);
    }

    private void drawRoute(List<LocationRecord> locations, int locationCount) {
        // each record is emitted after a short delay so the route is drawn point by point
        routeDisposable = Observable.fromIterable(locations)
                .concatMap(item
                        -> Observable.just(item).delay(60L, TimeUnit.MILLISECONDS))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(location -> started)
                .doOnNext(locationRecord -> {
                    // pointCount counts, on the main thread, the records that are shown.
                    // addLocationItem and addMapMarker treat 1 as the first point of this load.
                    pointCount++;
                })
                .subscribeOn(SchedulerProvider.ui())
                .subscribeWith(new DisposableObserver<Object>() {

                    @Override
                    public void onComplete() {
                        if (drawing) {
                            mapViewerHistory.drawRoute(routeOptions);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        onNextLocation((LocationRecord) o);
                    }

                    public void onNextLocation(LocationRecord locationRecord) {
                        addLocationItem(locationRecord, locationCount);
                    }
                });
        // The loading dots stop as soon as the stream is subscribed, before any record arrives.
        showLoading(false);
    }

    private void addLocationItem(LocationRecord location, int locationCount) {
        placeHolderHistory.addView(new LocationItem(this, userId, location, itemListener, locationCount));
        addMapMarker(location, locationCount);
        // Getting position 0 works because this runs after the first record's row has been added.
        if (pointCount == 1) {
            focusPoint(((LocationItem) placeHolderHistory.getViewResolverAtPosition(0)).locationRecord);
        }
    }

    private void stopDrawing() {
        drawing = false;
    }

    private void addMapMarker(LocationRecord location, int locationCount) {
        if (user == null) {
            return;
        }
        if (location == null) {
            return;
        }

        final LatLng latLng = new LatLng(location.geoPoint.getLatitude(), location.geoPoint.getLongitude());
        points.add(latLng);
        routeOptions.add(latLng);
        MarkerOptions options = new MarkerOptions().position(latLng)
                .icon(createMarkerIcon(R.drawable.bm))
                .title(user.name)
                .flat(false)
                .anchor(0.5f, 0.5f);
        // Both the running count and the total are passed, so the map can tell where this marker
        // falls in the day's sequence.
        mapViewerHistory.addMarkerWithTag(options, location.address, pointCount, locationCount);
        // On the first point the camera moves and an accuracy circle is added, once for each load.
        if (pointCount == 1) {
            mapViewerHistory.addAccuracyCircle(latLng);
            mapViewerHistory.showLocation(latLng);
        }
    }

    /**
     * The drawable is rendered at its intrinsic size into a new ARGB_8888 bitmap each time, once
     * for every marker.
     */
    private BitmapDescriptor createMarkerIcon(int drawableId) {
        Drawable vectorDrawable = ResourcesCompat.getDrawable(getResources(), drawableId, null);
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory closes the screen instead of keeping the map and rows.
        finish();
    }
}
