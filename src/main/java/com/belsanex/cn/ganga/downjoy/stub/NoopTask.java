/*
 * Runnable whose run does nothing; DownjoyActivityStub.onCreate posts it after 50 ms.
 */
package com.belsanex.cn.ganga.downjoy.stub;

final class NoopTask implements Runnable {
	@Override
	public final void run() {
	}
}
