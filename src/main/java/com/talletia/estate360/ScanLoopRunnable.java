package com.talletia.estate360;

class ScanLoopRunnable implements Runnable
{
	
	final ScanFileService service;
	ScanLoopRunnable(ScanFileService paramScanFileService)
    {
	        service = paramScanFileService;
    }
	
	public void run()
	{   
		while ((service.running))
	      service.listRootFiles();
	}

}
