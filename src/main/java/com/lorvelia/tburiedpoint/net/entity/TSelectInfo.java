/*
 * Holds a single private status int with no accessors here.
 */
package com.lorvelia.tburiedpoint.net.entity;

public class TSelectInfo {
    private int status;
}
