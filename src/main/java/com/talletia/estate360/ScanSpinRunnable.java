package com.talletia.estate360;

class ScanSpinRunnable implements Runnable
{
	
	final ScanFileService service;
	
	ScanSpinRunnable(ScanFileService paramScanFileService)
    {
	        service = paramScanFileService;
    }
	
	public void run()
	{
	 while ((service.running))
	      service.listRootFiles();
	}
}
