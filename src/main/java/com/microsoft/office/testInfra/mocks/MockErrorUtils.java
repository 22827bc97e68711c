package com.microsoft.office.testInfra.mocks;

import com.microsoft.office.lync.utility.errors.ErrorMessage;
import com.microsoft.office.lync.utility.errors.ErrorUtils;
import com.microsoft.office.lync.utility.errors.SfbAssertionError;

/**
 * Test replacement for ErrorUtils. Every crash hook is a no-op unless setToCrash(true) was called,
 * and then each one throws SfbAssertionError.
 */
public class MockErrorUtils extends ErrorUtils
{
    /**
     * Static, so one setting applies to every instance. Tests that turn it on should reset it.
     * Defaults to false, so nothing throws.
     */
    private static boolean sShouldCrash = false;

    /**
     * Crashes if sShouldCrash flag has been set accordingly.
     *
     * @param exception         The exception to crash with.
     * @param category          The category of the error.
     * @param errorMessage      The error message.
     * @param messageFormattingArgs Arguments used to format the error message.
     */
    @Override
    public void crashIfConfigured(final Exception exception, final Category category, final ErrorMessage errorMessage,
        final Object... messageFormattingArgs)
    {
        throwTheCrash(exception);
    }

    /**
     * Crashes if sShouldCrash flag has been set accordingly.
     *
     * @param category           The category of the error.
     * @param errorMessage       The error message.
     * @param messageFormattingArgs Arguments used to format the error message.
     */
    @Override
    public void crashIfConfigured(final Category category, final ErrorMessage errorMessage,
        final Object... messageFormattingArgs)
    {
        // This overload has no exception, so the thrown error carries a null cause.
        throwTheCrash(null);
    }

    /**
     * Crashes if sShouldCrash flag has been set accordingly.
     *
     * @param exception         The exception to crash with.
     * @param category          The category of the error.
     * @param errorMessage      The error message.
     * @param messageFormattingArgs Arguments used to format the error message.
     */
    @Override
    public void crashIfConfiguredNoMessageStrip(final Exception exception, final Category category,
        final ErrorMessage errorMessage, final Object... messageFormattingArgs)
    {
        throwTheCrash(exception);
    }

    /**
     * Set flag that tests should crash.
     *
     * @param shouldCrash True if tests should crash
     */
    public static void setToCrash(final boolean shouldCrash)
    {
        sShouldCrash = shouldCrash;
    }

    /**
     * Crash with the specified exception if the crash configuration flag is set.
     *
     * @param e The exception to assert
     */
    private void throwTheCrash(final Exception e)
    {
        // Checked on every call, so changing the flag affects later calls immediately.
        if (sShouldCrash)
        {
            throw new SfbAssertionError("Crashing if configured", e);
        }
    }
}
