/*
 * Request body for answering a meeting invitation. The outer object holds a DataBean under data,
 * which names the appointment, gives the kind of answer and says whether a response is sent.
 */
package com.jallaza.email.http.bean.request;

/**
 * <pre>
 *     desc   : 回复会议邀请接口参数
 * </pre>
 */
public class RespondAppointmentBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Id of the appointment being answered; null until set.
         */
        private String AppointmentId;
        private int ResponseType;//3 接受，2 暂定，4 拒绝
        /**
         * Defaults to false when not set.
         */
        private boolean SendResponse;

        public String getAppointmentId() {
            return AppointmentId;
        }

        public void setAppointmentId(String appointmentId) {
            AppointmentId = appointmentId;
        }

        public int getResponseType() {
            return ResponseType;
        }

        public void setResponseType(int responseType) {
            ResponseType = responseType;
        }

        public boolean isSendResponse() {
            return SendResponse;
        }

        public void setSendResponse(boolean sendResponse) {
            SendResponse = sendResponse;
        }
    }
}
