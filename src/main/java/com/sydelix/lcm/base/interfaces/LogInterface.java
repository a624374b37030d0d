package com.sydelix.lcm.base.interfaces;

/**
 * A log provider that LogService loads by class name and forwards the SDK's events to.
 */
public interface LogInterface {

    void logAppInitEvent();

    void logLcmInitEvent();

    void logLoginInitEvent();

    void logLoginSuccessEvent();

    void logPayInitEvent(String orderInfo);

    void logPaySuccessEvent(String orderInfo);

    void release();
}
