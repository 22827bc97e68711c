/*
 * Subclasses the support-library FileProvider; its only added method has an empty body.
 */
package com.ixvenor.eop.utils;

import android.support.v4.content.FileProvider;

public class EOPFileProvider
        extends FileProvider
{
	public void FileProvider()
	{
	}
}
