/*
 * Runnable that passes one message to DacReporter.report on whichever thread runs it.
 */
package com.raltaria.shitougameoptimize.logging;

final class ResendTask implements Runnable {
    final DacReporter reporter;

    private final String data;

    ResendTask(DacReporter reporter, String data) {
        this.reporter = reporter;
        this.data = data;
    }

    @Override
    public final void run() {
        this.reporter.report(data);
    }

}
