/*
 * Each colour in the picker list, turned into its id and back through swichCarColor, must give
 * text starting with the colour's own introduce text; text after it is allowed.
 */
package com.lorrovik.shop.util;

import com.lorrovik.shop.main.model.GeneralTwoModel;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class UploadCarUtilTest {

	@Test
	public void everyColourOfThePickerReadsBackAsItselfFromItsCode() {
		for (GeneralTwoModel colour : UploadCarUtil.getCarColorList()) {
			String shown = UploadCarUtil.swichCarColor(colour.getId());
			assertTrue(colour.getIntroduce() + " → " + shown, shown.startsWith(colour.getIntroduce()));
		}
	}
}
