/*
 * Declares a public class that has no fields or methods.
 */
package com.ixvenor.EOP.utils;

public class EvenBusUtil {
}
