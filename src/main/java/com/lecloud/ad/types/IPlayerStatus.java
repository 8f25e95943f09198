/*
 * Supplies the ad player's current position to the SDK delegate built in BaseAdReqParam.
 */
package com.lecloud.ad.types;

public interface IPlayerStatus {

    int getCurADPlayerCurTime();

}
