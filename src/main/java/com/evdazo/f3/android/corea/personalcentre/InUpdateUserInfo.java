package com.evdazo.f3.android.corea.personalcentre;

/**
 * Request of the user centre's updateUserInfo: who asks (ECID, Msisdn, UserId, Platform) and
 * the fields to change; a field left unset (null) is not sent and stays as it is.
 */
public class InUpdateUserInfo {
    /**
     * Gson writes the fields under these exact names, capitals included; renaming one changes the
     * key the server receives.
     */
    private String ECID;
    private String Msisdn;
    private String UserId;
    /**
     * An int is always sent, 0 when unset, while the String fields are left out when null.
     */
    private int Platform;
    private String Name;
    private String Company;
    private String Address;
    private String Occupation;
    private String School;
    private String Hometown;
    private String Icon;

    public void setECID(String ecid) {
        ECID = ecid;
    }

    public void setMsisdn(String msisdn) {
        Msisdn = msisdn;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setPlatform(int platform) {
        Platform = platform;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setOccupation(String occupation) {
        Occupation = occupation;
    }

    public void setSchool(String school) {
        School = school;
    }

    public void setHometown(String hometown) {
        Hometown = hometown;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }
}
