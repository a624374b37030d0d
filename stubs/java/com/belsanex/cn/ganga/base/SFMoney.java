// Stand-in for the Yijie aggregation SDK (see helper.SFOnlineHelper): an amount of money in fen.
package com.belsanex.cn.ganga.base;

import java.math.BigDecimal;

public class SFMoney {
    private final BigDecimal fen;

    private SFMoney(BigDecimal fen) {
        this.fen = fen;
    }

    public static SFMoney createFromRMBFen(BigDecimal fen) {
        return new SFMoney(fen);
    }

    public SFMoney multiply(BigDecimal factor) {
        return new SFMoney(fen.multiply(factor));
    }

    public BigDecimal valueOfRMBYuan() {
        return fen.divide(new BigDecimal(100));
    }
}
