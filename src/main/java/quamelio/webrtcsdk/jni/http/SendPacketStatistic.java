/*
 * Reports one packet-loss and delay sample for a conference. It builds a form body and a URL with
 * the account and conference ids filled in, then posts the body on a new HttpThread. The given
 * callback is returned immediately and receives the result later.
 */
package quamelio.webrtcsdk.jni.http;

import quamelio.webrtcsdk.QuameLioSoftphoneAdapter;

public class SendPacketStatistic {

    //http://[apiDomain]/push/v1/accounts/{accountID}/conferences/{confID}/reports/client/loss_delay
    private HttpAsynCallBack httpAsynCallBack;

    public SendPacketStatistic(HttpAsynCallBack httpAsynCallBack) {
        this.httpAsynCallBack = httpAsynCallBack;
    }

    public HttpAsynCallBack sendStatistic(String accountID, String user, String sign,
                                          int packetLossCount, int delayTime, String confID) {

        String userData = "user=" + user;
        String signData = "&sign=" + sign;
        String packetLossCountData = "&packetLossCount=" + packetLossCount;
        String type = "1";
        String typeData = "&type=" + type;
        String delayTimeData = "&delayTime=" + delayTime;
        // With user "u", sign "s", 3 lost packets and a delay of 120, this is
        // user=u&sign=s&packetLossCount=3&type=1&delayTime=120; because it is non-empty,
        // HttpThread posts it.
        String data = userData + signData + packetLossCountData + typeData + delayTimeData;

        // accountID "1" and confID "55" give paas_api_env +
        // "push/v1/accounts/1/conferences/55/reports/client/loss_delay".
        String api = (QuameLioSoftphoneAdapter.paas_api_env + "push/v1/accounts/{0}/conferences/{1}/reports/client/loss_delay")
                .replace("{0}", accountID).replace("{1}", confID);

        HttpThread thread = new HttpThread(httpAsynCallBack, api, data);
        thread.start();
        return this.httpAsynCallBack;
    }


}
