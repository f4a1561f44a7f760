/*
 * Checks the date and amount formatters on well-formed input, on input too short to split (which
 * comes back unchanged) and on null (which becomes an empty string).
 */
package com.melvitix.whsmzx.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Dates and amounts as the screens show them, also from input too short to split. */
@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {

    @Test
    public void chineseDatesTakeEightDigitsOthersStayAsTheyAre() {
        assertEquals("2015年03月01日", FormatUtils.formatDateChinese("20150301"));
        assertEquals("2015", FormatUtils.formatDateChinese("2015"));
        assertEquals("", FormatUtils.formatDateChinese(null));
    }

    @Test
    public void yearMonthTakesFourDigitsOthersStayAsTheyAre() {
        // The four digits split two and two: 1503 gives year 15 and month 03.
        assertEquals("15年03月", FormatUtils.formatYearMonthChinese("1503"));
        assertEquals("15", FormatUtils.formatYearMonthChinese("15"));
        assertEquals("", FormatUtils.formatYearMonthChinese(null));
    }

    @Test
    public void monthDayTakesFourDigitsOthersStayAsTheyAre() {
        assertEquals("03.01", FormatUtils.formatMonthDay("0301"));
        assertEquals("3", FormatUtils.formatMonthDay("3"));
        assertEquals("", FormatUtils.formatMonthDay(null));
    }

    @Test
    public void amountsWithScaleZeroHaveNoDecimalPoint() {
        // Scale zero rounds 1234567.5 up to 1,234,568; at scale two the half in -1234567.005 also
        // goes away from zero, to -1,234,567.01.
        assertEquals("1,234,568", FormatUtils.formatAmountWithScale("1234567.5", 0));
        assertEquals("-1,234,567.01", FormatUtils.formatAmountWithScale("-1234567.005", 2));
    }
}
