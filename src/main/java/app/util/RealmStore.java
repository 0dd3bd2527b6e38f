package app.util;

import android.content.Context;

import app.data.model.BackgroundMusic;
import app.data.model.EventItem;
import app.data.model.FishItem;
import app.data.model.GiftRecord;
import app.data.model.ItemRecord;
import app.data.model.Message;
import app.data.model.PhotoRecord;
import app.data.model.Position;
import app.data.model.ProfileRealm;
import app.data.model.ProfileSnapshot;
import app.data.model.ReminderRecord;
import app.data.model.StatRecord;
import app.data.model.TimerRecord;
import app.data.model.TimerRecordRealm;
import io.realm.Realm;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database. Each plain model is kept as its Realm twin: the settings profile as
 * ProfileRealm, the background music of a day as PhotoRecord, memories (Message) as GiftRecord,
 * custom calendar events (EventItem) as ReminderRecord, scheduled notifications (TimerRecord)
 * as TimerRecordRealm, the lock screen settings of a day (Position) as StatRecord and the fish
 * of the tank (FishItem) as ItemRecord.
 */
public class RealmStore {
	private static RealmStore instance = null;

	public static RealmStore getInstance() {
		if (instance == null) {
			instance = new RealmStore();
		}
		return instance;
	}

	private String profilePath = null;

	/**
	 * Every public method calls this first, so any of them can be the first database access of the
	 * process.
	 */
	public void initRealm(Context context) {
		Realm.init(context);
	}

	/**
	 * Loads SettingsStore.settings from the stored profile, creating an empty one on first use.
	 */
	public void ensureProfile(Context context) {
		initRealm(context);
		Realm realm = Realm.getDefaultInstance();
		// Loads only once per Realm file: settings already loaded from the same path are reused,
		// and a changed default path loads again.
		if (SettingsStore.settings != null && realm.getPath().equals(profilePath)) return;
		ProfileRealm p = realm.where(ProfileRealm.class).findFirst();
		if (p == null) {
			// On first use an empty profile is written at once, so later calls find a stored row.
			SettingsStore.settings = new ProfileSnapshot("", "", "", 0, 0, 0, 0, "", "", "", "", 0, 0, 0, 0,
					"", 0, "", 0, "", 0, "", "", 0, "", "", "", "", 0, "", 0, 0, 0);
			saveProfile(context, SettingsStore.settings);
		} else {
			// These getters follow ProfileSnapshot's constructor order, and saveProfile writes the
			// same fields, so the two lists must stay paired. The Realm names do not match the
			// values: firstName holds the boy's name, status the start time stamp and score the
			// day count.
			SettingsStore.settings = new ProfileSnapshot(p.getFirstName(), p.getLastName(), p.getEmail(), p.getAge(),
					p.getHeight(), p.getWeight(), p.getRank(), p.getNickname(), p.getAvatarUrl(), p.getCountry(),
					p.getRegion(), p.getPostalCode(), p.getHouseNumber(), p.getFloor(), p.getRoomCount(), p.getBio(),
					p.getStatus(), p.getTitle(), p.getLevel(), p.getHobby(), p.getPoints(), p.getWebsite(),
					p.getCompany(), p.getYearsActive(), p.getDepartment(), p.getOccupation(), p.getStreet(),
					p.getCity(), p.getBirthYear(), p.getPhone(), p.getBirthMonth(), p.getBirthDay(), p.getScore());
		}
		profilePath = realm.getPath();
	}

