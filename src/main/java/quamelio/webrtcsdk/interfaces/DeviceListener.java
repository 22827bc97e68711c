/*
 * An empty class that declares no fields or methods.
 */
package quamelio.webrtcsdk.interfaces;

public class DeviceListener {
}
