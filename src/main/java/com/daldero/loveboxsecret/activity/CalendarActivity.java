/*
 * Builds and shows a dated list of events that mixes three kinds of entries. One kind is computed:
 * 100-day milestones since a stored start time, plus birthdays and start-date anniversaries found
 * within a 60-day window around today. Another is holidays read from two XML resources, solar or
 * lunar. The third is user-created events kept in RealmStore. loadEvents fills the shared events
 * list and reconciles stored alarms with the computed dates, which get 8 AM notifications.
 * EventAdapter sorts and binds that same list, inserting banner ads between rows. A slide-in panel
 * creates or edits user events, and a one-second Handler tick keeps countdowns current until the
 * finished flag is set.
 */
package com.daldero.loveboxsecret.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daldero.loveboxsecret.R;

import app.adapter.EventIconAdapter;
import ads.AdManager;
import ads.BannerAdHandler;
import app.dialog.ConfirmDialog;
import app.ui.holder.BubbleViewHolder;
import app.data.model.Card;
import app.data.model.EventItem;
import app.data.model.PersonProfile;
import app.data.model.TimerRecord;
import app.util.AppUtils;
import app.util.LunarCalendar;
import app.util.PremiumManager;
import app.util.RealmStore;
import app.util.SettingsStore;
import app.util.ViewAnimations;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The activity is its own Runnable: run is posted to handler once a second and refreshes the
 * adapter's countdowns, so the tick needs the adapter created in onCreate.
 */
public class CalendarActivity extends AppCompatActivity implements Runnable {

    private TextView appNameText;
    private TextView eventDateText;
    private TextView messageText;
    private TextView eventTitleText;
    private LinearLayout noDataLayout;
    private ImageButton createButton;
    private ImageView newDateButton;

    private EditText nameEdit;
    private LinearLayout eventDateLayout;

    private RelativeLayout newEventLayout = null;
    private EventIconAdapter iconAdapter;

    /**
     * Holds the same list object that EventAdapter receives, so adapter additions, removals and
     * sorting change this list too.
     */
    private List<EventItem> events;
    /**
     * Day-and-month templates with year 0 for the two profile birthdays and the start-date
     * anniversary; loadEvents compares them against every scanned day.
     */
    private List<EventItem> fixedEvents;
    EventAdapter eventAdapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private GridView iconGrid;
    ImageView backgroundImage;

    /**
     * Date shown in the edit panel, in milliseconds. The new button, a row click and the two
     * pickers set it, and the create button reads it.
     */
    private long selectedTime = 0;
    /**
     * When true, the create button inserts a new record, and editingEvent is ignored even if an
     * earlier row click left it set.
     */
    private boolean creatingNew = false;
    private EventItem editingEvent = null;
    /**
     * Banner handlers indexed by ad slot; onBindViewHolder maps row positions onto these indices.
     */
    private List<BannerAdHandler> adViews = new ArrayList<>();

    /**
     * Bound to the looper of the thread that constructs the activity, so run executes on that
     * thread.
     */
    private final Handler handler = new Handler();
    /**
     * Set on back and destroy; run checks it before refreshing and before reposting, so no further
     * tick is queued.
     */
    private boolean finished = false;

