/*
 * Models one calendar event for a countdown list: its time in epoch milliseconds, the day of month
 * and month derived from it, a type that picks its image and label, and a running
 * hours/minutes/seconds countdown. Constructors set the date either from day, month and year
 * through initialize or from a time in milliseconds. Both paths reach updateDate, the first only
 * when the year is positive, and updateDate derives day and month and recomputes the countdown.
 * updateCountdown then ticks the countdown down one second per call and writes it into the
 * BubbleViewHolder given to setHolder, with four flags keeping each status text from being applied
 * twice to the same holder.
 */
package app.data.model;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.daldero.loveboxsecret.R;

import app.ui.holder.BubbleViewHolder;
import app.util.SettingsStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EventItem {
    /**
     * Compared with the holder's badgeCount before updateCountdown touches the view; initialize
     * resets it to 0.
     */
    private int tag;
    /**
     * These flags record which status text or background has already been written to the current
     * holder, and setHolder clears all of them.
     */
    private boolean todayShown;
    private boolean backgroundSet;
    private boolean happenedShown;
    private boolean endedShown;
    private String label;
    private int dayOfMonth;
    private int defaultImage;
    /**
     * hours, minutes and seconds hold the countdown to timeMillis as computed by computeRemaining.
     * They are negative once the event has passed, and hours can go above 23.
     */
    private int hours;
    private int minutes;
    /**
     * Uses Calendar month numbering, so 0 is January; it is kept in line with timeMillis only by
     * updateDate.
     */
    private int month;
    private int seconds;
    private String subtitle;
    private long timeMillis;
    /**
     * Selects the image through eventImages at index eventType - 1, the label in buildLabel and
     * the date pattern in formatDate; 7 marks a custom event with its own image.
     */
    private int eventType;
    /**
     * Read only by buildLabel, as the year count for type 6 and as the number shown for type 19.
     */
    private int yearCount;
    private BubbleViewHolder holder;

    /**
     * Indexed by eventType - 1, so the 21 entries cover types 1 to 21. The slot for type 7 is 0
     * because getImageId returns defaultImage for that type.
     */
    private static final int[] eventImages = new int[]{
            R.mipmap.event_birthday_2,
            R.mipmap.event_love_anni,
            R.mipmap.event_women_day,
            R.mipmap.event_birthday_2,
            R.mipmap.event_birthday,
            R.mipmap.event_couple_heart_2,
            0,
            R.mipmap.event_heart,
            R.mipmap.event_couple_heart_2,
            R.mipmap.event_family,
            R.mipmap.event_children,
            R.mipmap.event_halloween,
            R.mipmap.event_noel,
            R.mipmap.event_children,
            R.mipmap.event_family,
            R.mipmap.event_vn,
            R.mipmap.event_women_day,
            R.mipmap.event_teacher,
            R.mipmap.event_couple_heart_2,
            R.mipmap.event_birthday_2,
            R.mipmap.event_vn};

    public EventItem(int day, int month, int year, int type) {
        todayShown = false;
        happenedShown = false;
        endedShown = false;
        backgroundSet = false;
        holder = null;
        // If year is 0 or less, initialize stores only day, month and type. timeMillis and the
        // countdown fields then stay at 0.
        initialize(day, month, year, type, "");
    }

    public EventItem(int day, int month, int year, int type, String subtitle) {
        todayShown = false;
        happenedShown = false;
        endedShown = false;
        backgroundSet = false;
        holder = null;
        // The fifth argument is stored as the label by initialize, not in the subtitle field,
        // which stays null.
        initialize(day, month, year, type, subtitle);
    }

    /**
     * This constructor builds a custom event of type 7.
     */
    public EventItem(int tag, long timeMillis, String label, String subtitle, int imageResId) {
        todayShown = false;
        happenedShown = false;
        endedShown = false;
        backgroundSet = false;
        holder = null;
        this.tag = tag;
        this.timeMillis = timeMillis;
        this.label = label;
        this.defaultImage = imageResId;
        this.subtitle = subtitle;
        // Type 7 makes getImageId return imageResId and makes formatDate include the hour and
        // minute.
        this.eventType = 7;
        updateDate(timeMillis);
    }

    /**
     * Builds an event from an exact time with tag 0. yearCount is what buildLabel later puts into
     * the label for types 6 and 19.
     */
    public EventItem(long timeMillis, int eventType, int yearCount) {
        todayShown = false;
        happenedShown = false;
        endedShown = false;
        backgroundSet = false;
        holder = null;
        this.tag = 0;
        this.timeMillis = timeMillis;
        this.eventType = eventType;
        this.yearCount = yearCount;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        this.dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        this.month = cal.get(Calendar.MONTH);
        updateDate(timeMillis);
    }

    /**
     * Splits the gap between timeMillis and now into whole hours, minutes and seconds, with each
     * division truncating toward zero. For example, 3,725,000 ms ahead gives 3725 s, which is 1 h
     * with 125 s left, then 2 min and 5 s. A past time gives negative parts, such as -1, -2 and
     * -5.
     */
    private void computeRemaining() {
        Calendar now = Calendar.getInstance();
        long diff = this.timeMillis - now.getTimeInMillis();
        int totalSec = (int) (diff / 1000);
        this.hours = totalSec / 3600;
        int remainder = totalSec - this.hours * 3600;
        this.minutes = remainder / 60;
        this.seconds = remainder - this.minutes * 60;
    }

    /**
     * Moves the countdown back one second per call instead of recomputing it, so the countdown
     * only stays accurate if this runs once a second. It does nothing unless getDaysLeft is
     * between 0 and 3.
     */
    public void updateCountdown(Context context) {
        int daysLeft = getDaysLeft();
        if (daysLeft < 0 || daysLeft > 3) {
            return;
        }

        // Borrows like a clock: seconds below 0 wrap to 59 and take one minute, and minutes below
        // 0 wrap to 59 and take one hour. Hours are never wrapped.
        --this.seconds;
        if (this.seconds < 0) {
            this.seconds = 59;
            --this.minutes;
            if (this.minutes < 0) {
                this.minutes = 59;
                --this.hours;
            }
        }

        // The view is written only while the holder still carries this event's tag in badgeCount
        // and has a count view. Otherwise the countdown still ticks, but nothing is shown.
        if (this.holder != null && this.holder.badgeCount == this.tag && this.holder.countView != null) {
            // Hours -1 or -2 set the today and happening texts once; the todayShown flag stops
            // later ticks from writing them again.
            if (getHours() < 0 && getHours() > -3) {
                if (!todayShown) {
                    todayShown = true;
                    this.holder.timeView.setText(context.getResources().getString(R.string.today));
                    this.holder.countView.setText(context.getResources().getString(R.string.happening));
                    this.holder.countView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_orange));
                }
                return;
            }
            // Hours -3 to -5 set the happened text once.
            if (getHours() < -2 && getHours() > -6) {
                if (happenedShown) {
                    return;
                }
                happenedShown = true;
                this.holder.countView.setText(context.getResources().getString(R.string.happened));
                this.holder.countView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.button_black_trans));
                return;
            }
            // Reached only with hours 0 or more, since -1 to -5 were handled above. The background
            // is set on the first tick and the zero-padded text on every tick, so 5 h 3 min 9 s
            // shows as 05:03:09.
            if (getHours() > -6) {
                if (!backgroundSet) {
                    backgroundSet = true;
                    this.holder.countView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_bubble));
                }
                this.holder.countView.setText(String.format("%02d", getHours()) + ":" + String.format("%02d", getMinutes()) + ":" + String.format("%02d", getSeconds()));
                return;
            }
            // Hours -6 or lower write the ended text once.
            if (endedShown) {
                return;
            }
            endedShown = true;
            this.holder.countView.setText(context.getResources().getString(R.string.ended));
            this.holder.countView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.button_transparent));
        }
    }

    /**
     * Only types 4, 5, 6 and 19 build a label from resources. Any other type returns the label
     * already held: the string given to initialize, the label passed to the custom-event
     * constructor, or null for the millisecond-and-type constructor.
     */
    public String buildLabel(Context context) {
        switch (this.eventType) {
            case 4:
                this.label = context.getResources().getString(R.string.calendar_your_dob);
                break;
            case 5:
                // Type 5 reads the name from the girl profile in SettingsStore on every call.
                PersonProfile profile = SettingsStore.getInstance().getGirlProfile();
                this.label = context.getResources().getString(R.string.calendar_lover_dob, profile.getName());
                break;
            case 6:
                // yearCount 0 gives the start text, 1 the singular year word and 2 or more the
                // plural; a negative count leaves the label as it was.
                if (this.yearCount == 0) {
                    this.label = context.getResources().getString(R.string.calendar_start_love);
                } else if (this.yearCount == 1) {
                    this.label = context.getResources().getString(R.string.calendar_love_date,
                            String.valueOf(this.yearCount),
                            context.getResources().getString(R.string.year));
                } else if (this.yearCount >= 2) {
                    this.label = context.getResources().getString(R.string.calendar_love_date,
                            String.valueOf(this.yearCount),
                            context.getResources().getString(R.string.years));
                }
                break;
            case 19:
                this.label = context.getResources().getString(R.string.anniversary_100, String.valueOf(this.yearCount));
        }
        return this.label;
    }

    /**
     * Counts whole days from today's midnight to timeMillis, the same way getDaysLeft does, and
     * picks the text. More than 1 uses the plural day word, 1 the singular, 0 means today
     * (including a time earlier today) and -1 means past. For example, an event at 10:00 two days
     * from now is 2 days 10 hours after midnight, which gives 2 days.
     */
    public String remainingDaysText(Context context) {
        int days = 0;
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        long nowMillis = now.getTimeInMillis();
        long diff = this.timeMillis - nowMillis;
        if (diff < 0L) {
            days = -1;
        }
        if (days == 0) {
            days = (int) (diff / 1000) / 86400;
        }
        return days > 1 ? context.getResources().getString(R.string.remain_days,
                String.valueOf(days) + " " + context.getResources().getString(R.string.days)) :
                (days == 1 ? context.getResources().getString(R.string.remain_days,
                        String.valueOf(days) + " " + context.getResources().getString(R.string.day)) :
                        (days == 0 ? context.getResources().getString(R.string.today) :
                                context.getResources().getString(R.string.past)));
    }

    /**
     * Formats in the device's default time zone; type 7 events get the hour and minute in front of
     * the day, month and year.
     */
    public String formatDate() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(this.timeMillis);
        return new SimpleDateFormat(this.eventType != 7 ? "dd.MM.yyyy" : "HH:mm dd.MM.yyyy").format(cal.getTime());
    }

    public long getTimeMillis() {
        return this.timeMillis;
    }

    public int getDayOfMonth() {
        return this.dayOfMonth;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getTag() {
        return this.tag;
    }

    public int getMonth() {
        return this.month;
    }

    /**
     * Returns -1 for any time before today's midnight, and otherwise the whole days from that
     * midnight with the remainder dropped. An event tomorrow at 15:00 is 1 day 15 hours ahead, so
     * the result is 1.
     */
    public int getDaysLeft() {
        int days = 0;
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        long nowMillis = now.getTimeInMillis();
        long diff = this.timeMillis - nowMillis;
        if (diff < 0L) {
            days = -1;
        }
        return days == 0 ? (int) (diff / 1000) / 86400 : days;
    }

    /**
     * Works only for types 1 to 21, matching the length of eventImages.
     */
    public int getImageId() {
        return this.eventType != 7 ? eventImages[this.eventType - 1] : this.defaultImage;
    }

    public int getHours() {
        return this.hours;
    }

    public int getMinutes() {
        return this.minutes;
    }

    public int getSeconds() {
        return this.seconds;
    }

    public int getEventType() {
        return this.eventType;
    }

    /**
     * month uses Calendar numbering from 0, and the date is set to local midnight. The lenient
     * Calendar rolls out-of-range values over: day 31 with month 1 in a non-leap year lands on 3
     * March, and updateDate then stores the rolled day and month.
     */
    public void initialize(int day, int month, int year, int type, String label) {
        this.dayOfMonth = day;
        this.month = month;
        this.eventType = type;
        this.tag = 0;
        this.label = label;
        if (year > 0) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            this.timeMillis = cal.getTimeInMillis();
            updateDate(this.timeMillis);
        }
    }

    /**
     * The countdown is measured from the timeMillis field, not from this argument, so when moving
     * an event, set timeMillis before calling this.
     */
    public void updateDate(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        this.dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        this.month = cal.get(Calendar.MONTH);
        computeRemaining();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Does not refresh day, month or the countdown; call updateDate afterwards to bring them in
     * line.
     */
    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    /**
     * Clears the four display flags so the new holder receives the current status text and
     * background on its next tick.
     */
    public void setHolder(BubbleViewHolder holder) {
        this.holder = holder;
        this.todayShown = false;
        this.happenedShown = false;
        this.endedShown = false;
        this.backgroundSet = false;
    }

    public void setDefaultImage(int imageResId) {
        this.defaultImage = imageResId;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setYearCount(int yearCount) {
        this.yearCount = yearCount;
    }
}
