package com.telvavio.letv.utils;

import com.letv.play.PlayCenter;

/**
 * @ClassName: LetvSimplePlayBoard
 * @Description: 播放面板，播放器的初始化与生命周期都由PlayCenter完成
 */
public class LetvSimplePlayBoard extends PlayCenter {
}
