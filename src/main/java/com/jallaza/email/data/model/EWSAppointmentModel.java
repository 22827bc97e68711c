/*
 * Realm-persisted record of an appointment keyed by its appointment id, with location, start, end,
 * when and a response type stored as plain values. Every public getter and setter routes through
 * the realmGet$/realmSet$ accessors. On an unmanaged instance those accessors touch the fields
 * directly; on a Realm proxy subclass the overriding accessors read and write the stored row. The
 * COLUMN constants give the field names for building queries.
 */
package com.jallaza.email.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_jallaza_email_data_model_EWSAppointmentModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class EWSAppointmentModel extends RealmObject
        implements com_jallaza_email_data_model_EWSAppointmentModelRealmProxyInterface {

    /**
     * Each constant must equal its field's name exactly, because Realm resolves query field names
     * by the Java field name; renaming a field without updating its constant makes queries fail at
     * runtime.
     */
    public static final String COLUMN_LOCATION = "location";
    public static final String COLUMN_START = "start";
    public static final String COLUMN_END = "end";
    public static final String COLUMN_WHEN = "when";
    public static final String COLUMN_RESPONSE_TYPE = "responseType";
    public static final String COLUMN_ID = "appointmentId";

    /**
     * Primary key and required, so the id must be non-null and unique among stored appointments.
     */
    @PrimaryKey
    @Required
    String appointmentId;
    String location;
    String start;
    String end;
    String when;
    int responseType;

    public EWSAppointmentModel() {
        // Only a Realm proxy subclass passes this check; for a plain new instance the constructor
        // leaves every field at its default.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    public EWSAppointmentModel(String itemId) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Sets the key through the accessor rather than the field, so a proxy instance handles it
        // the same way the setters do.
        realmSet$appointmentId(itemId);
    }


    public String getAppointmentId() {
        return realmGet$appointmentId();
    }

    public void setAppointmentId(String appointmentId) {
        realmSet$appointmentId(appointmentId);
    }

    public String getLocation() {
        return realmGet$location();
    }

    public void setLocation(String location) {
        realmSet$location(location);
    }

    public String getWhen() {
        return realmGet$when();
    }

    public void setWhen(String when) {
        realmSet$when(when);
    }

    public String getStart() {
        return realmGet$start();
    }

    public void setStart(String start) {
        realmSet$start(start);
    }

    public String getEnd() {
        return realmGet$end();
    }

    public void setEnd(String end) {
        realmSet$end(end);
    }

    public int getResponseType() {
        return realmGet$responseType();
    }

    public void setResponseType(int responseType) {
        realmSet$responseType(responseType);
    }

    @Override
    public String realmGet$appointmentId() {
        return appointmentId;
    }

    @Override
    public String realmGet$end() {
        return end;
    }

    @Override
    public String realmGet$location() {
        return location;
    }

    @Override
    public int realmGet$responseType() {
        return responseType;
    }

    @Override
    public String realmGet$start() {
        return start;
    }

    @Override
    public String realmGet$when() {
        return when;
    }

    @Override
    public void realmSet$appointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    @Override
    public void realmSet$end(String end) {
        this.end = end;
    }

    @Override
    public void realmSet$location(String location) {
        this.location = location;
    }

    @Override
    public void realmSet$responseType(int responseType) {
        this.responseType = responseType;
    }

    @Override
    public void realmSet$start(String start) {
        this.start = start;
    }

    @Override
    public void realmSet$when(String when) {
        this.when = when;
    }
}
