package app.util;

import android.content.Context;

import app.data.model.BackgroundMusic;
import app.data.model.PhotoRecord;
import app.data.model.ProfileRealm;
import app.data.model.ProfileSnapshot;
import io.realm.Realm;

/**
 * The app's database. Each plain model is kept as its Realm twin: the settings profile as
 * ProfileRealm and the background music of a day as PhotoRecord.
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

	public void initRealm(Context context) {
		Realm.init(context);
	}

	/**
	 * Loads SettingsStore.settings from the stored profile, creating an empty one on first use.
	 */
	public void ensureProfile(Context context) {
		initRealm(context);
		Realm realm = Realm.getDefaultInstance();
		if (SettingsStore.settings != null && realm.getPath().equals(profilePath)) return;
		ProfileRealm p = realm.where(ProfileRealm.class).findFirst();
		if (p == null) {
			SettingsStore.settings = new ProfileSnapshot("", "", "", 0, 0, 0, 0, "", "", "", "", 0, 0, 0, 0,
					"", 0, "", 0, "", 0, "", "", 0, "", "", "", "", 0, "", 0, 0, 0);
			saveProfile(context, SettingsStore.settings);
		} else {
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
		if (p == null) p = realm.copyToRealm(new ProfileRealm());
		p.setFirstName(s.getFirstName());
		p.setLastName(s.getLastName());
		p.setEmail(s.getEmail());
		p.setAge(s.getAge());
		p.setHeight(s.getHeight());
		p.setWeight(s.getWeight());
		p.setRank(s.getRank());
		p.setNickname(s.getNickname());
		p.setAvatarUrl(s.getAvatarUrl());
		p.setCountry(s.getCountry());
		p.setRegion(s.getRegion());
		p.setPostalCode(s.getPostalCode());
		p.setHouseNumber(s.getHouseNumber());
		p.setFloor(s.getFloor());
		p.setRoomCount(s.getRoomCount());
		p.setBio(s.getBio());
		p.setStatus(s.getStatus());
		p.setTitle(s.getTitle());
		p.setLevel(s.getLevel());
		p.setHobby(s.getHobby());
		p.setPoints(s.getPoints());
		p.setWebsite(s.getWebsite());
		p.setCompany(s.getCompany());
		p.setYearsActive(s.getYearsActive());
		p.setDepartment(s.getDepartment());
		p.setOccupation(s.getOccupation());
		p.setStreet(s.getStreet());
		p.setCity(s.getCity());
		p.setBirthYear(s.getBirthYear());
		p.setPhone(s.getPhone());
		p.setBirthMonth(s.getBirthMonth());
		p.setBirthDay(s.getBirthDay());
		p.setScore(s.getScore());
		realm.commitTransaction();
	}

	/** The background music saved for a day, or null. */
	public BackgroundMusic getUser(Context context, int dayCount) {
		initRealm(context);
		PhotoRecord r = Realm.getDefaultInstance().where(PhotoRecord.class).equalTo("photoId", dayCount).findFirst();
		return r == null ? null : new BackgroundMusic(r.getPhotoId(), r.getPath(), r.getTimeMillis(), r.getHeight(),
				r.getWidth(), r.getRotation());
	}

	public void insertUser(Context context, BackgroundMusic music) {
		initRealm(context);
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		PhotoRecord r = realm.copyToRealm(new PhotoRecord());
		r.setPhotoId(music.getMusicId());
		writeMusic(r, music);
		realm.commitTransaction();
	}

	public void updateUser(Context context, BackgroundMusic music) {
		initRealm(context);
		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		for (PhotoRecord r : realm.where(PhotoRecord.class).equalTo("photoId", music.getMusicId()).findAll()) {
			writeMusic(r, music);
		}
		realm.commitTransaction();
	}

	private static void writeMusic(PhotoRecord r, BackgroundMusic music) {
		r.setPath(music.getPath());
		r.setTimeMillis(music.getStartTime());
		r.setHeight(music.getQuota());
		r.setWidth(music.getVolume());
		r.setRotation(music.getRepeat());
	}
}
