/*
 * Checks the three time helpers of Utils under Robolectric: milliseconds formatted as a clock
 * string, a position and a duration turned into a whole percentage, and a percentage turned back
 * into milliseconds.
 */
package org.milania.lawsofcricket.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void timerShowsMinutesAndPaddedSecondsAndHoursOnlyWhenThereAreAny() {
        assertEquals("0:00", Utils.milliSecondsToTimer(0));
        assertEquals("0:03", Utils.milliSecondsToTimer(3000));
        // 59,999 ms truncates to 59 whole seconds, so the minute does not roll over.
        assertEquals("0:59", Utils.milliSecondsToTimer(59_999));
        assertEquals("59:59", Utils.milliSecondsToTimer(3_599_999));
        // 37,230,000 ms is 37,230 s, which is 10 h 20 min 30 s.
        assertEquals("10:20:30", Utils.milliSecondsToTimer(37_230_000));
    }

    @Test
    public void progressCountsWholeSecondsAndIsZeroBeforeTheDurationIsKnown() {
        assertEquals(0, Utils.getProgressPercentage(0, 3000));
        // 1,999 ms counts as 1 whole second out of 3, so the expected result is 33.
        assertEquals(33, Utils.getProgressPercentage(1999, 3000));
        assertEquals(66, Utils.getProgressPercentage(2000, 3000));
        assertEquals(100, Utils.getProgressPercentage(3000, 3000));
        assertEquals(0, Utils.getProgressPercentage(0, 0));
        // 400 ms and 900 ms both truncate to 0 s, so the expected result is 0, as with a zero
        // duration.
        assertEquals(0, Utils.getProgressPercentage(400, 900));
    }

    @Test
    public void progressMapsBackToWholeSecondsOfTheDuration() {
        assertEquals(1000, Utils.progressToTimer(50, 3000));
        // 67% of 3 s is 2.01 s, which truncates to 2 s.
        assertEquals(2000, Utils.progressToTimer(67, 3000));
        assertEquals(3000, Utils.progressToTimer(100, 3000));
        // 90,500 ms counts as 90 whole seconds, so half of it is 45 s.
        assertEquals(45_000, Utils.progressToTimer(50, 90_500));
        assertEquals(0, Utils.progressToTimer(50, 0));
    }
}
