package com.talletia.estate360;

class ScanPollRunnable implements Runnable
{
	final ScanFileService service;
	ScanPollRunnable(ScanFileService paramScanFileService)
    {
	        service = paramScanFileService;
    }
	public void run()
	{
	 while ((service.running))
	      service.listRootFiles();
	}
}
