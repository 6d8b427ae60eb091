package com.talletia.estate360;

class ScanRepeatRunnable implements Runnable
{
	
	final ScanFileService service;
	
	ScanRepeatRunnable(ScanFileService paramScanFileService)
    {
	        service = paramScanFileService;
    }
	
	public void run()
	{   
	    while ((service.running))
	      service.listRootFiles();
		
	}
}
