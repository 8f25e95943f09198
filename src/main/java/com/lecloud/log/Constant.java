/*
 * Shared log constants: level codes 1 to 8 including JSON and XML modes, the indent for JSON, and
 * fallback messages.
 */
package com.lecloud.log;

public interface Constant {
    String LINE_SEPARATOR = System.getProperty("line.separator");

    String NULL_TIPS = "Log with null object";
    String DEFAULT_MESSAGE = "execute";

    int V = 0x1;
    int D = 0x2;
    int I = 0x3;
    int W = 0x4;
    int E = 0x5;
    int A = 0x6;
    int JSON = 0x7;
    int XML = 0x8;

    int JSON_INDENT = 4;
}
