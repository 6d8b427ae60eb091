/*
 * Server reply holding the list of picture paths, returned by getImages.
 */
package com.talletia.estate360.request;

public class EffectImages  extends ServerResponse 
{
    
    private String[] pics;
	
	public String[] getImages()
	{
		return pics;
	}
}
