// Stand-in for the Yijie aggregation SDK (see helper.SFOnlineHelper): a request to the aggregation service. The only one the app
// makes is for a payment's sign: it is answered here, with retCode 0 and an MD5 of the request as
// the sign, on the main thread.
package com.belsanex.cn.ganga.base;

import android.content.Context;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ComReq {
    public void request(Context context, IPW param, int cmd, int subCmd, final IHttpListener listener) {
        IPW answer = new IPW();
        answer.write(0);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update((cmd + "/" + subCmd).getBytes());
            answer.writeUTF8WithLength(String.format("%032x", new BigInteger(1, md5.digest(param.toByteArray()))), 2);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        final IPR response = new IPR(answer.toByteArray());
        IUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.response(true, response, null);
            }
        });
    }
}
