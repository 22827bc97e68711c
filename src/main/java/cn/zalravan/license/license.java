/*
 * Declares one native instance method whose int result is computed in native code.
 */
package cn.zalravan.license;

public class license {
	public native int CheckLicense();
}
