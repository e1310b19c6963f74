/*
 * Single callback invoked by CleanScanTask after its scan and scoring steps complete.
 */
package com.raltaria.shitougameoptimize.view.home;

interface ScanFinishListener {
    void onScanFinished();
}
