/*
 * Pairs a realmGet$ and realmSet$ method with each of the six stored appointment fields;
 * responseType is the only int, while start, end and when are kept as plain strings rather than
 * date types.
 */
package io.realm;

/** The accessors Realm's annotation processor declares for EWSAppointmentModel; its managed proxy overrides them. */
public interface com_jallaza_email_data_model_EWSAppointmentModelRealmProxyInterface {
    public String realmGet$appointmentId();
    public String realmGet$end();
    public String realmGet$location();
    public int realmGet$responseType();
    public String realmGet$start();
    public String realmGet$when();
    public void realmSet$appointmentId(String appointmentId);
    public void realmSet$end(String end);
    public void realmSet$location(String location);
    public void realmSet$responseType(int responseType);
    public void realmSet$start(String start);
    public void realmSet$when(String when);
}
