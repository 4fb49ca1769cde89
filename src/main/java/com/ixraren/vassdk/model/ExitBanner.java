/*
 * Mutable holder for an exit banner's image URL, banner URL and category, plus a status and a
 * message. toString prints all five fields for logging.
 */
package com.ixraren.vassdk.model;

public class ExitBanner {
	private String imageUrl;
	private String bannerUrl;
	private String category;

	/**
	 * status starts at 404 and message starts at "" until they are set, so an instance never
	 * filled from a response reports that status rather than 0.
	 */
	private int status = 404;
	private String message = "";

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "ExitBanner [status=" + status + ", imageUrl=" + imageUrl
				+ ", bannerUrl=" + bannerUrl + ", category=" + category
				+ ", message=" + message + "]";
	}

}
