// Stand-in for the Yijie aggregation SDK (see helper.SFOnlineHelper): a channel adapter, named in the manifest.
package com.belsanex.cn.ganga.base;

public interface IAdapterFactory {
    ICharger charger();

    IActivityStub activityStub();

    /** null when the channel has no exit dialog. */
    IExiter exiter();

    IUserManager userManager();

    IExtend extend();
}
