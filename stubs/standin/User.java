/*
 * Part of the stand-in server (stubs/standin/StandInServer.java): a user that it holds.
 */
package standin;

public class User {
    public int uid;
    public String msisdn;
    public String name;
    public String signature;
    /** 1 male, 2 female. */
    public int sex;
    /** URL of the user's photo. */
    public String icon;
    public String occupation;
    public String company;
    public String school;
    public String address;
    public String hometown;
    /** 0: the number is shown to others masked. */
    public int phonePublic;
    /** A circle admin: may delete any topic. */
    public boolean admin;
    /** 0 normal, 2 on the blacklist. */
    public int state;

    public User(int uid, String msisdn, String name, String signature, int sex, String icon, String occupation,
                String company, String school, String address, String hometown, int phonePublic) {
        this.uid = uid;
        this.msisdn = msisdn;
        this.name = name;
        this.signature = signature;
        this.sex = sex;
        this.icon = icon;
        this.occupation = occupation;
        this.company = company;
        this.school = school;
        this.address = address;
        this.hometown = hometown;
        this.phonePublic = phonePublic;
    }
}
