package com.evlavio.booster.myapp.clean.inside.junk.cleaning;

import com.evlavio.booster.myapp.clean.common.bean.RunningProcessBean;

import java.util.Comparator;

final class SizeDescComparator implements Comparator
{
    public final int compareBySize(RunningProcessBean pifoProcess, RunningProcessBean pifoProcess2)
        
    {   
        boolean bool = pifoProcess.pssBytes > pifoProcess2.pssBytes;
        int c = -1;
        if(!bool)
        {
            boolean flag1 = pifoProcess.pssBytes < pifoProcess2.pssBytes;
            if(!flag1)
                c = 0;
            else
                c = 1;
        }
        return c;
        
    }
    @Override
    public int compare(Object arg0, Object arg1) {
        
        return compareBySize((RunningProcessBean)arg0,(RunningProcessBean)arg1);
    }
    
}
