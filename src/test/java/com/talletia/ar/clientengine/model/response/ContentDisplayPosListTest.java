/*
 * Checks that toString on an entry with only its content id set prints null for the sample picture
 * id and for the pose.
 */
package com.talletia.ar.clientengine.model.response;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContentDisplayPosListTest {

	@Test
	public void entryWithoutPosePrints() {
		ContentDisplayPosList pos = new ContentDisplayPosList();
		pos.setArContentId("c1");
		assertEquals("ContentDisplayPosList: {ArContentId: c1, fwSamplePicId: null, null}", pos.toString());
	}
}
