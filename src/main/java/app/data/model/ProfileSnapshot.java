package app.data.model;

/**
 * Mutable in-memory profile. It holds the same fields as ProfileRealm, but unlike ProfileRealm it
 * has no setScore, so score is fixed at construction.
 */
public class ProfileSnapshot {

    private int age, height, weight, rank, postalCode, houseNumber, floor, roomCount, status, level, points, yearsActive, birthYear, birthMonth, birthDay, score;
    private String firstName, lastName, email, nickname, avatarUrl, country, region, bio, title, hobby, website, company, department, occupation, street, city, phone;

    /**
     * Thirty-three positional arguments with strings and ints interleaved. Two values of the same
     * type swapped by mistake still compile, so keep call sites in this exact order.
     */
    public ProfileSnapshot(String firstName, String lastName, String email, int age, int height, int weight, int rank,
                           String nickname, String avatarUrl, String country, String region, int postalCode,
                           int houseNumber, int floor, int roomCount, String bio, int status, String title, int level,
                           String hobby, int points, String website, String company, int yearsActive, String department,
                           String occupation, String street, String city, int birthYear, String phone,
                           int birthMonth, int birthDay, int score) {
        // Every argument is stored as given. Null strings and any int, including negatives, are
        // kept as they are.
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.age = age;
        this.height = height;
        this.weight = weight;
        this.rank = rank;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.country = country;
        this.region = region;
        this.postalCode = postalCode;
        this.houseNumber = houseNumber;
        this.floor = floor;
        this.roomCount = roomCount;
        this.bio = bio;
        this.status = status;
        this.title = title;
        this.level = level;
        this.hobby = hobby;
        this.points = points;
        this.website = website;
        this.company = company;
        this.yearsActive = yearsActive;
        this.department = department;
        this.occupation = occupation;
        this.street = street;
        this.city = city;
        this.birthYear = birthYear;
        this.phone = phone;
        this.birthMonth = birthMonth;
        this.birthDay = birthDay;
        this.score = score;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getWeight() {
        return weight;
    }

    public int getRank() {
        return rank;
    }

    public String getNickname() {
        return nickname;
    }
    public int getPostalCode() {
        return postalCode;
    }

    public int getHouseNumber() {
        return houseNumber;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public int getPoints() {
        return points;
    }

    public String getWebsite() {
        return website;
    }

    public int getYearsActive() {
        return yearsActive;
    }

    public int getBirthDay() {
        return birthDay;
    }

    public int getScore() {
        return score;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getLastName() {
        return lastName;
    }

    // Setter methods
    public void setAge(int age) {
        this.age = age;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public void setCity(String city) {
        this.city = city;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setBirthDay(int birthDay) {
        this.birthDay = birthDay;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setPostalCode(int postalCode) {
        this.postalCode = postalCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setBirthMonth(int birthMonth) {
        this.birthMonth = birthMonth;
    }

    public void setHouseNumber(int houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getCity() {
        return city;
    }

    public String getTitle() {
        return title;
    }

    public String getDepartment() {
        return department;
    }

    public String getPhone() {
        return phone;
    }

    public String getHobby() {
        return hobby;
    }

    public String getBio() {
        return bio;
    }

    public String getStreet() {
        return street;
    }

    public int getLevel() {
        return level;
    }

    public String getCompany() {
        return company;
    }

    public int getStatus() {
        return status;
    }

    public int getBirthYear() {
        return birthYear;
    }

    public int getBirthMonth() {
        return birthMonth;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getFloor() {
        return floor;
    }

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }

    // Settings stored in fields that no other member uses
    public int getTextAlign() { return birthYear; }
    public void setTextAlign(int textAlign) { this.birthYear = textAlign; }
    public int getFullWaterMode() { return birthDay; }
    public String getWebsiteColor() { return website; }
    public void setWebsiteColor(String websiteColor) { this.website = websiteColor; }
    public String getGirlColorName() { return nickname; }
    public void setGirlColorName(String girlColorName) { this.nickname = girlColorName; }
    public String getThemeColor() { return company; }
    public void setThemeColor(String themeColor) { this.company = themeColor; }
    public String getGirlColor() { return bio; }
    public void setGirlColor(String girlColor) { this.bio = girlColor; }
    public String getPhone2() { return occupation; }
    public void setPhone2(String phone2) { this.occupation = phone2; }
}
