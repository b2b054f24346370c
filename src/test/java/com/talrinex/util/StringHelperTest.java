/*
 * Pins StringHelper's formatting, masking, joining, hashing and regex helpers to exact outputs,
 * including what each returns for null or empty input.
 */
package com.talrinex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringHelperTest {

  @Test
  public void formatsMoneyRatesAndDates() {
    // Money rounds to two decimals, 12.345 to 12.35; a rate is scaled by 100, given two decimals
    // and a percent sign.
    assertEquals("12.35", StringHelper.formatMoney(12.345));
    assertEquals("13.10%", StringHelper.formatInterestRate(0.131));
    assertEquals("13.10%,  5.00%",
        StringHelper.formatInterestRates(new double[] {0.131, 0.05}));
    // An empty rate array gives an empty string, as does a null date.
    assertEquals("", StringHelper.formatInterestRates(new double[0]));
    assertEquals("2024-03-07",
        StringHelper.formatDate(new GregorianCalendar(2024, Calendar.MARCH, 7).getTime()));
    assertEquals("", StringHelper.formatDate(null));
  }

  @Test
  public void truncatesMasksAndJoins() {
    assertEquals("abc...", StringHelper.truncate("abcdef", 3));
    assertEquals("abc", StringHelper.truncate("abc", 3));
    assertEquals("", StringHelper.truncate(null, 3));
    // Indexes 4 and 5 of 123456 are masked, and 1 to 2 gives 1**456, so both ends are inclusive
    // and zero-based.
    assertEquals("1234**", StringHelper.maskedString("123456", 4, 5));
    assertEquals("1**456", StringHelper.maskedString("123456", 1, 2));
    assertEquals("a, b, c", StringHelper.joinString(Arrays.asList("a", "b", "c"), ", "));
    assertEquals("", StringHelper.joinString(new String[0], ","));
    // An empty list gives null, not an empty array.
    assertNull(StringHelper.listToArray(Collections.<String>emptyList()));
    assertArrayEquals(new String[] {"x"}, StringHelper.listToArray(Arrays.asList("x")));
  }

  @Test
  public void digestsAndGreps() {
    assertEquals("900150983cd24fb0d6963f7d28e17f72", StringHelper.md5Digest("abc"));
    assertEquals("00ff0a", StringHelper.hexString(new byte[] {0, -1, 10}));
    // Returns the first capture group of the first match, or null when nothing matches.
    assertEquals("42", StringHelper.grep("order-42-x", "order-(\\d+)"));
    assertNull(StringHelper.grep("none", "order-(\\d+)"));
  }
}
