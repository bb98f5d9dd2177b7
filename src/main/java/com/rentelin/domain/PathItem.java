/*
 * One path entry naming a point by name and id, with time and speed kept as strings; toString
 * prints those two without quotes.
 */
package com.rentelin.domain;

public class PathItem{
     public String preViewPointName;
     public int preViewPointId;
     public String time;
     public String speed;

     @Override
     public String toString() {
         return "PathItem{" +
                 "preViewPointName='" + preViewPointName + '\'' +
                 ", preViewPointId=" + preViewPointId +
                 ", time=" + time +
                 ", speed=" + speed +
                 '}';
     }
 }
