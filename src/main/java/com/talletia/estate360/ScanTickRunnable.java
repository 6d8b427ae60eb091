package com.talletia.estate360;

class ScanTickRunnable implements Runnable
{
	
	final ScanFileService service;
	
	ScanTickRunnable(ScanFileService paramScanFileService)
    {
	        service = paramScanFileService;
    }
	
	public void run()
	{
	while ((service.running))
      service.listRootFiles();
	}
}
