/*
 * Request to send a push message: the nested reParam holds the message text, an int push type and
 * a list of Integer values in pushObject.
 */
package com.melteren.watermeter.bean;

import java.util.List;

public class RequestPushMessage extends BaseRequestBean{

    /**
     * reParam : {"pushMessage":"推送消息","pushType":0,"pushObject":[0]}
     */

    private ReParam reParam;

    public ReParam getReParam() {
        return reParam;
    }

    public void setReParam(ReParam reParam) {
        this.reParam = reParam;
    }

    public static class ReParam {
        /**
         * pushMessage : 推送消息
         * pushType : 0
         * pushObject : [0]
         */

        private String pushMessage;
        /**
         * pushType defaults to 0 when unset.
         */
        private int pushType;
        /**
         * pushObject is null until set and is stored by reference, so later changes to the
         * caller's list show through here.
         */
        private List<Integer> pushObject;

        public String getPushMessage() {
            return pushMessage;
        }

        public void setPushMessage(String pushMessage) {
            this.pushMessage = pushMessage;
        }

        public int getPushType() {
            return pushType;
        }

        public void setPushType(int pushType) {
            this.pushType = pushType;
        }

        public List<Integer> getPushObject() {
            return pushObject;
        }

        public void setPushObject(List<Integer> pushObject) {
            this.pushObject = pushObject;
        }
    }
}