	public void saveProfile(Context context, ProfileSnapshot s) {
		initRealm(context);
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		ProfileRealm p = realm.where(ProfileRealm.class).findFirst();
		// The profile is a single row: the first one found is updated, or one is created when none
		// exists.
		if (p == null) p = realm.copyToRealm(new ProfileRealm());
		p.setFirstName(s.getBoyName());
		p.setLastName(s.getBoyImagePath());
		p.setEmail(s.getBoyGenderIconPath());
		p.setAge(s.getBoyBirthday());
		p.setHeight(s.getBoyGenderIcon());
		p.setWeight(s.getBoyShape());
		p.setRank(s.getBoyBorderWidth());
		p.setNickname(s.getPrimaryColor());
		p.setAvatarUrl(s.getGirlName());
		p.setCountry(s.getGirlImagePath());
		p.setRegion(s.getGirlGenderIconPath());
		p.setPostalCode(s.getGirlBirthday());
		p.setHouseNumber(s.getGirlGenderIcon());
		p.setFloor(s.getGirlShape());
		p.setRoomCount(s.getGirlBorderWidth());
		p.setBio(s.getBoyBorderColor());
		p.setStatus(s.getStartTimeStamp());
		p.setTitle(s.getFontFile());
		p.setLevel(s.getNotificationEnabled());
		p.setHobby(s.getQuote());
		p.setPoints(s.getClockMode());
		p.setWebsite(s.getSecondaryColor());
		p.setCompany(s.getWaterColor());
		p.setYearsActive(s.getTextShadowWidth());
		p.setDepartment(s.getAccentColor());
		p.setOccupation(s.getGirlBorderColor());
		p.setStreet(s.getNotiImagePath());
		p.setCity(s.getBackgroundPath());
		p.setBirthYear(s.getTextAlign());
		p.setPhone(s.getClockIntro());
		p.setBirthMonth(s.getClockIntroHidden());
		p.setBirthDay(s.getFullWaterMode());
		p.setScore(s.getDayCount());
		realm.commitTransaction();
	}

	/** The background music saved for a day, or null. */
	public BackgroundMusic getUser(Context context, int dayCount) {
		initRealm(context);
		// photoId holds the day count; height, width and rotation hold quota, loop and enabled, as
		// writeMusic writes them.
		PhotoRecord r = Realm.getDefaultInstance().where(PhotoRecord.class).equalTo("photoId", dayCount).findFirst();
		return r == null ? null : new BackgroundMusic(r.getPhotoId(), r.getPath(), r.getTimeMillis(), r.getHeight(),
				r.getWidth(), r.getRotation());
	}

	public void insertUser(Context context, BackgroundMusic music) {
		initRealm(context);
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		// This does not check for an existing row of that day, and getUser returns only the first
		// one, so callers should check with getUser before inserting.
		PhotoRecord r = realm.copyToRealm(new PhotoRecord());
		r.setPhotoId(music.getMusicId());
		writeMusic(r, music);
		realm.commitTransaction();
	}

	public void updateUser(Context context, BackgroundMusic music) {
		initRealm(context);
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		// Every row with that id is rewritten; when there is none, nothing is stored.
		for (PhotoRecord r : realm.where(PhotoRecord.class).equalTo("photoId", music.getMusicId()).findAll()) {
			writeMusic(r, music);
		}
		realm.commitTransaction();
	}

	private static void writeMusic(PhotoRecord r, BackgroundMusic music) {
		r.setPath(music.getPath());
		r.setTimeMillis(music.getStartTime());
		r.setHeight(music.getQuota());
		r.setWidth(music.getLoop());
		r.setRotation(music.getEnabled());
	}

	/** The next free id of a model, one above the highest stored. */
	private static int nextId(Realm realm, Class<? extends RealmObject> model, String idField) {
		// The max is read inside the caller's transaction, so the returned id is the one written.
		// An empty table gives 1, and deleting the highest row lets its id be used again.
		Number max = realm.where(model).max(idField);
		return max == null ? 1 : max.intValue() + 1;
	}

	// Memories: the text, the picture path and the time of each

	public List<Message> getAllEntries(Context context) {
		initRealm(context);
		List<Message> list = new ArrayList<>();
		for (GiftRecord r : Realm.getDefaultInstance().where(GiftRecord.class).findAll()) {
			// quantity is the id, title the body, imageUrl the picture path and expireTime the
			// time; the other Message values are not stored and come back as "" and 0.
			list.add(new Message(r.getQuantity(), r.getTitle(), r.getImageUrl(), "", 0, 0, r.getExpireTime()));
		}
		return list;
	}

	public int insertEntry(Context context, Message message) {
		initRealm(context);
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		int id = nextId(realm, GiftRecord.class, "quantity");
		GiftRecord r = realm.copyToRealm(new GiftRecord());
		r.setQuantity(id);
		r.setTitle(message.getBody());
		r.setImageUrl(message.getImagePath());
		r.setExpireTime(message.getTimeMillis());
		realm.commitTransaction();
		// Callers keep this id for later updates and deletes.
		return id;
	}

	public void updateEntryFields(Context context, int id, String body, String imagePath, long timeMillis) {
		initRealm(context);
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		// An id that is not found changes nothing.
		for (GiftRecord r : realm.where(GiftRecord.class).equalTo("quantity", id).findAll()) {
			r.setTitle(body);
			r.setImageUrl(imagePath);
			r.setExpireTime(timeMillis);
		}
		realm.commitTransaction();
	}

