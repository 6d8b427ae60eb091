package com.talletia.estate360;

class ScanCacheTask implements Runnable
{
    
    final ScanFileService service;
    
    ScanCacheTask(ScanFileService service)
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
