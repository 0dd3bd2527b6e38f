package app.data.model;

/**
 * An immutable contact. The photoPath argument is accepted but not stored.
 */
public class Contact {
    private int contactId;
    private String name;
    private String phone;
    private int age;

    public Contact(int id, String photoPath, String name, String phone, int age) {
        this.contactId = id;
        this.name = name;
        this.phone = phone;
        this.age = age;
    }

    public String getPhone() {
        return this.phone;
    }

    public int getAge() {
        return this.age;
    }

    public int getContactId() {
        return this.contactId;
    }

    public String getName() {
        return this.name;
    }
}
