/*
 * Declares an empty class that holds no fields and defines no methods.
 */
package com.ixvenor.eop.module.home.data;

public class QuickStartBean {
}
