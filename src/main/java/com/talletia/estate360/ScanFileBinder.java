/*
 * Binder that carries a reference to its ScanFileService in a package-visible field.
 */
package com.talletia.estate360;

import android.os.Binder;

public class ScanFileBinder extends Binder
{
    final ScanFileService service;
    
    public ScanFileBinder(ScanFileService service)
    {
        this.service = service;
    }
    
}
