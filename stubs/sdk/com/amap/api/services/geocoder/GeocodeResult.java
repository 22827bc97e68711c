/* Stand-in for the AMap (Gaode) search SDK, which no registry serves: a geocode (address to point) answer. */
package com.amap.api.services.geocoder;

/** Address-to-point search is not asked for by the app; the type is only the listener's parameter. */
public class GeocodeResult {
}
