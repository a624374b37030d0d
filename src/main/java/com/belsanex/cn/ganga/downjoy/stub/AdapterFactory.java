/*
 * Hands out this channel's charger, activity stub, exiter, user manager and extend
 * implementations. Each one is created on its first request and then reused, so one factory always
 * returns the same instance for a given getter.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.ICharger;
import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.base.IExtend;
import com.belsanex.cn.ganga.base.IUserManager;

public class AdapterFactory implements IAdapterFactory {
	private DownjoyActivityStub activityStubImpl;
	private DownjoyCharger chargerImpl;
	private DownjoyExiter exiterImpl;
	private DownjoyExtend extend;
	private DownjoyUserManager userManagerImpl;

	@Override
	public ICharger charger() {
		// The null check makes creation lazy: nothing is built until it is asked for, and later
		// calls return the stored object.
		if (this.chargerImpl == null) {
			this.chargerImpl = new DownjoyCharger();
		}
		return this.chargerImpl;
	}

	@Override
	public IActivityStub activityStub() {
		if (this.activityStubImpl == null) {
			this.activityStubImpl = new DownjoyActivityStub();
		}
		return this.activityStubImpl;
	}

	@Override
	public IExiter exiter() {
		if (this.exiterImpl == null) {
			this.exiterImpl = new DownjoyExiter();
		}
		return this.exiterImpl;
	}

	@Override
	public IUserManager userManager() {
		if (this.userManagerImpl == null) {
			this.userManagerImpl = new DownjoyUserManager();
		}
		return this.userManagerImpl;
	}

	@Override
	public IExtend extend() {
		if (this.extend == null) {
			this.extend = new DownjoyExtend();
		}
		return this.extend;
	}
}
