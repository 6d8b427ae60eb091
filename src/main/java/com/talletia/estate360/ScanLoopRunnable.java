/*
 * Loop body that keeps calling listRootFiles on the service for as long as its running flag stays
 * true.
 */
package com.talletia.estate360;

class ScanLoopRunnable implements Runnable
{
	
	final ScanFileService service;
	ScanLoopRunnable(ScanFileService service)
    {
	        this.service = service;
    }
	
	public void run()
	{   
		while (service.running)
	      service.listRootFiles();
	}

}
