/*
 * Pairs an int day with a boolean hasFile flag, both printed by toString.
 */
package com.rentelin.domain;

public class HasCloudFile {

    public int day;
    public boolean hasFile;

    @Override
    public String toString() {
        return "HasCloudFile{" +
                "day=" + day +
                ", hasFile=" + hasFile +
                '}';
    }
}
