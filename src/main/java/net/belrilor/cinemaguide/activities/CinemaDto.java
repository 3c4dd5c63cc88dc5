/*
 * Plain holder for one cinema row: a no-argument constructor and one getter and setter per field,
 * so a reader can fill it field by field in any order.
 */
package net.belrilor.cinemaguide.activities;

/**
 * Holds one favourite cinema as read from the favourites table.
 */
public class CinemaDto {

	private int cinemaid;
	private String name;
	private String url;
	private String ll;
	private int movies;
	private String phone;

	/**
	 * Sets nothing, so the two ints start at 0 and the four strings at null until their setters
	 * run.
	 */
	public CinemaDto(){

	}
	public int getCinemaid() {
		return cinemaid;
	}
	public void setCinemaid(int cinemaid) {
		this.cinemaid = cinemaid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getLl() {
		return ll;
	}
	public void setLl(String ll) {
		this.ll = ll;
	}
	public int getMovies() {
		return movies;
	}
	public void setMovies(int movies) {
		this.movies = movies;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
}
