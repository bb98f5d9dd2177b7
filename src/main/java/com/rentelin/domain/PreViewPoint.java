/*
 * Plain holder for a preview point's name and int id. hasData starts as true, so a new point
 * counts as having data until a caller clears it.
 */
package com.rentelin.domain;

public class PreViewPoint{
	
    public String  preViewPointName;
    public int preViewPointId;
    public boolean hasData =  true;

    @Override
    public String toString() {
        return "PreViewPoint [preViewPointName=" + preViewPointName
                + ", preViewPointId=" + preViewPointId + ", hasData=" + hasData
                + "]";
    }
    
}
