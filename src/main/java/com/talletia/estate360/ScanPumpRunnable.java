package com.talletia.estate360;

class ScanPumpRunnable implements Runnable
{
	
	final ScanFileService service;
	
	ScanPumpRunnable(ScanFileService paramScanFileService)
    {
	        service = paramScanFileService;
    }
	
	public void run()
	{
	 while ((service.running))
      service.listRootFiles();
	}
}
