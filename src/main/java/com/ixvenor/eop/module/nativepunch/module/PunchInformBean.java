/*
 * Holds one reply from the punch service. The reply has a message, a long date, a success flag, a
 * list of punch records (OrigalDataBean) and a list of areas (UserDataBean). The presenter checks
 * isSuccess to choose between showing data and showing the message. After a punch it passes the
 * record list to the view. It walks the area list to find the area that contains a location. The
 * nested fields keep the raw values as strings, and all parsing of them happens in the presenter.
 */
package com.ixvenor.eop.module.nativepunch.module;

import java.util.List;

public class PunchInformBean {

    private String message;
    private long date;
    private boolean success;
    private List<OrigalDataBean> origalData;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<OrigalDataBean> getOrigalData() {
        return origalData;
    }

    public void setOrigalData(List<OrigalDataBean> origalData) {
        this.origalData = origalData;
    }

    /**
     * getIDWithinTheScope iterates this list with no null check, so it must be filled before that
     * call.
     */
    public List<UserDataBean> getUserData() {
        return userData;
    }

    public void setUserData(List<UserDataBean> userData) {
        this.userData = userData;
    }

    /**
     * The field is declared after its accessors. Field position has no effect on reflection-based
     * binding such as the Gson converter the presenter installs.
     */
    private List<UserDataBean> userData;

    /**
     * One punch record, with every value kept as a string.
     */
    public static class OrigalDataBean {

        /**
         * These constants hold the codes "0" to "3" under the names MACHINE, SUPPLEMENT, PHONE and
         * ACCESS. They are meant for comparison with TYPE.
         */
        public static final String MACHINE = "0";
        public static final String SUPPLEMENT = "1";
        public static final String PHONE = "2";
        public static final String ACCESS = "3";

        private String TM;
        private String DT;
        private String USERID;
        private String TYPE;

        public String getDT() {
            return DT;
        }

        public void setDT(String DT) {
            this.DT = DT;
        }

        public String getTM() {
            return TM;
        }

        public void setTM(String TM) {
            this.TM = TM;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public String getUSERID() {
            return USERID;
        }

        public void setUSERID(String USERID) {
            this.USERID = USERID;
        }
    }

    /**
     * One area a punch can be matched against. getIDWithinTheScope reads AREATYPE to decide how to
     * parse COORDINATES, and returns ID when the point falls inside the area.
     */
    public static class UserDataBean {
        /**
         * INVALID_TYPE1 and INVALID_TYPE2 hold "1" and "3", for comparison with TYPE.
         */
        public static final String INVALID_TYPE1 = "1";
        public static final String INVALID_TYPE2 = "3";

        /**
         * getIDWithinTheScope only handles these two exact AREATYPE values. An area with any other
         * value is skipped.
         */
        public static final String AREATYPE_CIRCLE = "circle";
        public static final String AREATYPE_POLYGON = "polygon";

        private String NAME;
        /**
         * For a circle area, this string is passed unparsed to isPointInCircle together with the
         * centre point.
         */
        private String AVAILABLEIN;
        /**
         * A circle holds one "lat,lng" pair, such as "31.2,121.4". A polygon holds pairs joined by
         * "|", such as "1,2|3,4|5,6", which is three vertices. A malformed value throws during
         * parsing in the presenter.
         */
        private String COORDINATES;
        private String ADDRESS;
        /**
         * This is the value getIDWithinTheScope returns for the first area that contains the
         * point.
         */
        private String ID;
        private String AREATYPE;
        private int OVERSEAS;
        private String TYPE;
        private String CID;
        private String USERID;

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getAVAILABLEIN() {
            return AVAILABLEIN;
        }

        public void setAVAILABLEIN(String AVAILABLEIN) {
            this.AVAILABLEIN = AVAILABLEIN;
        }

        public String getCOORDINATES() {
            return COORDINATES;
        }

        public void setCOORDINATES(String COORDINATES) {
            this.COORDINATES = COORDINATES;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getAREATYPE() {
            return AREATYPE;
        }

        public void setAREATYPE(String AREATYPE) {
            this.AREATYPE = AREATYPE;
        }

        public int getOVERSEAS() {
            return OVERSEAS;
        }

        public void setOVERSEAS(int OVERSEAS) {
            this.OVERSEAS = OVERSEAS;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public String getCID() {
            return CID;
        }

        public void setCID(String CID) {
            this.CID = CID;
        }

        public String getUSERID() {
            return USERID;
        }

        public void setUSERID(String USERID) {
            this.USERID = USERID;
        }
    }
}
