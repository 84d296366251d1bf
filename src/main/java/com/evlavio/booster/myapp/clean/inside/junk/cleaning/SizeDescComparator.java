/*
 * Orders RunningProcessBean objects by pssBytes, largest first.
 */
package com.evlavio.booster.myapp.clean.inside.junk.cleaning;

import com.evlavio.booster.myapp.clean.common.bean.RunningProcessBean;

import java.util.Comparator;

final class SizeDescComparator implements Comparator
{
    /**
     * Returns -1 when first is larger, 1 when smaller and 0 when equal; 500 against 200 gives -1,
     * so 500 sorts first.
     */
    public final int compareBySize(RunningProcessBean first, RunningProcessBean second)
        
    {   
        boolean bool = first.pssBytes > second.pssBytes;
        int c = -1;
        if(!bool)
        {
            boolean flag1 = first.pssBytes < second.pssBytes;
            if(!flag1)
                c = 0;
            else
                c = 1;
        }
        return c;
        
    }
    @Override
    public int compare(Object first, Object second) {
        
        // Arguments that are not RunningProcessBean throw ClassCastException.
        return compareBySize((RunningProcessBean)first,(RunningProcessBean)second);
    }
    
}
