/*
 * Holds a snapshot of a wallet's paid and free balances and its currency. Two static fetchers turn
 * server replies into Wallet objects. getCurrentBalance delegates to LCMBankTask and reports
 * through one callback: wallet on success, error on failure, with the other argument null.
 * isShowBalance calls the balance-info endpoint directly and also returns whether the balance
 * should be shown.
 */
package com.sydelix.lcm.sdk.bank;

import android.app.Activity;

import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.exception.LCMException;
import com.sydelix.lcm.http.HttpHelper;
import com.sydelix.lcm.http.callback.JsonCallBack;
import com.sydelix.lcm.http.exception.HttpError;
import com.sydelix.lcm.sdk.LCMError;
import com.sydelix.lcm.sdk.LCMError.ErrorType;

import org.json.JSONObject;

public class Wallet {
    public static final String TAG = Wallet.class.getSimpleName();
    private int paidBalance;
    private int freeBalance;
    private String currency;

    public Wallet(int paidBalance, int freeBalance, String currency) {
        this.paidBalance = paidBalance;
        this.freeBalance = freeBalance;
        this.currency = currency;
    }

    public int getPaidBalance() {
        return paidBalance;
    }

    public int getFreeBalance() {
        return freeBalance;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * The activity serves as the Context for the LCMBankTask instance, which keeps only the
     * Context from its first creation.
     */
    public static void getCurrentBalance(Activity activity, final WalletCallback callback) {
        LCMBankTask.getInstance(activity).getCurrentBalance(new LCMBankTask.OnGetCurrentBalance() {
            @Override
            public void onComplete(int paidBalance, int freeBalance, String currency) {
                LCMLog.d(TAG, "getCurrentBalance success. \npaidBalance: " + paidBalance + "\nfreeBalance: " +
                        freeBalance + "\ncurrency: " + currency);
                Wallet wallet = new Wallet(paidBalance, freeBalance, currency);
                callback.onComplete(wallet, null);
            }

            @Override
            public void onError(LCMError error) {
                LCMLog.e(TAG, "getCurrentBalance error. errorCode: " + error.getErrorCode() + "; errorMsg: " + error
                        .getErrorMsg());
                // On failure the wallet argument is null, so callers tell the two outcomes apart
                // by checking which argument is set.
                callback.onComplete(null, error);
            }
        });
    }

    @Override
    public String toString() {
        return "{paidBalance:" + paidBalance +
                ", freeBalance:" + freeBalance +
                ", currency:" + currency + "}";
    }

    public interface WalletCallback {
        void onComplete(Wallet wallet, LCMError error);
    }

    public interface OnShowBalanceCallback {
        void onComplete(Wallet wallet, boolean isShow, LCMError error);
    }


    /**
     * 获取是否显示余额及余额信息
     */
    public static void isShowBalance(Activity activity, final OnShowBalanceCallback showBalanceCallback) {
        // With a null activity or callback, the method logs and returns without calling back.
        if (activity == null || showBalanceCallback == null) {
            LCMLog.e(TAG, "activity & callback could not be null");
            return;
        }
        String isShowBalanceUrl = null;
        try {
            isShowBalanceUrl = BankApiConst.getBalanceInfoApi();
        } catch (LCMException e) {
            LCMLog.e(TAG, "get domain error.", e);
        }
        // The URL stays null only when BankApiConst threw LCMException. That case is reported with
        // an explicit code and message instead of making a request.
        if (isShowBalanceUrl == null) {
            LCMLog.e(TAG, "getIsShowBalance url is null.");
            showBalanceCallback.onComplete(null, false, new LCMError(ErrorType.BANK_GET_BALANCE_INFO_ERROR
                    .getErrorCode(), "getIsShowBalance url can not be null.", ErrorType.BANK_GET_BALANCE_INFO_ERROR));
            return;
        }

        //网络请求是否显示余额
        HttpHelper.obtain().get(isShowBalanceUrl, null, new JsonCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                LCMLog.d(TAG, "isShowBalance response:" + response);
                //------------是否显示
                int isShowInt = response.optInt("isShow");
                //-----------余额数值
                int paidBalance = response.optInt("paidBalance");
                int freeBalance = response.optInt("freeBalance");
                //-----------币种
                String currency = response.optString("currency");
                // Only isShow equal to 1 gives true. Any other value, including a missing field
                // read as 0, gives false.
                boolean isShowBalanceInPayGateway = (isShowInt == 1 ? true : false);
                // The wallet is built even when showing is off, so callers still receive the
                // balances.
                Wallet wallet = new Wallet(paidBalance, freeBalance, currency);
                showBalanceCallback.onComplete(wallet, isShowBalanceInPayGateway, null);
            }


            @Override
            public void onFailure(HttpError error) {

                LCMLog.e(TAG, "isShowBalance error" + error.getMessage(), error);
                // On failure the callback gets no wallet and false for showing, together with the
                // error.
                showBalanceCallback.onComplete(null, false, new LCMError(error,
                        ErrorType.BANK_GET_BALANCE_INFO_ERROR));
            }
        });
    }
}
