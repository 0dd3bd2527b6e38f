/*
 * Realm-persisted user profile with seventeen text fields and sixteen int fields, covering
 * identity, contact, address, body data, progress counters and birth date. Each field has a plain
 * getter and setter, plus an update and fetch method that only forward to that setter or getter.
 * Because the forwarding methods call the accessors rather than the fields, any subclass override
 * of an accessor, such as a Realm proxy's, also applies to update and fetch calls. No method here
 * validates or converts its input.
 */
package app.data.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ProfileRealm extends RealmObject {
    /**
     * Strings start as null and no format is checked, so email, phone, website and avatarUrl hold
     * whatever the caller passes.
     */
    private String firstName, lastName, email, nickname, avatarUrl, country, region, bio, title, hobby, website, company, department, occupation, street, city, phone;
    /**
     * Ints default to 0 until set, and that default cannot be told apart from a stored 0. The
     * birth date is split across birthYear, birthMonth and birthDay with no range check between
     * them.
     */
    private int score, age, height, weight, rank, postalCode, houseNumber, floor, roomCount, status, level, points, yearsActive, birthYear, birthMonth, birthDay;

    /**
     * Realm creates instances through this public no-argument constructor.
     */
    public ProfileRealm() {
        // Only Realm's generated proxy subclass implements RealmObjectProxy, and it gets its
        // object context injected here; a plain new ProfileRealm() skips the call and stays
        // unmanaged.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Getters read the field directly and return null or 0 for anything never set.
     */
    public String getCity() {
        return this.city;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDepartment() {
        return this.department;
    }

    public int getAge() {
        return this.age;
    }

    public String getPhone() {
        return this.phone;
    }

    public int getHeight() {
        return this.height;
    }

    public String getHobby() {
        return this.hobby;
    }

    public int getStatus() {
        return this.status;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public int getWeight() {
        return this.weight;
    }

    public int getRank() {
        return this.rank;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getEmail() {
        return this.email;
    }

    /**
     * Stored as an int, so leading zeros are not kept: input written as 01234 comes back as 1234.
     */
    public int getPostalCode() {
        return this.postalCode;
    }

    public int getHouseNumber() {
        return this.houseNumber;
    }

    public int getFloor() {
        return this.floor;
    }

    public int getRoomCount() {
        return this.roomCount;
    }

    public int getLevel() {
        return this.level;
    }

    public int getPoints() {
        return this.points;
    }

    public String getWebsite() {
        return this.website;
    }

    public String getCompany() {
        return this.company;
    }

    public int getYearsActive() {
        return this.yearsActive;
    }

    /**
     * Month and day are separate ints with no check against the year or each other, so month 2
     * with day 30 is stored as given.
     */
    public int getBirthYear() {
        return this.birthYear;
    }

    public int getBirthMonth() {
        return this.birthMonth;
    }

    public int getBirthDay() {
        return this.birthDay;
    }

    public String getOccupation() {
        return this.occupation;
    }

    public String getStreet() {
        return this.street;
    }

    public int getScore() {
        return this.score;
    }

    public String getBio() {
        return this.bio;
    }

    public String getRegion() {
        return this.region;
    }

    public String getCountry() {
        return this.country;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    /**
     * Setters store the value exactly as given: null for strings and any int, including negatives,
     * is accepted.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    /**
     * Age is kept apart from the three birth fields, so setting one never updates the others.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPostalCode(int postalCode) {
        this.postalCode = postalCode;
    }

    public void setHouseNumber(int houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setYearsActive(int yearsActive) {
        this.yearsActive = yearsActive;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    public void setBirthMonth(int birthMonth) {
        this.birthMonth = birthMonth;
    }

    public void setBirthDay(int birthDay) {
        this.birthDay = birthDay;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Each update method forwards its argument to the setter named after the same field, so the
     * setter is the only place a write happens. A few parameter names differ (code, number, count,
     * years, year, month, day, url), but the target is always the field in the method name.
     */
    public void updateCity(String city) { this.setCity(city); }
    public void updateTitle(String title) { this.setTitle(title); }
    public void updateDepartment(String department) { this.setDepartment(department); }
    public void updateAge(int age) { this.setAge(age); }
    public void updatePhone(String phone) { this.setPhone(phone); }
    public void updateHeight(int height) { this.setHeight(height); }
    public void updateHobby(String hobby) { this.setHobby(hobby); }
    public void updateStatus(int status) { this.setStatus(status); }
    public void updateFirstName(String firstName) { this.setFirstName(firstName); }
    public void updateWeight(int weight) { this.setWeight(weight); }
    public void updateRank(int rank) { this.setRank(rank); }
    public void updateNickname(String nickname) { this.setNickname(nickname); }
    public void updateLastName(String lastName) { this.setLastName(lastName); }
    public void updateEmail(String email) { this.setEmail(email); }
    public void updatePostalCode(int code) { this.setPostalCode(code); }
    public void updateHouseNumber(int number) { this.setHouseNumber(number); }
    public void updateFloor(int floor) { this.setFloor(floor); }
    public void updateRoomCount(int count) { this.setRoomCount(count); }
    public void updateLevel(int level) { this.setLevel(level); }
    public void updatePoints(int points) { this.setPoints(points); }
    public void updateWebsite(String website) { this.setWebsite(website); }
    public void updateCompany(String company) { this.setCompany(company); }
    public void updateYearsActive(int years) { this.setYearsActive(years); }
    /**
     * Birth year, month and day are written by three separate calls, and no check runs between
     * them, so a partial update leaves a mixed date.
     */
    public void updateBirthYear(int year) { this.setBirthYear(year); }
    public void updateBirthMonth(int month) { this.setBirthMonth(month); }
    public void updateBirthDay(int day) { this.setBirthDay(day); }
    public void updateOccupation(String occupation) { this.setOccupation(occupation); }
    public void updateStreet(String street) { this.setStreet(street); }
    public void updateScore(int score) { this.setScore(score); }
    public void updateBio(String bio) { this.setBio(bio); }
    public void updateRegion(String region) { this.setRegion(region); }
    public void updateCountry(String country) { this.setCountry(country); }
    public void updateAvatarUrl(String url) { this.setAvatarUrl(url); }

    /**
     * Each fetch method returns exactly what the matching getter returns, so the two families are
     * interchangeable for reading.
     */
    public String fetchCity() { return this.getCity(); }
    public String fetchTitle() { return this.getTitle(); }
    public String fetchDepartment() { return this.getDepartment(); }
    public int fetchAge() { return this.getAge(); }
    public String fetchPhone() { return this.getPhone(); }
    public int fetchHeight() { return this.getHeight(); }
    public String fetchHobby() { return this.getHobby(); }
    public int fetchStatus() { return this.getStatus(); }
    public String fetchFirstName() { return this.getFirstName(); }
    public int fetchWeight() { return this.getWeight(); }
    public int fetchRank() { return this.getRank(); }
    public String fetchNickname() { return this.getNickname(); }
    public String fetchLastName() { return this.getLastName(); }
    public String fetchEmail() { return this.getEmail(); }
    public int fetchPostalCode() { return this.getPostalCode(); }
    public int fetchHouseNumber() { return this.getHouseNumber(); }
    public int fetchFloor() { return this.getFloor(); }
    public int fetchRoomCount() { return this.getRoomCount(); }
    public int fetchLevel() { return this.getLevel(); }
    public int fetchPoints() { return this.getPoints(); }
    public String fetchWebsite() { return this.getWebsite(); }
    public String fetchCompany() { return this.getCompany(); }
    public int fetchYearsActive() { return this.getYearsActive(); }
    public int fetchBirthYear() { return this.getBirthYear(); }
    public int fetchBirthMonth() { return this.getBirthMonth(); }
    public int fetchBirthDay() { return this.getBirthDay(); }
    public String fetchOccupation() { return this.getOccupation(); }
    public String fetchStreet() { return this.getStreet(); }
    public int fetchScore() { return this.getScore(); }
    public String fetchBio() { return this.getBio(); }
    public String fetchRegion() { return this.getRegion(); }
    public String fetchCountry() { return this.getCountry(); }
    /**
     * Returns the stored string as is; nothing here checks that it points to a real image.
     */
    public String fetchAvatarUrl() { return this.getAvatarUrl(); }
}
