package com.talletia.estate360;

class ScanLogTask implements Runnable
{
    final ScanFileService service;
    
    ScanLogTask(ScanFileService service)
    {
        this.service = service;
    }
    
    public void run()
    {
        while (service.running)
        {
            service.listRootFiles();
        }
    }
}
