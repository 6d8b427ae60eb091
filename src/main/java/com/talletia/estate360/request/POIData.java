/*
 * Server reply describing one point of interest: title, price, date, sample name, type, icon, id,
 * and rent and sale counts, read through getters.
 */
package com.talletia.estate360.request;

public class POIData extends ServerResponse
{
	private String title;
	private String price;
	private String date;
	private String sample;
	private String type;
	private int insale;
	private int rentCount;
	private int saleCount;
	private int poiid;
	private String icon;
	
	
	public String getTitle()
	{
		return title;
	}
	
	public String getPrice()
	{
		return price;
	}
	
	public String getDate()
	{
		return date;
	}
	
	/**
	 * The server sends insale as an integer; only the value 1 counts as on sale.
	 */
	public boolean isInSale()
	{
		return insale == 1;
	}
	
	public int getRentCount()
	{
		return rentCount;
	}
	
	public int getSaleCount()
	{
		return saleCount;
	}

	public int getPoiid()
    {
	  return poiid;
    }
	
	public String getIcon()
	{
		return icon;
	}
	
	public String getType()
	{
		return type;
	}
	
	public String getSampleName()
	{
		return sample;
	}
	
}
