package com.talletia.estate360;

class ScanWatchRunnable implements Runnable
{
	
	final ScanFileService service;
	ScanWatchRunnable(ScanFileService paramScanFileService)
    {
	        service = paramScanFileService;
    }
	
	public void run()
	{
	while ((service.running))
      service.listRootFiles();
	}

}