    /**
     * Called after every adapter mutation, so the empty-state layout follows the current item
     * count.
     */
    private void updateNoDataVisibility() {
        noDataLayout.setVisibility(eventAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Moves a time to 08:00:00.000 local time on the same day. For example, 21:15 becomes 08:00
     * that morning, which can already be in the past. Both notification scheduling and alarm
     * matching go through it, so stored alarm times compare equal only if both sides use this
     * normalization.
     */
    private long toEightAm(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        cal.set(Calendar.HOUR_OF_DAY, 8);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the panel if it is open and only leaves the screen when the panel is
        // not visible.
        if (newEventLayout.getVisibility() == View.VISIBLE) {
            hideEventPanel();
        } else {
            handler.removeCallbacks(this);
            finished = true;
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // A screen that ends without back (rotation, finish) stops its tick too.
        handler.removeCallbacks(this);
        finished = true;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        // Realm must be initialized before loadEvents, which reads active alarms through
        // RealmStore.
        RealmStore.getInstance().initRealm(getApplicationContext());

        final Typeface appFont = SettingsStore.getInstance().loadTypeface(getApplicationContext());
        backgroundImage = findViewById(R.id.imgBg);
        backgroundImage.setImageBitmap(SettingsStore.getInstance().getBackgroundBitmap(getApplicationContext()));

        // Both lists must exist before loadEvents fills them and before the adapter takes the
        // events list.
        events = new ArrayList<>();
        fixedEvents = new ArrayList<>();
        loadEvents();

        layoutManager = new LinearLayoutManager(this);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // The constructor sorts the computed events, later times first.
        eventAdapter = new EventAdapter(events);
        recyclerView.setAdapter(eventAdapter);

        newDateButton = findViewById(R.id.btnNewDate);
        iconGrid = findViewById(R.id.gridView);

        eventDateLayout = findViewById(R.id.btnLNEventDate);
        eventDateText = findViewById(R.id.tvEventDate);
        messageText = findViewById(R.id.tvMessage);
        createButton = findViewById(R.id.btnCreate);
        nameEdit = findViewById(R.id.edName);
        eventTitleText = findViewById(R.id.tvEventTitle);
        noDataLayout = findViewById(R.id.layoutNodata);

        appNameText = findViewById(R.id.tvAppName);
        appNameText.setTypeface(appFont);

        newEventLayout = findViewById(R.id.event_new_layout);

        // Color.parseColor throws IllegalArgumentException if the stored color string cannot be
        // parsed.
        int primaryColor = Color.parseColor(SettingsStore.getInstance().getPrimaryColor(getApplicationContext()));
        newDateButton.setColorFilter(primaryColor);

        iconAdapter = new EventIconAdapter(this, R.layout.grid_event_icon_item);
        iconGrid.setAdapter(iconAdapter);
        // User-created events stored in RealmStore; they are merged into the same list after the
        // ad slots are prepared.
        List<EventItem> customEvents = RealmStore.getInstance().getAllRecords(getApplicationContext());
        // one ad slot after the first 4 items, then one every 5 items
        int totalItems = customEvents.size() + events.size() - 4;
        // Worked example: 3 custom plus 12 computed items give totalItems 11, so 1 + 2 + 0 = 3
        // slots. With 13 items, 9 gives 1 + 1 + 1 = 3. A negative total such as -2 still yields 1,
        // because -2 / 5 is 0 and -2 % 5 is -2.
        int numAds = 1 + (totalItems / 5) + (totalItems % 5 > 2 ? 1 : 0);
        ensureAdSlots(numAds);
        // Added after ensureAdSlots so adViews is already filled when the rebind triggered here
        // reaches ad positions.
        eventAdapter.addEvents(customEvents);

        newDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the panel to the current moment, the first icon and an empty name before
                // opening it in create mode.
                Calendar cal = Calendar.getInstance();
                selectedTime = cal.getTimeInMillis();
                iconAdapter.setSelectedIndex(0);
                eventDateText.setText(AppUtils.formatDateTime(selectedTime));
                nameEdit.setText("");
                eventTitleText.setText(getResources().getString(R.string.event_new));
                creatingNew = true;
                showNewEventPanel();
            }
        });

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only whitespace is rejected; the saved name is the untrimmed text.
                if (nameEdit.getText().toString().trim().isEmpty()) {
                    messageText.setText(getResources().getString(R.string.event_require_name));
                    return;
                }

                messageText.setText("");
                AppUtils.hideKeyboard(CalendarActivity.this);

                if (creatingNew) {
                    // The 0 passed here is replaced by the id that insertRecord returns, which
                    // then serves as both the item's tag and its reminder alarm id.
                    EventItem newEvent = new EventItem(0, selectedTime, nameEdit.getText().toString(), "", iconAdapter.getSelectedIcon());
                    int eventId = RealmStore.getInstance().insertRecord(getApplicationContext(), newEvent);
                    newEvent.setTag(eventId);
                    scheduleReminder(eventId, newEvent.getTimeMillis(), newEvent.getEventType());
                    eventAdapter.addEvent(newEvent);
                } else if (editingEvent != null) {
                    // Edit path: the stored record is updated first, then the same values are
                    // copied into the in-memory item before the reminder is rescheduled and the
                    // list re-sorted.
                    RealmStore.getInstance().updateRecordById(
                            getApplicationContext(),
                            editingEvent.getTag(),
                            nameEdit.getText().toString(),
                            "",
                            iconAdapter.getSelectedIcon(),
                            selectedTime
                    );
                    editingEvent.setLabel(nameEdit.getText().toString());
                    editingEvent.setTimeMillis(selectedTime);
                    editingEvent.updateDate(selectedTime);
                    editingEvent.setDefaultImage(iconAdapter.getSelectedIcon());
                    rescheduleReminder(editingEvent.getTag(), editingEvent.getTimeMillis(), editingEvent.getEventType());
                    eventAdapter.updateEvent(editingEvent);
                }
                hideEventPanel();
            }
        });

        eventDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pickers start from the panel's current selectedTime.
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(selectedTime);
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);

                DatePickerDialog datePicker = new DatePickerDialog(CalendarActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Starts from the current moment, so seconds and milliseconds keep the
                        // current time's values; only year, month, day, hour and minute are
                        // replaced.
                        final Calendar selectedDate = Calendar.getInstance();
                        selectedDate.set(Calendar.YEAR, year);
                        selectedDate.set(Calendar.MONTH, monthOfYear);
                        selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        TimePickerDialog timePicker = new TimePickerDialog(CalendarActivity.this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                selectedDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                selectedDate.set(Calendar.MINUTE, minute);
                                // selectedTime changes only after both dialogs complete;
                                // cancelling the time dialog keeps the earlier value.
                                selectedTime = selectedDate.getTimeInMillis();
                                eventDateText.setText(AppUtils.formatDateTime(selectedTime));
                            }
                        }, hour, minute, true);
                        timePicker.show();
                    }
                }, year, month, day);
                datePicker.show();
            }
        });

        // First tick one second after creation; run reposts itself from then on.
        handler.postDelayed(this, 1000);
    }

    /**
     * Rebuilds both lists, adds milestone, birthday, anniversary and holiday items, then schedules
     * notifications for birthdays and anniversaries that have no matching stored alarm, and
     * cancels alarms that match none.
     */
    private void loadEvents() {
        fixedEvents.clear();
        events.clear();
        Context context = getApplicationContext();

        // The first resource is always parsed as solar; only the second may contain lunar entries,
        // chosen per entry by its lunar attribute.
        List<Card> holidayCards = parseHolidays(R.xml.holiday, false);
        holidayCards.addAll(parseHolidays(R.xml.local_holiday, true));

        // Profiles are loaded on demand. The code below reads getDob from both, so each must be
        // available once loaded.
        PersonProfile person = SettingsStore.getInstance().getBoyProfile();
        if (person == null) {
            SettingsStore.getInstance().loadBoyProfile(getApplicationContext());
            person = SettingsStore.getInstance().getBoyProfile();
        }

        PersonProfile person2 = SettingsStore.getInstance().getGirlProfile();
        if (person2 == null) {
            SettingsStore.getInstance().loadGirlProfile(getApplicationContext());
            person2 = SettingsStore.getInstance().getGirlProfile();
        }

        // The start time and todayUnixTime are both in seconds, held in int.
        int startUnixTime = SettingsStore.getInstance().getStartTimeStamp(context);
        Calendar today = Calendar.getInstance();
        int todayUnixTime = (int) (today.getTimeInMillis() / 1000);

        // 8640000 seconds = 100 days
        int daysElapsed = (todayUnixTime - startUnixTime) / 8640000;

        // Worked example: start 250 days ago gives 21600000 seconds / 8640000 = 2, so day100Count
        // is 200, day100Time is start + 200 days, and nextDay100Time is start + 300 days. A start
        // in the future gives a negative difference that truncates toward zero, so the count is 0
        // and only start + 100 days is added.
        int day100Count = daysElapsed * 100;
        int day100Time = startUnixTime + daysElapsed * 8640000;
        int nextDay100Time = day100Time + 8640000;

        // The past milestone is added only once at least one full 100-day block has passed; the
        // next one is always added.
        if (day100Count > 0) {
            events.add(new EventItem(day100Time * 1000L, 19, day100Count));
        }
        events.add(new EventItem(nextDay100Time * 1000L, 19, day100Count + 100));

        // Reuses the today Calendar only to extract day and month from the birth timestamp, which
        // is in seconds.
        today.setTimeInMillis(person.getDob() * 1000L);
        fixedEvents.add(new EventItem(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), 0, 4));
        today.setTimeInMillis(person2.getDob() * 1000L);
        fixedEvents.add(new EventItem(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), 0, 5));
        // from here on "today" holds the start date
        today.setTimeInMillis(startUnixTime * 1000L);
        fixedEvents.add(new EventItem(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), 0, 6));

        List<TimerRecord> alarms = RealmStore.getInstance().getActiveAlarms(context);
        List<EventItem> validEvents = new ArrayList<>();

        // scan 30 days back and 30 days ahead
        for (int dayOffset = 0; dayOffset < 60; dayOffset++) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, -30 + dayOffset);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int month = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR);

            for (EventItem fixedEvent : fixedEvents) {
                if (day == fixedEvent.getDayOfMonth() && month == fixedEvent.getMonth()) {
                    EventItem newEvent = new EventItem(day, month, year, fixedEvent.getEventType());
                    if (fixedEvent.getEventType() == 6) {
                        // Only the start-date anniversary gets a year count: for start year Y and
                        // a scanned day in year Y + 3, the count is 3.
                        newEvent.setYearCount(year - today.get(Calendar.YEAR));
                    }
                    events.add(newEvent);
                    // Only birthday and anniversary matches become notification candidates;
                    // milestones and holidays are displayed without scheduling.
                    validEvents.add(newEvent);
                }
            }

            for (Card holiday : holidayCards) {
                if (holiday.isLunar()) {
                    // Calendar months are 0-based, hence month + 1. Lunar cards keep their
                    // unshifted month from parseHolidays, so they compare directly with
                    // lunarDate[1].
                    int[] lunarDate = LunarCalendar.toLunarDate(day, month + 1, year, 7.0);
                    if (holiday.getDay() == lunarDate[0] && holiday.getMonth() == lunarDate[1]) {
                        events.add(new EventItem(day, month, year, holiday.getImageId(), holiday.getCaption()));
                    }
                } else {
                    // Solar cards store month - 1 from parseHolidays, matching the 0-based
                    // Calendar month here.
                    if (holiday.getDay() == day && holiday.getMonth() == month) {
                        events.add(new EventItem(day, month, year, holiday.getImageId(), holiday.getCaption()));
                    }
                }
            }
        }

        // Each alarm from getActiveAlarms removes at most one candidate whose 8 AM time equals its
        // fire time, so duplicates pair off one to one. A matched candidate is not scheduled
        // again. Any alarm with no match is passed to removeStaleEvent.
        for (TimerRecord alarm : alarms) {
            boolean found = false;
            for (int i = validEvents.size() - 1; i >= 0; i--) {
                EventItem validEvent = validEvents.get(i);
                if (alarm.getFireTime() == toEightAm(validEvent.getTimeMillis())) {
                    found = true;
                    validEvents.remove(validEvent);
                    break;
                }
            }
            if (!found) {
                removeStaleEvent((int) alarm.getAlarmId());
            }
        }

        for (EventItem validEvent : validEvents) {
            // An empty label skips scheduling; scheduleNotification separately skips times not
            // after now.
            String notificationText = validEvent.buildLabel(context);
            if (!notificationText.isEmpty()) {
                scheduleNotification(validEvent.getTimeMillis(), notificationText, validEvent.getEventType());
            }
        }
    }

    private void hideEventPanel() {
        ViewAnimations.slideUpAndHide(newEventLayout);
    }

    /**
     * Premium users get no slots. Otherwise it requests a transition ad and appends handlers up to
     * count. For example, with no handlers and count 3, startIndex is 0, so three handlers are
     * created, each with type 3 because startIndex is not 2.
     */
    private void ensureAdSlots(int count) {
        if (PremiumManager.getInstance().isVip()) return;

        BannerAdHandler adHandler;
        AdManager.getInstance().showAdOnTransition(this);

        // When handlers already exist, the loop restarts at the last existing index, so that index
        // receives an extra handler.
        int startIndex = adViews.size() > 0 ? adViews.size() - 1 : 0;
        for (int i = startIndex; i < count; i++) {
            int adType = (count > 2 && startIndex == count - 1) ? 1 : 3;
            adHandler = new BannerAdHandler(this, adType);
            adViews.add(adHandler);
        }
    }

    /**
     * Walks the pull parser to the end, turning each Day start tag into a Card. Missing numeric
     * attributes read as 0. A parse or IO error is printed, and the cards collected so far are
     * still returned after the parser is closed.
     */
    private List<Card> parseHolidays(int xmlResId, boolean isLunar) {
        XmlResourceParser parser = getApplicationContext().getResources().getXml(xmlResId);
        List<Card> cards = new ArrayList<>();
        try {
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("Day")) {
                    String caption = parser.getAttributeValue(null, "name");
                    int day = parser.getAttributeIntValue(null, "day", 0);
                    int month = parser.getAttributeIntValue(null, "month", 0);
                    int imageId = parser.getAttributeIntValue(null, "type", 0);
                    // Solar entries are shifted to the 0-based month used by Calendar; lunar
                    // entries keep their month for comparison with the lunar conversion.
                    Card card = isLunar
                            ? (parser.getAttributeIntValue(null, "lunar", 0) == 1
                            ? new Card(day, month, imageId, caption, true)
                            : new Card(day, month - 1, imageId, caption, false))
                            : new Card(day, month - 1, imageId, caption, false);
                    cards.add(card);
                }
                // Advances one pull event per iteration; getEventType then reports the new
                // position for the loop test.
                parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        parser.close();
        return cards;
    }

    /**
     * Reminder fires 30 minutes before the event: an event at 10:00 gets 09:30. The record is
     * stored even when that time has passed, but the system alarm is only set for a future time.
     */
    private void scheduleReminder(int alarmId, long timeMillis, int imageId) {
        long currentTime = System.currentTimeMillis();
        long scheduledTime = timeMillis - 1800 * 1000L;

        TimerRecord timer = new TimerRecord(0, alarmId, alarmId, scheduledTime, "", imageId, 1);
        RealmStore.getInstance().insertAlarm(this, timer);

        if (scheduledTime <= currentTime) return;

        AppUtils.scheduleAlarm(this, scheduledTime, alarmId);
    }

    /**
     * Unlike scheduleReminder, a past 8 AM time stores nothing and sets no alarm.
     */
    private void scheduleNotification(long timeMillis, String label, int imageId) {
        long cleanedTime = toEightAm(timeMillis);

        if (cleanedTime <= System.currentTimeMillis()) return;

        // The id is the 8 AM time in seconds, cast to int, so two notifications on the same day
        // share one id.
        int numericId = (int) (cleanedTime / 1000);
        TimerRecord timer = new TimerRecord(0, 0L, numericId, cleanedTime, label, imageId, 1);
        RealmStore.getInstance().insertAlarm(this, timer);

        AppUtils.scheduleAlarm(this, cleanedTime, numericId);
    }

    final void deleteEventById(int alarmId) {
        // Unlike removeStaleEvent, this passes the id as the event id as well.
        TimerRecord timer = new TimerRecord(0, alarmId, alarmId, 0L, "", 0, 0);
        RealmStore.getInstance().updateAlarm(this, timer);
        AppUtils.cancelAlarm(this, alarmId);
    }

    /**
     * Clears a reconciled alarm whose fire time matched no birthday or anniversary candidate; the
     * event id stays 0.
     */
    private void removeStaleEvent(int alarmId) {
        TimerRecord timer = new TimerRecord(0, 0L, alarmId, 0L, "", 0, 0);
        RealmStore.getInstance().updateAlarm(this, timer);
        AppUtils.cancelAlarm(this, alarmId);
    }

    /**
     * Create and edit use the same slide-in; callers set the panel title and fields beforehand.
     */
    private void showNewEventPanel() {
        ViewAnimations.slideIn(newEventLayout);
    }

    private void showEditEventPanel() {
        ViewAnimations.slideIn(newEventLayout);
    }

    /**
     * Same 30-minute rule as scheduleReminder, but it updates the existing record instead of
     * inserting one.
     */
    private void rescheduleReminder(int alarmId, long timeMillis, int imageId) {
        long currentTime = System.currentTimeMillis();
        long scheduledTime = timeMillis - 1800 * 1000L;

        TimerRecord timer = new TimerRecord(0, alarmId, alarmId, scheduledTime, "", imageId, 1);
        RealmStore.getInstance().updateAlarm(this, timer);

        if (scheduledTime <= currentTime) return;

        AppUtils.scheduleAlarm(this, scheduledTime, alarmId);
    }

    /**
     * Removing pending callbacks before posting keeps at most one tick queued; finished is checked
     * again in case it changed during the refresh.
     */
    @Override
    public void run() {
        if (!finished) {
            eventAdapter.refreshCountdowns();
            handler.removeCallbacks(CalendarActivity.this);
            if (!finished) {
                handler.postDelayed(CalendarActivity.this, 1000);
            }
        }
    }

    /**
     * Binds the activity's events list directly, so its sort order and contents are the activity's
     * list.
     */
    class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<EventItem> items;
        ConfirmDialog deleteDialog = null;

        public EventAdapter(List<EventItem> items) {
            this.items = items;
            sortItems();
        }

        private void sortItems() {
            if (items.size() > 1) {
                Collections.sort(items, new Comparator<EventItem>() {
                    @Override
                    public int compare(EventItem lhs, EventItem rhs) {
                        // Descending by time: for lhs 5 and rhs 9 it returns 1, placing the later
                        // item first. Equal times keep their order because Collections.sort is
                        // stable.
                        return lhs.getTimeMillis() < rhs.getTimeMillis() ? 1 : (lhs.getTimeMillis() == rhs.getTimeMillis() ? 0 : -1);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 picks the countdown layout: type 7 qualifies from daysLeft 0, other types
            // from daysLeft 1, and both need hours under 72. onBindViewHolder tests the same
            // condition before touching countView, which only this layout provides.
            EventItem item = items.get(position);
            // type 7 = user-created event; countdown shown within 72 hours
            if (((item.getEventType() == 7 && item.getDaysLeft() >= 0) ||
                    (item.getEventType() != 7 && item.getDaysLeft() > 0)) &&
                    item.getHours() < 72) {
                return 1;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder always returns a BubbleViewHolder.
            BubbleViewHolder viewHolder = (BubbleViewHolder) holder;
            EventItem event = items.get(position);

            viewHolder.badgeCount = event.getTag();
            event.setHolder(viewHolder);
            viewHolder.subtitleView.setText(event.buildLabel(getApplicationContext()));
            viewHolder.titleView.setText(event.formatDate());
            viewHolder.timeView.setText(event.remainingDaysText(getApplicationContext()));

            // Events due today pulse and get the pink background; type 7 rows use the clickable
            // drawable variants.
            if (event.getDaysLeft() == 0) {
                viewHolder.contentLayout.setBackgroundDrawable(
                        ContextCompat.getDrawable(getApplicationContext(), event.getEventType() ==
                                7 ? R.drawable.clickable_pink_item_list : R.drawable.bg_pink_item));
                viewHolder.bubbleView.startPulse();
            } else {
                viewHolder.bubbleView.stopAnimation();
                viewHolder.contentLayout.setBackgroundDrawable(
                        ContextCompat.getDrawable(getApplicationContext(), event.getEventType() ==
                                7 ? R.drawable.clickable_black_item_list : R.drawable.bg_black_item));
            }

            if (((event.getEventType() == 7 && event.getDaysLeft() >= 0) ||
                    (event.getEventType() != 7 && event.getDaysLeft() > 0)) &&
                    event.getHours() < 72) {
                // Hours -1 and -2 show happening, -3 to -5 show happened, 0 and above show an
                // hh:mm:ss countdown such as 05:03:09, and -6 or less shows ended.
                if (event.getHours() < 0 && event.getHours() > -3) {
                    viewHolder.countView.setText(getResources().getString(R.string.happening));
                    viewHolder.countView.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_orange));
                } else if (event.getHours() < -2 && event.getHours() > -6) {
                    viewHolder.countView.setText(getResources().getString(R.string.happened));
                    viewHolder.countView.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_black_trans));
                } else if (event.getHours() > -6) {
                    viewHolder.countView.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_bubble));
                    viewHolder.countView.setText(String.format("%02d", event.getHours()) + ":" + String.format("%02d", event.getMinutes()) + ":" + String.format("%02d", event.getSeconds()));
                } else {
                    viewHolder.countView.setText(getResources().getString(R.string.ended));
                    viewHolder.countView.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_transparent));
                }
            }

            // Only type 7 rows are editable and deletable; the else branch clears listeners
            // because holders are recycled across rows of other types.
            if (event.getEventType() == 7) {
                viewHolder.contentLayout.setClickable(true);
                viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Loads the tapped item into the panel; clearing creatingNew makes the
                        // create button update this same list item.
                        editingEvent = event;
                        eventTitleText.setText(getResources().getString(R.string.event_edit));
                        selectedTime = event.getTimeMillis();
                        eventDateText.setText(AppUtils.formatDateTime(selectedTime));
                        nameEdit.setText(event.buildLabel(getApplicationContext()));
                        iconAdapter.selectIcon(event.getImageId());
                        creatingNew = false;
                        showEditEventPanel();
                    }
                });

                viewHolder.contentLayout.setOnLongClickListener(new EventLongClickListener(event));

            } else {
                viewHolder.contentLayout.setOnClickListener(null);
                viewHolder.contentLayout.setOnLongClickListener(null);
                viewHolder.contentLayout.setClickable(false);
            }

            Glide.with(getApplicationContext()).load(event.getImageId()).into(viewHolder.avatarView);

            // Ad rows sit at positions 4, 9, 14 and so on, plus the last row when its remainder is
            // 3 or 4. With 13 items, positions 4 and 9 get slots, and position 12 has remainder 3,
            // so it gets the last handler. Positions below 4 give negative remainders and get no
            // ad.
            if (!PremiumManager.getInstance().isVip() && !AdManager.getInstance().isFirstLaunch()) {
                int itemCount = getItemCount();
                int remainder = (position - 4) % 5;
                boolean showAd = (remainder == 0 || (remainder > 2 && position == itemCount - 1));

                ViewGroup adContainer = viewHolder.frameLayout;
                if (showAd) {
                    // Position 9 maps to index 1; the last row always uses the final handler.
                    int adIndex = (position == itemCount - 1) ? adViews.size() - 1 : (position - 4) / 5;
                    // An index past the available handlers returns without changing the
                    // container's visibility.
                    if (adIndex >= adViews.size()) return;

                    BannerAdHandler adHandler = adViews.get(adIndex);
                    if (adContainer.getChildCount() > 0) {
                        adContainer.removeAllViews();
                    }
                    // An Android view can have only one parent, so the ad view is detached from
                    // any earlier row before being added here.
                    if (adHandler.getCurrentView().getParent() != null) {
                        ((ViewGroup) adHandler.getCurrentView().getParent()).removeView(adHandler.getCurrentView());
                    }
                    adContainer.addView(adHandler.getCurrentView());
                    if (adHandler.isShown()) {
                        adContainer.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // Reached for rows without an ad and for ads not yet shown, hiding containers left
                // visible on recycled holders.
                adContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Must use the same type decision as getItemViewType, since countView only exists in
            // the countdown layout.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(viewType == 1 ? R.layout.recycler_calendar_countdown_item : R.layout.recycler_calendar_item, parent, false);
            Typeface appFont = SettingsStore.getInstance().loadTypeface(getApplicationContext());

            BubbleViewHolder viewHolder = new BubbleViewHolder(itemView);
            viewHolder.titleView = itemView.findViewById(R.id.tvDate);
            viewHolder.subtitleView = itemView.findViewById(R.id.tvContent);
            viewHolder.timeView = itemView.findViewById(R.id.tvRemain);
            viewHolder.avatarView = itemView.findViewById(R.id.imgIcon);
            viewHolder.contentLayout = itemView.findViewById(R.id.viewlayout);
            viewHolder.bubbleView = itemView.findViewById(R.id.bubbleIcon);
            viewHolder.frameLayout = itemView.findViewById(R.id.adLayout);

            if (viewType == 1) {
                viewHolder.countView = itemView.findViewById(R.id.tvCoundown);
                viewHolder.countView.setTypeface(appFont);
            }

            viewHolder.titleView.setTypeface(appFont);
            viewHolder.subtitleView.setTypeface(appFont);
            viewHolder.timeView.setTypeface(appFont);

            return viewHolder;
        }

        /**
         * Appends, re-sorts and rebinds everything, then updates the empty-state view.
         */
        public void addEvent(EventItem event) {
            items.add(event);
            sortItems();
            notifyDataSetChanged();
            updateNoDataVisibility();
        }

        public void addEvents(List<EventItem> eventList) {
            items.addAll(eventList);
            sortItems();
            notifyDataSetChanged();
            updateNoDataVisibility();
        }

        public void refreshCountdowns() {
            for (EventItem event : items) {
                // The condition reduces to skipping non-type-7 items whose daysLeft is 0 or less;
                // all type 7 items and future others are updated.
                if (event.getEventType() != 7 && (event.getEventType() == 7 || event.getDaysLeft() <= 0)) {
                    continue;
                }
                event.updateCountdown(getApplicationContext());
            }
        }

        /**
         * Removing keeps the existing order, so no re-sort is needed.
         */
        public void removeEvent(EventItem event) {
            items.remove(event);
            notifyDataSetChanged();
            updateNoDataVisibility();
        }

        public void updateEvent(EventItem event) {
            for (int i = 0; i < items.size(); i++) {
                EventItem existingEvent = items.get(i);
                // Matches on type and tag. In the edit flow the argument is the list's own item,
                // so the copy below writes values it already holds before the re-sort.
                if (existingEvent.getEventType() == event.getEventType() && existingEvent.getTag() == event.getTag()) {
                    existingEvent.setTimeMillis(event.getTimeMillis());
                    existingEvent.setLabel(event.buildLabel(getApplicationContext()));
                    existingEvent.setDefaultImage(event.getImageId());
                    break;
                }
            }
            sortItems();
            notifyDataSetChanged();
            updateNoDataVisibility();
        }

        class EventLongClickListener implements View.OnLongClickListener {
            /**
             * Captured at bind time, so the dialog acts on the event of the row that was
             * long-pressed.
             */
            private final EventItem event;

            EventLongClickListener(EventItem event) {
                this.event = event;
            }

            @Override
            public boolean onLongClick(View v) {
                deleteDialog = new ConfirmDialog(CalendarActivity.this, CalendarActivity.this.getResources().getString(R.string.event_delete), new DeleteConfirmCallback());
                deleteDialog.show();
                // Consumed, so lifting the finger does not also open the edit panel.
                return true;
            }

            class DeleteConfirmCallback implements ConfirmDialog.ConfirmCallback {
                @Override
                public void onConfirm() {
                    // Deletes the stored record, then cancels its reminder using the tag as alarm
                    // id, then drops the item from the shared list.
                    RealmStore.getInstance().deleteRecord(getApplicationContext(), event.getTag());
                    deleteEventById(event.getTag());
                    eventAdapter.removeEvent(event);
                }

                @Override
                public void onCancel() {
                }
            }
        }
    }
}
