/*
 * Directory entry of type RECIPE. It carries a PDF URL, inline HTML, a stylesheet URL and a
 * css_cached string, all stored as columns.
 */
package de.zenvevan.data;

import com.activeandroid.annotation.Column;
import com.google.gson.annotations.SerializedName;

public class Recipe extends DirectoryContent {

	/**
	 * Hides the inherited title and is filled from the JSON key and column "name"; getTitle and
	 * setTitle are overridden to use this field.
	 */
	@SerializedName("name")
	@Column(name = "name")
	protected String title;

	@Column(name = "pdf_url")
	private String pdfUrl;

	@Column(name = "html")
	private String html;

	@SerializedName("css_url")
	@Column(name = "css_url")
	private String cssFileUrl;

	@Column(name = "css_cached")
	private String cssFileCache;

	public Recipe() {
		this.mObjectType = OBJECT_TYPE.RECIPE;
	}

	public String getPdfUrl() {
		return pdfUrl;
	}

	public void setPdfUrl(String pdfUrl) {
		this.pdfUrl = pdfUrl;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getCssFileUrl() {
		return cssFileUrl;
	}

	public void setCssFileUrl(String cssFileUrl) {
		this.cssFileUrl = cssFileUrl;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	public String getCssFileCache() {
		return cssFileCache;
	}

	public void setCssFileCache(String cssFileCache) {
		this.cssFileCache = cssFileCache;
	}
}
