/*
 * An AbResult subclass that carries a list of CertCarDTO under the name certCar. The setter stores
 * the list reference as given.
 */
package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;

import java.util.List;

public class CarSearchResult extends AbResult {
	
	private List<CertCarDTO> certCar;

	public List<CertCarDTO> getCertCar() {
		return certCar;
	}

	public void setCertCar(List<CertCarDTO> certCar) {
		this.certCar = certCar;
	}

	
}
