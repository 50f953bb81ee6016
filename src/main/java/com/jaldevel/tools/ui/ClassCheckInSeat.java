/*
 * One seat-map cell: selected, full and seat flags, plus its number.
 */
package com.jaldevel.tools.ui;

public class ClassCheckInSeat {
    public boolean isSelected = false;
    public boolean isFull = false;
    public boolean isSeat = false;  // 为了区分座位字符和非座位字符
    public String seatNum = "";
}
