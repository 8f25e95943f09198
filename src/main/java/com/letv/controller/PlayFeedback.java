/*
 * Posts a feedback report through LeFeedBack with the play context's JS proxy and its meizi value,
 * and does nothing when the context or its JS proxy is null.
 */
package com.letv.controller;

import com.lecloud.dispatcher.feedback.LeFeedBack;

public class PlayFeedback {

    public PlayContext playContext;

    public PlayFeedback(PlayContext playContext) {
        this.playContext = playContext;
    }

    public void postFeedback(boolean isDefaultFeedback, String errorMsg){
        if (playContext != null && playContext.getJsProxy() != null) {
            // 发送反馈
            LeFeedBack.post(
                    playContext.getJsProxy(),
                    isDefaultFeedback,
                    playContext.getMeizi(),
                    errorMsg);
        }
    }
}