	public void deleteEntry(Context context, int id) {
		initRealm(context);
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		realm.where(GiftRecord.class).equalTo("quantity", id).findAll().deleteAllFromRealm();
		realm.commitTransaction();
	}

	// Custom calendar events: the id, name, note, icon and time of each

	public List<EventItem> getAllRecords(Context context) {
		initRealm(context);
		List<EventItem> list = new ArrayList<>();
		for (ReminderRecord r : Realm.getDefaultInstance().where(ReminderRecord.class).findAll()) {
			list.add(toEvent(r));
		}
		return list;
	}

	public EventItem getRecordById(Context context, int id) {
		initRealm(context);
		// priority holds the event's id and kind its icon resource id.
		ReminderRecord r = Realm.getDefaultInstance().where(ReminderRecord.class).equalTo("priority", id).findFirst();
		return r == null ? null : toEvent(r);
	}

	private static EventItem toEvent(ReminderRecord r) {
		return new EventItem(r.getPriority(), r.getTimeMillis(), r.getTitle(), r.getText(), r.getKind());
	}

	public int insertRecord(Context context, EventItem event) {
		initRealm(context);
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		int id = nextId(realm, ReminderRecord.class, "priority");
		ReminderRecord r = realm.copyToRealm(new ReminderRecord());
		r.setPriority(id);
		// The label is built from the event with the context at insert time and stored as plain
		// text.
		writeEvent(r, event.buildLabel(context), event.getSubtitle(), event.getImageId(), event.getTimeMillis());
		realm.commitTransaction();
		return id;
	}

	public void updateRecordById(Context context, int id, String label, String subtitle, int iconResId, long timeMillis) {
		initRealm(context);
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		for (ReminderRecord r : realm.where(ReminderRecord.class).equalTo("priority", id).findAll()) {
			writeEvent(r, label, subtitle, iconResId, timeMillis);
		}
		realm.commitTransaction();
	}

	private static void writeEvent(ReminderRecord r, String label, String subtitle, int iconResId, long timeMillis) {
		r.setTitle(label);
		r.setText(subtitle);
		r.setKind(iconResId);
		r.setTimeMillis(timeMillis);
	}

	public void deleteRecord(Context context, int id) {
		initRealm(context);
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		realm.where(ReminderRecord.class).equalTo("priority", id).findAll().deleteAllFromRealm();
		realm.commitTransaction();
	}

	// Scheduled notifications, found by their alarm id (startedAt). Reminders of custom events keep
	// the event's id in createdAt; birthday and anniversary notifications keep 0 there.

	/** The birthday and anniversary notifications still scheduled (level 1). */
	public List<TimerRecord> getActiveAlarms(Context context) {
		initRealm(context);
		List<TimerRecord> list = new ArrayList<>();
		// Level 1 marks an alarm as still scheduled; createdAt 0 leaves out reminders of custom
		// events.
		for (TimerRecordRealm r : Realm.getDefaultInstance().where(TimerRecordRealm.class).equalTo("level", 1).equalTo("createdAt", 0).findAll()) {
			list.add(toTimer(r));
		}
		return list;
	}

	public TimerRecord getAlarmById(Context context, int id) {
		initRealm(context);
		// Only active alarms are found; an inactive one with this id gives null.
		TimerRecordRealm r = Realm.getDefaultInstance().where(TimerRecordRealm.class).equalTo("startedAt", id).equalTo("level", 1).findFirst();
		return r == null ? null : toTimer(r);
	}

	public void insertAlarm(Context context, TimerRecord timer) {
		initRealm(context);
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		// Duplicate alarm ids are not checked; updateAlarm rewrites every row with the id.
		writeTimer(realm.copyToRealm(new TimerRecordRealm()), timer);
		realm.commitTransaction();
	}

	public void updateAlarm(Context context, TimerRecord timer) {
		initRealm(context);
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		for (TimerRecordRealm r : realm.where(TimerRecordRealm.class).equalTo("startedAt", timer.getAlarmId()).findAll()) {
			writeTimer(r, timer);
		}
		realm.commitTransaction();
	}

