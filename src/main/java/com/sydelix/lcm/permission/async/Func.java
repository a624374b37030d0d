package com.sydelix.lcm.permission.async;

public interface Func<A, B> {

    B call(A value);
}
