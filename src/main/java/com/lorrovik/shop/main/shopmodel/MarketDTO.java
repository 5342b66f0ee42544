package com.lorrovik.shop.main.shopmodel;

/**
 * One car market of the store list's market filter, and whether it is the checked one.
 */
public class MarketDTO {

	private long marketId;

	private String marketName;

	/** Public: the market list adapter reads it directly. */
	public boolean isChecked;

	public MarketDTO(long marketId, String marketName, boolean isChecked) {
		this.marketId = marketId;
		this.marketName = marketName;
		this.isChecked = isChecked;
	}

	public long getMarketId() {
		return marketId;
	}

	public String getMarketName() {
		return marketName;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

}
