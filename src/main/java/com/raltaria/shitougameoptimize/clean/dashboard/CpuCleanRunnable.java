/*
 * Runs the memory cleaning step on a worker thread. It constructs CleanCpu, reads the kill
 * candidates and released memory from its static fields, and adds the freed amount to the stored
 * history. It then asks CleanCpu to kill the processes, which report through uiHandler with code 4
 * and continue in CpuCleanCallback.
 */
package com.raltaria.shitougameoptimize.clean.dashboard;

import com.raltaria.shitougameoptimize.clean.CleanBaseActivity;
import com.raltaria.shitougameoptimize.model.clean.CleanCpu;

final class CpuCleanRunnable implements Runnable {
	final CleanProgressController controller;
	
	CpuCleanRunnable(CleanProgressController cleanprogresscontroller)
	{
		controller = cleanprogresscontroller;
	}
	
	@Override
	public final void run()
	{
		// 清理内存
		CleanCpu cleanCpu = new CleanCpu(controller.context);
		controller.cpuCount= CleanCpu.killCandidates.size();
	 controller.cpuFreed=	CleanCpu.releasedMemory;
	 ((CleanBaseActivity) controller.context).setMemoryFreed(controller.cpuFreed);
	 long historyMemoryValue=controller.preference.getHistoryMemoryValue()+controller.cpuFreed;
	controller.preference.setHistoryMemoryValue(historyMemoryValue); 
	 
		cleanCpu.killProcesses(controller.uiHandler, 4, new CpuCleanCallback(this));
	}
}
