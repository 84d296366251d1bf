/*
 * Orders RunningProcessBean objects by memory size, largest first.
 */
package com.evlavio.booster.myapp.clean.common.util;

import com.evlavio.booster.myapp.clean.common.bean.RunningProcessBean;

import java.util.Comparator;

public class RunningProcessComparator implements Comparator{

	/**
	 * Returns -1 when lhs uses more memory, which places it earlier in a sort; equal sizes give 0.
	 */
	public int compareProcesses(RunningProcessBean lhs, RunningProcessBean rhs) {
		if(lhs.getMemorySize() > rhs.getMemorySize())	{
			return -1;
		} else	if(lhs.getMemorySize() < rhs.getMemorySize())	{
			return 1;
		} else{
			return 0;
		}
	}

	/**
	 * Casts both arguments, so any other type throws ClassCastException.
	 */
	@Override
	public int compare(Object process1, Object process2) {
		return compareProcesses((RunningProcessBean)process1, (RunningProcessBean)process2);
	}

}
