package com.belbezo.farmaciasdeturnocl.dtos;

import java.util.ArrayList;
import java.util.List;

/**
 * The farmacias of one search, or its error: Status 1 with a Message for the user.
 */
public class FarmaciaList {
	public List<Farmacia> Farmacias = new ArrayList<Farmacia>();
	public String Message;
	public int Status;
	public String ExceptionMessage;
	
	public void addAll(List<Farmacia> farmacias) {
		Farmacias.addAll(farmacias);
	}
}
