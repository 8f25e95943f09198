/*
 * An empty class with no fields, methods or declared base type.
 */
package com.telvavio.adapter;

public class CheckOutAdapter {
}
