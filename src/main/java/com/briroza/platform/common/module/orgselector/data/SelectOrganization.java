/*
 * Empty data class with no fields or behavior.
 */
package com.briroza.platform.common.module.orgselector.data;

public class SelectOrganization {
}
