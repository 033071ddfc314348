package com.evdazo.f3.android.corea.personalcentre;

/**
 * Reply of the user centre's getUserInfo; its data is a user's card.
 */
public class OutGetUserInfo {

    /**
     * A user's card. phonePublic 0 means the user keeps the number to themselves.
     */
    public static class OutGetUserInfoBean {
        private String name;
        private String msisdn;
        private String signature;
        /**
         * Gson leaves an int at 0 when its key is absent.
         */
        private int sex;
        private String icon;
        private String occupation;
        private String company;
        private String school;
        private String address;
        private String hometown;
        /**
         * A reply without this key reads as 0, that is, as a private number.
         */
        private int phonePublic;

        public String getName() {
            return name;
        }

        public String getMsisdn() {
            return msisdn;
        }

        public String getSignature() {
            return signature;
        }

        /**
         * 1 for male.
         */
        public int getSex() {
            return sex;
        }

        public String getIcon() {
            return icon;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getCompany() {
            return company;
        }

        public String getSchool() {
            return school;
        }

        public String getAddress() {
            return address;
        }

        public String getHometown() {
            return hometown;
        }

        public int getPhonePublic() {
            return phonePublic;
        }

        /**
         * The number when show is true; else the number with all but its first three and last
         * four digits hidden (138****0001), or hidden whole when it is shorter than 11 digits.
         */
        public String getSecurityMobileNum(boolean show) {
            // A null number comes back null even when it should be hidden.
            if (show || msisdn == null) {
                return msisdn;
            }
            int n = msisdn.length();
            // Example: "13800000001" (11 digits) gives "138" + "****" + "0001". Longer numbers
            // also keep their first three and last four digits; shorter ones become just "****".
            return n < 11 ? "****" : msisdn.substring(0, 3) + "****" + msisdn.substring(n - 4);
        }
    }
}
