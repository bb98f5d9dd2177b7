/*
 * Serializable wrapper that pairs a type string with a list of Person records; toString prints
 * both.
 */
package com.rentelin.domain;

import java.io.Serializable;
import java.util.List;

public class PersonInfoPage implements Serializable{


	private static final long serialVersionUID = 1L;
	
	public String type;
	public List<Person> list;
	
	@Override
	public String toString() {
		return "ProjectSimpleInfoPage [type=" + type + ", list=" + list
				+ "]";
	}
	
	
}
