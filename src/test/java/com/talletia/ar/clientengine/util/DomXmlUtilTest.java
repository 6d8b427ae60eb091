/*
 * Checks that a DomXmlUtil built on a missing path returns an empty element array instead of
 * throwing.
 */
package com.talletia.ar.clientengine.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DomXmlUtilTest {

	@Test
	public void missingFileReadsAsHavingNoElements() {
		DomXmlUtil xml = new DomXmlUtil("/no/such/ParamValue.xml");
		assertEquals(0, xml.getElement("EnableLog").length);
	}
}
