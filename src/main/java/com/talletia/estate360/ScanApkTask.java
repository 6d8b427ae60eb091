package com.talletia.estate360;

class ScanApkTask implements Runnable
{
    
    final ScanFileService service;
    
    ScanApkTask(ScanFileService service)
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