	private static TimerRecord toTimer(TimerRecordRealm r) {
		return new TimerRecord(r.getSortOrder(), r.getCreatedAt(), r.getStartedAt(), r.getEndedAt(), r.getTitle(), r.getCount(), r.getLevel());
	}

	private static void writeTimer(TimerRecordRealm r, TimerRecord timer) {
		// Mapping: sortOrder holds the record id, createdAt the event id, startedAt the alarm id,
		// endedAt the fire time, count the image id and level the active flag.
		r.setSortOrder(timer.getRecordId());
		r.setCreatedAt(timer.getEventId());
		r.setStartedAt(timer.getAlarmId());
		r.setEndedAt(timer.getFireTime());
		r.setTitle(timer.getTitle());
		r.setCount(timer.getImageId());
		r.setLevel(timer.getActive());
	}

	// Lock screen settings, one record a day count (y): created (x), on (width), height and the
	// time of the last change (zIndex)

	public Position getUserSettings(Context context, int dayCount) {
		initRealm(context);
		// speed holds the day count; the Position values come back in the order writeSettings
		// stores them.
		StatRecord r = Realm.getDefaultInstance().where(StatRecord.class).equalTo("speed", dayCount).findFirst();
		return r == null ? null : new Position(r.getPower(), r.getSpeed(), r.getDefense(), r.getStamina(), r.getLevel());
	}

	public void insertSettings(Context context, Position position) {
		initRealm(context);
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		// This does not check for an existing row of the same day, and getUserSettings returns
		// only the first one.
		writeSettings(realm.copyToRealm(new StatRecord()), position);
		realm.commitTransaction();
	}

	public void updateSettingsForUser(Context context, Position position) {
		initRealm(context);
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		for (StatRecord r : realm.where(StatRecord.class).equalTo("speed", position.getDayId()).findAll()) {
			writeSettings(r, position);
		}
		realm.commitTransaction();
	}

	private static void writeSettings(StatRecord r, Position position) {
		r.setPower(position.getCreatedAt());
		r.setSpeed(position.getDayId());
		r.setDefense(position.getEnabled());
		r.setStamina(position.getHeight());
		r.setLevel(position.getUpdatedAt());
	}

	// Fish of the tank, each kept under the second it was added (itemId), for a day count (slot)

	public List<FishItem> getActiveEntries(Context context, int dayCount) {
		initRealm(context);
		List<FishItem> list = new ArrayList<>();
		// stock 1 means the fish is in the tank; slot is written from getFishId and matched here
		// against the day count.
		for (ItemRecord r : Realm.getDefaultInstance().where(ItemRecord.class).equalTo("slot", dayCount).equalTo("stock", 1).findAll()) {
			list.add(new FishItem(r.getSlot(), r.getLevel(), r.getCost(), r.getLabel(), r.getRarity(), r.getCount(), r.getStock(), r.getItemId()));
		}
		return list;
	}

	/** Adds a fish now; returns the second it is kept under. */
	public long insertTimedEntry(Context context, FishItem fish) {
		initRealm(context);
		Number last = Realm.getDefaultInstance().where(ItemRecord.class).max("itemId");
		int now = (int) (System.currentTimeMillis() / 1000);
		// The key is now, or one above the highest key when that is already at or past now, so
		// fish added within the same second stay distinct. Example: highest 1000 at now 1000 gives
		// 1001.
		int time = last == null || last.intValue() < now ? now : last.intValue() + 1;
		insertTimedEntryAt(context, fish, time);
		return time;
	}

	public void insertTimedEntryAt(Context context, FishItem fish, int timeSeconds) {
		initRealm(context);
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		ItemRecord r = realm.copyToRealm(new ItemRecord());
		r.setItemId(timeSeconds);
		r.setSlot(fish.getFishId());
		r.setLevel(fish.getFishType());
		r.setCost(fish.getImageId());
		r.setLabel(fish.getName());
		r.setRarity(fish.getRank());
		r.setCount(fish.getSize());
		// Set to 1 on insert; resetStatusByTime sets 0, which keeps the row but leaves it out of
		// getActiveEntries.
		r.setStock(1);
		realm.commitTransaction();
	}

	/** Takes the fish added at that second out of the tank. */
	public void resetStatusByTime(Context context, int timeSeconds) {
		initRealm(context);
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		for (ItemRecord r : realm.where(ItemRecord.class).equalTo("itemId", timeSeconds).findAll()) {
			r.setStock(0);
		}
		realm.commitTransaction();
	}
}
