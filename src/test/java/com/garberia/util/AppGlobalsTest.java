package com.garberia.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The blood-pressure level behind the result colour, marker and tip. */
public class AppGlobalsTest {

	@Test
	public void levelIsTheHigherOfTheSystolicAndDiastolicLevel() {
		assertEquals(0, AppGlobals.getLevel(85, 55));
		assertEquals(1, AppGlobals.getLevel(115, 75));
		assertEquals(1, AppGlobals.getLevel(125, 75));
		assertEquals(2, AppGlobals.getLevel(115, 83));
		assertEquals(3, AppGlobals.getLevel(135, 70));
		assertEquals(4, AppGlobals.getLevel(125, 95));
		assertEquals(5, AppGlobals.getLevel(170, 80));
		assertEquals(6, AppGlobals.getLevel(135, 115));
		assertEquals(6, AppGlobals.getLevel(185, 70));
	}
}
