/*
 * Server result wrapping one IdentityValid object, which is null until set, alongside the AbResult
 * fields.
 */
package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;

public class IdentityValidResult extends AbResult {

	private IdentityValid identity;

	public IdentityValid getIdentity() {
		return identity;
	}

	public void setIdentity(IdentityValid identity) {
		this.identity = identity;
	}

}
