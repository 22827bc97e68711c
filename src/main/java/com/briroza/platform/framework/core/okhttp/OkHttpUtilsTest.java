/*
 * Declares one JUnit test method for the okhttp package.
 */
package com.briroza.platform.framework.core.okhttp;

import org.junit.Test;

public class OkHttpUtilsTest{
    @Test
    public void testGetWithToken() throws Exception {
    }
}
